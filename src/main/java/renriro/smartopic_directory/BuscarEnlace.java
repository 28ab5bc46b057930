package renriro.smartopic_directory;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import renriro.smartopic_directory.Entidades.Enlaces;
import renriro.smartopic_directory.Entidades.Ubicaciones;

/**
 * Navegador dentro de la aplicacion. Muestra el enlace del formulario de detalles, o con el modo
 * "ubicacion" un mapa en las coordenadas de la ubicacion. El modo sirve para una sola apertura.
 */
public class BuscarEnlace extends AppCompatActivity {

    /**
     * Only "ubicacion" selects the map; any other value, null included, shows the link.
     */
    private static String decision;

    public static void decision_view(String decision) {
        BuscarEnlace.decision = decision;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        //La navegacion sigue dentro de este WebView
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if ("ubicacion".equals(decision)) {
            setTitle("Mapa");
            // Coordinates are "lat,lon": "19.43,-99.13" gives mlat=19.43, mlon=-99.13 and a zoom
            // 17 map on the same point.
            String[] coordenadas = Ubicaciones.getCoordenadas().split(",");
            webView.loadUrl("https://www.openstreetmap.org/?mlat=" + coordenadas[0] + "&mlon=" + coordenadas[1]
                    + "#map=17/" + coordenadas[0] + "/" + coordenadas[1]);
        } else {
            setTitle(Enlaces.getTitulo());
            String url = Enlaces.getLink();
            // A link saved without a scheme is loaded as http.
            webView.loadUrl(url.contains("://") ? url : "http://" + url);
        }
        // Reset after each use, so the next opening shows a link unless the mode is set again.
        decision = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
