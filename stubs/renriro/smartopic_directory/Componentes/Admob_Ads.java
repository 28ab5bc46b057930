package renriro.smartopic_directory.Componentes;

import android.content.Context;

/**
 * Stand-in for the ad service, which is not rebuilt here: it keeps the list screens' calls and
 * shows no ad.
 */
public class Admob_Ads {

    public Admob_Ads(Context context, boolean mostrarSiempre) {
    }

    public void mostrarAnuncio() {
    }
}
