/*
 * Exercises the links screens: the ActivityEnlaces list, the FormEnlace add, edit and details
 * form, and the BuscarEnlace in-app browser. agregar fills and saves the form and returns the list
 * started after saving, so calls can be nested to build a list with several links. The tests cover
 * the empty notice, newest-first order, field validation, duplicate URLs, leaving without saving,
 * the row menu actions, and opening a link from the details view.
 */
package renriro.smartopic_directory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renriro.smartopic_directory.Pantallas.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnlacesTest {

    /**
     * Returns the list started by the form after a successful save; if the save fails, siguiente
     * has no new list to follow.
     */
    private static ActivityEnlaces agregar(ActivityEnlaces lista, String titulo, String url) {
        pulsar(lista, R.id.floatingButtonAdd);
        FormEnlace form = siguiente(lista);
        escribir(form, R.id.txtTitulo, titulo);
        escribir(form, R.id.txtLink, url);
        pulsar(form, R.id.btnGuardar);
        return siguiente(form);
    }

    private static ActivityEnlaces conDosEnlaces() {
        // Uno is added first, so in the newest-first list Dos is row 0 and Uno is row 1. One URL
        // has no scheme and one has https, so both forms appear in the list.
        return agregar(agregar(abrir(ActivityEnlaces.class), "Uno", "www.uno.org"), "Dos", "https://dos.org/a");
    }

    private static RecyclerView filas(ActivityEnlaces lista) {
        return lista.findViewById(R.id.recyclerEnlaces);
    }

    @Test
    public void sinEnlacesElAvisoAbreElFormularioDeAlta() {
        ActivityEnlaces lista = abrir(ActivityEnlaces.class);
        TextView aviso = lista.findViewById(R.id.tvNingunElementoAgregado);
        assertEquals(View.VISIBLE, aviso.getVisibility());
        assertEquals("Aun no tienes ningun enlace guardado. Presiona el boton + para agregar uno", aviso.getText().toString());
        aviso.performClick();
        FormEnlace form = siguiente(lista);
        // After the notice is tapped, the list's static operation code is 1 and the form's title
        // confirms that it opened in add mode.
        assertEquals(1, ActivityEnlaces.getOperacion());
        assertEquals("Agregar nuevo enlace...", form.getTitle().toString());
    }

    @Test
    public void losEnlacesAgregadosSeListanDelMasNuevoAlMasViejo() {
        ActivityEnlaces lista = conDosEnlaces();
        assertEquals(asList("Dos", "Uno"), columna(filas(lista), R.id.tituloEnlace));
        assertEquals(asList("https://dos.org/a", "www.uno.org"), columna(filas(lista), R.id.urlEnlace));
        assertEquals(View.GONE, lista.findViewById(R.id.tvNingunElementoAgregado).getVisibility());
    }

    @Test
    public void elFormularioSeñalaCadaDatoErroneo() {
        ActivityEnlaces lista = agregar(abrir(ActivityEnlaces.class), "Uno", "www.uno.org");
        pulsar(lista, R.id.floatingButtonAdd);
        FormEnlace form = siguiente(lista);

        // Only the link is filled, so the missing title is the error reported.
        escribir(form, R.id.txtLink, "www.otro.org");
        pulsar(form, R.id.btnGuardar);
        assertEquals("Este campo no puede quedar vacio", ((EditText) form.findViewById(R.id.txtTitulo)).getError().toString());

        escribir(form, R.id.txtTitulo, "Otro");
        // A malformed URL sets an error on the link field, and no activity is started, which shows
        // the save did not go through.
        escribir(form, R.id.txtLink, "esto no es url");
        pulsar(form, R.id.btnGuardar);
        assertEquals("Esta url no es una url valida.", ((EditText) form.findViewById(R.id.txtLink)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        // The URL of the saved Uno is reused under a different title, and the failure dialog
        // appears, so the duplicate is detected by its URL.
        escribir(form, R.id.txtLink, "www.uno.org");
        pulsar(form, R.id.btnGuardar);
        assertEquals("No se pudo completar la operacion", tituloDialogo());

        // Pressing back with unsaved input asks for confirmation, and the positive button closes
        // the form.
        form.onBackPressed();
        assertEquals("¿Desea salir sin guardar el registro que esta en proceso?", tituloDialogo());
        boton(dialogo(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    @Test
    public void editarGuardaLosCambiosDeLaFilaTocada() {
        ActivityEnlaces lista = conDosEnlaces();
        // Row 1 is Uno, the older link.
        tocarFila(filas(lista), 1);
        elegir("Editar datos");
        FormEnlace form = siguiente(lista);
        assertEquals("Uno", texto(form, R.id.txtTitulo));
        assertEquals("www.uno.org", texto(form, R.id.txtLink));
        escribir(form, R.id.txtTitulo, "Uno editado");
        pulsar(form, R.id.btnGuardar);
        assertEquals(asList("Dos", "Uno editado"), columna(filas(siguiente(form)), R.id.tituloEnlace));
    }

    @Test
    public void compartirYVisitarUsanLaUrlDeLaFila() {
        ActivityEnlaces lista = conDosEnlaces();
        tocarFila(filas(lista), 1);
        elegir("Compartir");
        Intent selector = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals("Compartir enlace con", selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        // The chooser wraps an ACTION_SEND whose text is the stored URL exactly as typed, with no
        // scheme added.
        assertEquals("www.uno.org", compartir.getStringExtra(Intent.EXTRA_TEXT));

        tocarFila(filas(lista), 1);
        elegir("Visitar enlace");
        Intent visitar = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visitar.getAction());
        assertEquals("http://www.uno.org", visitar.getDataString());
    }

    @Test
    public void eliminarQuitaLaFilaDeLaLista() {
        ActivityEnlaces lista = conDosEnlaces();
        // Row 0 is Dos, so deleting it leaves only Uno.
        tocarFila(filas(lista), 0);
        elegir("Eliminar");
        assertEquals(asList("Uno"), columna(filas(siguiente(lista)), R.id.tituloEnlace));
    }

    @Test
    public void detallesMuestraElEnlaceYSuIconoLoAbreEnElNavegador() {
        ActivityEnlaces lista = conDosEnlaces();
        tocarFila(filas(lista), 1);
        elegir("Detalles");
        FormEnlace form = siguiente(lista);
        EditText url = form.findViewById(R.id.txtLink);
        assertEquals("www.uno.org", url.getText().toString());
        // In the details view the link field cannot take focus, so it cannot be edited.
        assertFalse(url.isFocusable());
        // The touch lands 1 px from the left edge at half the field's height, where its icon is,
        // and this starts BuscarEnlace.
        tocar(url, 1, url.getHeight() / 2f);
        BuscarEnlace navegador = siguiente(form);
        WebView web = (WebView) ((ViewGroup) navegador.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.uno.org", shadowOf(web).getLastLoadedUrl());
    }
}
