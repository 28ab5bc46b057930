/*
 * Tests the video list and its form. It covers the empty notice that opens a video picker, the
 * grid with frame thumbnails and the switch to a plain list, the form's checks, and the row
 * actions for editing, details, sharing, playing and removing. Videos are added through
 * Pantallas.agregarArchivo using small real files. The list mode is a static flag, reset to grid
 * before every test so one test's switch does not reach the next.
 */
package renriro.smartopic_directory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renriro.smartopic_directory.Pantallas.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void enCuadricula() {
        ActivityVideos.setSwitchViewList(false);
    }

    private static ActivityVideos conDosVideos() {
        // Boda is added first and Viaje second, so Viaje shows in row 0 and Boda in row 1.
        return agregarArchivo(agregarArchivo(abrir(ActivityVideos.class), "Boda", archivo("boda.mp4")), "Viaje", archivo("viaje.3gp"));
    }

    private static RecyclerView filas(ActivityVideos lista) {
        return lista.findViewById(R.id.recyclerVideos);
    }

    @Test
    public void sinVideosElAvisoAbreElSelectorDeVideos() {
        ActivityVideos lista = abrir(ActivityVideos.class);
        TextView aviso = lista.findViewById(R.id.tvNingunElementoAgregado);
        assertEquals("Aun no tienes ningun video fijado. Presiona el boton + para agregar uno", aviso.getText().toString());
        aviso.performClick();
        FormVideo form = siguiente(lista);
        assertEquals(1, ActivityVideos.getOperacion());
        // The picker the form opened asks for any video type.
        assertEquals("video/*", shadowOf(form).getNextStartedActivityForResult().intent.getType());
    }

    @Test
    public void laCuadriculaMuestraMiniaturasYElMenuCambiaALista() {
        File boda = archivo("boda.mp4");
        Bitmap cuadro = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        cuadro.eraseColor(Color.BLUE);
        // The retriever shadow returns this blue 640×480 frame for boda.mp4 at time 1; no frame is
        // set for viaje.3gp.
        ShadowMediaMetadataRetriever.addFrame(boda.getPath(), 1, cuadro);
        ActivityVideos lista = agregarArchivo(agregarArchivo(abrir(ActivityVideos.class), "Boda", boda), "Viaje", archivo("viaje.3gp"));
        // viaje.3gp is deleted after it was saved and before the list reopens, so its row must
        // fall back to the video_presentation placeholder.
        assertTrue(archivo("viaje.3gp").delete());
        lista = abrir(ActivityVideos.class);

        assertTrue(filas(lista).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(asList("Viaje", "Boda"), columna(filas(lista), R.id.tituloVideo));
        ImageView borrado = filas(lista).getChildAt(0).findViewById(R.id.video);
        assertEquals(R.drawable.video_presentation, shadowOf(borrado.getDrawable()).getCreatedFromResId());
        Bitmap miniatura = ((BitmapDrawable) ((ImageView) filas(lista).getChildAt(1).findViewById(R.id.video)).getDrawable()).getBitmap();
        // The thumbnail is 512 wide although the frame was 640, so frames are scaled down before
        // they are shown.
        assertEquals(512, miniatura.getWidth());

        // The menu is created by hand on a RoboMenu; choosing its item starts a new ActivityVideos
        // instead of changing this one.
        Menu menu = new RoboMenu(lista);
        lista.onCreateOptionsMenu(menu);
        assertEquals("Mostrar en lista", menu.findItem(R.id.itemVistaImg).getTitle().toString());
        lista.onOptionsItemSelected(menu.findItem(R.id.itemVistaImg));
        ActivityVideos enLista = siguiente(lista);
        assertTrue(!(filas(enLista).getLayoutManager() instanceof GridLayoutManager));
        // In list mode, rows show file names instead of titles, still newest first.
        assertEquals(asList("viaje.3gp", "boda.mp4"), columna(filas(enLista), R.id.nombreArchivoVideo));
    }

    @Test
    public void elFormularioPideTituloYRechazaUnVideoYaFijado() {
        File boda = archivo("boda.mp4");
        ActivityVideos lista = agregarArchivo(abrir(ActivityVideos.class), "Boda", boda);
        pulsar(lista, R.id.floatingButtonAdd);
        FormVideo form = siguiente(lista);
        elegirArchivo(form, Uri.fromFile(boda));
        // Picking a file fills its name into txtVid, and saving with no title sets an error on the
        // title field.
        assertEquals("boda.mp4", texto(form, R.id.txtVid));
        pulsar(form, R.id.btnGuardar);
        assertEquals("Este campo no puede quedar vacio", ((EditText) form.findViewById(R.id.txtTitulo)).getError().toString());
        escribir(form, R.id.txtTitulo, "Otra boda");
        pulsar(form, R.id.btnGuardar);
        // A titled save of a file already in the list opens a failure dialog instead of adding it
        // again.
        assertEquals("No se pudo completar la operacion", tituloDialogo());
    }

    @Test
    public void editarYDetallesUsanLaFilaTocada() {
        ActivityVideos lista = conDosVideos();
        tocarFila(filas(lista), 1);
        elegir("Editar datos");
        // Choosing Editar datos sets the static operation to 2 before the form is read.
        assertEquals(2, ActivityVideos.getOperacion());
        FormVideo form = siguiente(lista);
        assertEquals("Boda", texto(form, R.id.txtTitulo));
        assertEquals("boda.mp4", texto(form, R.id.txtVid));
        escribir(form, R.id.txtTitulo, "Boda de Ana");
        pulsar(form, R.id.btnGuardar);
        lista = siguiente(form);
        assertEquals(asList("Viaje", "Boda de Ana"), columna(filas(lista), R.id.tituloVideo));

        tocarFila(filas(lista), 0);
        elegir("Detalles");
        FormVideo detalles = siguiente(lista);
        assertEquals("Viaje", texto(detalles, R.id.txtTitulo));
        // Details show the title and, in the description field, the full path of the stored file.
        assertEquals(archivo("viaje.3gp").getPath(), texto(detalles, R.id.txtDescripcion));
    }

    @Test
    public void compartirReproducirYQuitar() {
        ActivityVideos lista = conDosVideos();
        tocarFila(filas(lista), 1);
        elegir("Compartir");
        assertEquals("boda.mp4", compartido(lista, "video/*"));

        tocarFila(filas(lista), 1);
        elegir("Reproducir video");
        Intent reproducir = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reproducir.getAction());
        assertEquals("video/mp4", reproducir.getType());

        tocarFila(filas(lista), 0);
        elegir("Quitar de esta lista");
        // lista is still the old screen here; the new one from siguiente shows only Boda.
        assertEquals(asList("Boda"), columna(filas(siguiente(lista)), R.id.tituloVideo));

        // Cancelar on a row of the old screen leaves the static operation at 0.
        tocarFila(filas(lista), 1);
        elegir("Cancelar");
        assertEquals(0, ActivityVideos.getOperacion());
    }
}
