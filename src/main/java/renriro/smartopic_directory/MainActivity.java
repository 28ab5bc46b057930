package renriro.smartopic_directory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: one entry for each list of the directory. A list opened from here slides in from
 * the left; a list that finishes sets requiereAnimacion, and this screen then plays its return
 * transition.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set true when a list is opened from this screen; the lists read it in onStart to pick the
     * slide direction.
     */
    private static boolean abiertoDesdeMainActivity;
    private static boolean requiereAnimacion;

    public static boolean isAbiertoDesdeMainActivity() {
        return abiertoDesdeMainActivity;
    }

    public static void setAbiertoDesdeMainActivity(boolean abiertoDesdeMainActivity) {
        MainActivity.abiertoDesdeMainActivity = abiertoDesdeMainActivity;
    }

    public static void setRequiereAnimacion(boolean requiereAnimacion) {
        MainActivity.requiereAnimacion = requiereAnimacion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        int[] botones = {R.id.btnEnlaces, R.id.btnDocumentos, R.id.btnImagenes, R.id.btnVideos, R.id.btnAudios, R.id.btnUbicaciones};
        // Matched by index: botones[i] opens listas[i], so both arrays need the same length and
        // order.
        final Class<?>[] listas = {ActivityEnlaces.class, ActivityDocumentos.class, ActivityImagenes.class, ActivityVideos.class, ActivityAudios.class, ActivityUbicaciones.class};
        for (int i = 0; i < botones.length; i++) {
            // Copied into a final local so each listener keeps its own class.
            final Class<?> lista = listas[i];
            findViewById(botones[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAbiertoDesdeMainActivity(true);
                    startActivity(new Intent(getApplicationContext(), lista));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        //Al volver de una lista se aplica la animacion de regreso
        if (requiereAnimacion) {
            // Cleared after use, so a later resume that does not follow a finished list keeps the
            // default transition.
            overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_right);
            setRequiereAnimacion(false);
        }
        super.onResume();
    }
}
