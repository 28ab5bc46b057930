/*
 * Tests the images screens: the ActivityImagenes grid and list layouts, Picasso thumbnails and the
 * marker shown for a deleted file, FormImagen validation, how the extension is read, surviving a
 * rotation, and the row menu actions. The screen size is fixed so that the number of grid columns
 * is predictable, and a @Before method resets the static grid or list choice before each test.
 * Rows are newest first, so Gato, added after Playa, is row 0.
 */
package renriro.smartopic_directory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w432dp-h720dp")
public class ImagenesTest {

    @Before
    public void enCuadricula() {
        // The grid or list choice is static state on ActivityImagenes and outlasts a single test;
        // one test switches it to list, so resetting it here keeps each test independent of the
        // order they run in.
        ActivityImagenes.setSwitchViewList(false);
    }

    private static ActivityImagenes conDosImagenes() {
        return agregarArchivo(agregarArchivo(abrir(ActivityImagenes.class), "Playa", archivo("playa.jpg")), "Gato", archivo("gato.png"));
    }

    /** A real small picture, one colour, in the app's files folder. */
    private static File imagen(String nombre) {
        // An 8×8 image filled with blue is written as PNG, where the quality argument has no
        // effect, so the thumbnail check below can compare pixel (0,0) with Color.BLUE.
        Bitmap mapa = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        mapa.eraseColor(Color.BLUE);
        File archivo = new File(RuntimeEnvironment.getApplication().getFilesDir(), nombre);
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            mapa.compress(Bitmap.CompressFormat.PNG, 100, salida);
        } catch (IOException e) {
            // An I/O failure is rethrown as AssertionError, so the test fails at once instead of
            // going on with a missing image.
            throw new AssertionError(e);
        }
        return archivo;
    }

    private static Menu menu(ActivityImagenes lista) {
        // A new RoboMenu is filled on each call, so the item's title reflects the activity's
        // current mode.
        Menu menu = new RoboMenu(lista);
        lista.onCreateOptionsMenu(menu);
        return menu;
    }

    private static RecyclerView filas(ActivityImagenes lista) {
        return lista.findViewById(R.id.recyclerImagenes);
    }

    @Test
    public void sinImagenesElAvisoAbreElSelectorDeImagenes() {
        ActivityImagenes lista = abrir(ActivityImagenes.class);
        TextView aviso = lista.findViewById(R.id.tvNingunElementoAgregado);
        assertEquals("Aun no tienes ninguna imagen fijada. Presiona el boton + para agregar una", aviso.getText().toString());
        aviso.performClick();
        FormImagen form = siguiente(lista);
        assertEquals("image/*", shadowOf(form).getNextStartedActivityForResult().intent.getType());
    }

    @Test
    public void laCuadriculaTieneLasColumnasQueCabenYElMenuCambiaALista() {
        ActivityImagenes lista = conDosImagenes();
        assertEquals(4, ((GridLayoutManager) filas(lista).getLayoutManager()).getSpanCount());
        assertEquals(asList("Gato", "Playa"), columna(filas(lista), R.id.tituloImagen));
        assertEquals("Mostrar en lista", menu(lista).findItem(R.id.itemVistaImg).getTitle().toString());

        // Choosing the view item finishes this activity and starts a new one in list mode, which
        // siguiente follows.
        lista.onOptionsItemSelected(menu(lista).findItem(R.id.itemVistaImg));
        assertTrue(lista.isFinishing());
        ActivityImagenes enLista = siguiente(lista);
        // GridLayoutManager extends LinearLayoutManager, so the second check is what shows the
        // view really switched to a list.
        assertTrue(filas(enLista).getLayoutManager() instanceof LinearLayoutManager
                && !(filas(enLista).getLayoutManager() instanceof GridLayoutManager));
        assertEquals(asList("gato.png", "playa.jpg"), columna(filas(enLista), R.id.nombreArchivoImagen));
        assertEquals("Mostrar en cuadricula", menu(enLista).findItem(R.id.itemVistaImg).getTitle().toString());
    }

    @Test
    public void lasMiniaturasSeCarganYUnArchivoBorradoMuestraDeletedPhoto() throws InterruptedException {
        File gato = archivo("gato.png");
        // Gato is added first and then Playa, so Playa is row 0 and Gato row 1, the row checked
        // after Gato's file is deleted.
        agregarArchivo(abrir(ActivityImagenes.class), "Gato", gato);
        ActivityImagenes lista = agregarArchivo(abrir(ActivityImagenes.class), "Playa", imagen("playa.png"));
        ImageView playa = filas(lista).getChildAt(0).findViewById(R.id.imagen);
        // Picasso decodes on its own thread, in real time, and hands the result on after a delay on
        // the clock that Robolectric fakes: wait for both, up to 30 s, until the placeholder goes.
        long limite = System.currentTimeMillis() + 30000;
        // The wait ends as soon as the ellipsis placeholder is replaced, or after 30 s of real
        // time, whichever comes first.
        while (shadowOf(playa.getDrawable()).getCreatedFromResId() == R.drawable.ellipsis && System.currentTimeMillis() < limite) {
            Thread.sleep(10);
            // Sleeping gives the decoding thread real time to work, and idling the main looper
            // advances the fake clock by 20 ms so that a delayed delivery can run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        int miniatura = shadowOf(playa.getDrawable()).getCreatedFromResId();
        // The drawable must be neither the placeholder nor the deleted marker, and its blue pixel
        // shows it was decoded from the file.
        assertTrue(miniatura != R.drawable.ellipsis && miniatura != R.drawable.deleted_photo);
        assertEquals(Color.BLUE, ((BitmapDrawable) playa.getDrawable()).getBitmap().getPixel(0, 0));

        // Once gato.png is deleted, a freshly opened list shows deleted_photo for Gato's row at
        // once, with no waiting.
        assertTrue(gato.delete());
        ImageView borrada = filas(abrir(ActivityImagenes.class)).getChildAt(1).findViewById(R.id.imagen);
        assertEquals(R.drawable.deleted_photo, shadowOf(borrada.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void elFormularioPideTituloYRechazaUnaImagenYaFijada() {
        File playa = archivo("playa.jpg");
        ActivityImagenes lista = agregarArchivo(abrir(ActivityImagenes.class), "Playa", playa);
        pulsar(lista, R.id.floatingButtonAdd);
        FormImagen form = siguiente(lista);
        // The file already saved as Playa is picked again; the title check comes first, and the
        // duplicate check follows once a title is given.
        elegirArchivo(form, Uri.fromFile(playa));
        assertEquals("playa.jpg", texto(form, R.id.txtImg));
        pulsar(form, R.id.btnGuardar);
        assertEquals("Este campo no puede quedar vacio", ((EditText) form.findViewById(R.id.txtTitulo)).getError().toString());
        escribir(form, R.id.txtTitulo, "Repetida");
        pulsar(form, R.id.btnGuardar);
        assertEquals("No se pudo completar la operacion", tituloDialogo());
    }

    @Test
    public void laExtensionSeTomaDelNombreDelArchivo() {
        // The folder name contains a dot and the file inside has none, so reading the extension
        // from the whole path would give ".2024/playa"; the empty column shows it is read from the
        // file name only.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "fotos.2024").mkdir());
        ActivityImagenes lista = agregarArchivo(abrir(ActivityImagenes.class), "Sin extension", archivo("fotos.2024/playa"));
        assertEquals(asList("Sin extension"), columna(filas(lista), R.id.tituloImagen));
        assertEquals(asList(""), columna(filas(lista), R.id.extensionImagen));
    }

    @Test
    public void unGiroNoCierraElFormulario() {
        ActivityImagenes lista = conDosImagenes();
        tocarFila(filas(lista), 1);
        elegir("Editar datos");
        // The form is built from the intent that the list started, through a controller, so that
        // recreate() can simulate a rotation; afterwards the form must still be open with its
        // title kept.
        ActivityController<FormImagen> form = Robolectric.buildActivity(FormImagen.class, shadowOf(lista).getNextStartedActivity()).setup();
        form.recreate();
        assertFalse(form.get().isFinishing());
        assertEquals("Playa", texto(form.get(), R.id.txtTitulo));
    }

    @Test
    public void editarDetallesCompartirVerYQuitar() {
        ActivityImagenes lista = conDosImagenes();
        tocarFila(filas(lista), 1);
        elegir("Editar datos");
        FormImagen form = siguiente(lista);
        assertEquals("Playa", texto(form, R.id.txtTitulo));
        escribir(form, R.id.txtTitulo, "Playa de noche");
        pulsar(form, R.id.btnGuardar);
        lista = siguiente(form);
        assertEquals(asList("Gato", "Playa de noche"), columna(filas(lista), R.id.tituloImagen));

        tocarFila(filas(lista), 1);
        elegir("Detalles");
        // The details form shows the picture's full path as its description.
        assertEquals(archivo("playa.jpg").getPath(), texto(siguiente(lista), R.id.txtDescripcion));

        tocarFila(filas(lista), 1);
        elegir("Compartir");
        assertEquals("playa.jpg", compartido(lista, "image/*"));

        tocarFila(filas(lista), 1);
        elegir("Ver imagen");
        Intent ver = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        // The .jpg file opens with the image/jpeg type.
        assertEquals("image/jpeg", ver.getType());

        tocarFila(filas(lista), 0);
        // Row 0 is Gato, so removing it leaves Playa de noche.
        elegir("Quitar de esta lista");
        assertEquals(asList("Playa de noche"), columna(filas(siguiente(lista)), R.id.tituloImagen));
    }
}
