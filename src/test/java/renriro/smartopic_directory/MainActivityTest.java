/*
 * Checks through Robolectric that each of the main screen's six buttons starts its own list
 * screen, which opens with its empty notice shown. It also checks that coming back to the main
 * screen after a list finishes plays a slide-right transition.
 */
package renriro.smartopic_directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void cadaEntradaAbreSuLista() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are paired by index: button i must start list class i, so a new entry
        // goes into both arrays at the same position.
        int[] botones = {R.id.btnEnlaces, R.id.btnDocumentos, R.id.btnImagenes, R.id.btnVideos, R.id.btnAudios, R.id.btnUbicaciones};
        Class<?>[] listas = {ActivityEnlaces.class, ActivityDocumentos.class, ActivityImagenes.class, ActivityVideos.class, ActivityAudios.class, ActivityUbicaciones.class};
        for (int i = 0; i < botones.length; i++) {
            main.findViewById(botones[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass reads
            // only the start caused by its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(listas[i].getName(), intent.getComponent().getClassName());
            // The static flag is read right after the click and before the list is built, so the
            // click itself must have set it.
            assertTrue(MainActivity.isAbiertoDesdeMainActivity());
            @SuppressWarnings("unchecked")
            Activity lista = Robolectric.buildActivity((Class<Activity>) listas[i], intent).setup().get();
            TextView vacia = lista.findViewById(R.id.tvNingunElementoAgregado);
            assertEquals(View.VISIBLE, vacia.getVisibility());
        }
    }

    @Test
    public void alVolverDeUnaListaSeAnimaElRegreso() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The pause, a list screen that finishes, and then the resume mimic going back from a
        // list; the pending transition is read only after the resume.
        main.pause();
        Robolectric.buildActivity(ActivityEnlaces.class).setup().get().finish();
        main.resume();
        assertEquals(R.transition.slide_in_right, shadowOf(main.get()).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.transition.slide_out_right, shadowOf(main.get()).getPendingTransitionExitAnimationResourceId());
    }
}
