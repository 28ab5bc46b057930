/*
 * Drives the document screens in Robolectric, covering the ActivityDocumentos list and its
 * FormDocumento form, from the empty notice through file picking, saving, editing and the row menu
 * actions. Each test chains the shared Pantallas helpers: it opens a screen, acts on it, and
 * follows siguiente to the activity that was started next. Rows are listed newest first, so the
 * tests' row indexes depend on the order in which files were added. The last test checks when the
 * list asks for storage permission.
 */
package renriro.smartopic_directory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renriro.smartopic_directory.Pantallas.*;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DocumentosTest {

    private static ActivityDocumentos conDosDocumentos() {
        // Informe is added before Notas, so in the newest-first list Notas is row 0 and Informe is
        // row 1, which the later tests rely on.
        return agregarArchivo(agregarArchivo(abrir(ActivityDocumentos.class), "Informe", archivo("informe.pdf")), "Notas", archivo("notas.txt"));
    }

    private static RecyclerView filas(ActivityDocumentos lista) {
        return lista.findViewById(R.id.recyclerDocumentos);
    }

    @Test
    public void laListaVaciaLlevaAlSelectorDeArchivos() {
        ActivityDocumentos lista = abrir(ActivityDocumentos.class);
        TextView aviso = lista.findViewById(R.id.tvNingunElementoAgregado);
        assertEquals("Aun no tienes ningun documento fijado. Presiona el boton + para agregar uno", aviso.getText().toString());
        // Tapping the empty notice opens the form, and the form starts the ACTION_GET_CONTENT
        // picker for a result before anything is chosen.
        aviso.performClick();
        FormDocumento form = siguiente(lista);
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, selector.getAction());
    }

    @Test
    public void losDocumentosElegidosSeListanDelMasNuevoAlMasViejo() {
        ActivityDocumentos lista = conDosDocumentos();
        assertEquals(asList("Notas", "Informe"), columna(filas(lista), R.id.tituloDoc));
        assertEquals(asList("notas.txt", "informe.pdf"), columna(filas(lista), R.id.nombreDelArchivo));
        // The extension column keeps the leading dot, for example ".txt" for notas.txt.
        assertEquals(asList(".txt", ".pdf"), columna(filas(lista), R.id.nombreExtensionDoc));
        assertEquals(View.GONE, lista.findViewById(R.id.tvNingunElementoAgregado).getVisibility());
    }

    @Test
    public void elFormularioPideTituloRechazaDuplicadosYSeCierraSiSeCancelaElSelector() {
        File informe = archivo("informe.pdf");
        ActivityDocumentos lista = agregarArchivo(abrir(ActivityDocumentos.class), "Informe", informe);
        pulsar(lista, R.id.floatingButtonAdd);
        FormDocumento form = siguiente(lista);
        // The same file that is already saved as Informe is picked again, and the file name field
        // is filled from it.
        elegirArchivo(form, Uri.fromFile(informe));
        assertEquals("informe.pdf", texto(form, R.id.txtDoc));
        // Saving with an empty title sets an error on the title field rather than storing
        // anything.
        pulsar(form, R.id.btnGuardar);
        assertEquals("Este campo no puede quedar vacio", ((EditText) form.findViewById(R.id.txtTitulo)).getError().toString());
        escribir(form, R.id.txtTitulo, "Otra vez");
        // With a title but a file that is already saved, saving shows the failure dialog and the
        // form stays open so the choice can be changed.
        pulsar(form, R.id.btnGuardar);
        assertEquals("No se pudo completar la operacion", tituloDialogo());
        assertFalse(form.isFinishing());

        pulsar(lista, R.id.floatingButtonAdd);
        FormDocumento cancelado = siguiente(lista);
        // A cancelled picker returns RESULT_CANCELED with no data, and the form then finishes
        // because it has no file to save.
        shadowOf(cancelado).receiveResult(shadowOf(cancelado).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelado.isFinishing());
    }

    @Test
    public void unDocumentoSinExtensionSeConfirmaYNoSeRepite() {
        ActivityDocumentos lista = abrir(ActivityDocumentos.class);
        FormDocumento form = null;
        // The same extensionless file is saved twice. Each pass shows the "Documento no
        // verificado" confirmation, and accepting it stores the file on the first pass. On the
        // second pass accepting is refused with a toast and the form stays open.
        for (int vez = 0; vez < 2; vez++) {
            pulsar(lista, R.id.floatingButtonAdd);
            form = siguiente(lista);
            elegirArchivo(form, Uri.fromFile(archivo("leeme")));
            escribir(form, R.id.txtTitulo, "Leeme");
            pulsar(form, R.id.btnGuardar);
            assertEquals("Documento no verificado", tituloDialogo());
            boton(dialogo(), DialogInterface.BUTTON_POSITIVE);
        }
        assertFalse(form.isFinishing());
        assertEquals("No se pudo completar la operacion. Probablemente ya este documento esta registrado.", ShadowToast.getTextOfLatestToast());
        // A freshly opened list shows exactly one row with an empty extension, so the duplicate
        // was not stored.
        assertEquals(asList(""), columna(filas(abrir(ActivityDocumentos.class)), R.id.nombreExtensionDoc));
    }

    @Test
    public void editarYDetallesUsanLaFilaTocada() {
        ActivityDocumentos lista = conDosDocumentos();
        // Row 1 is Informe; tapping a row opens its menu, and elegir picks an option by its label.
        tocarFila(filas(lista), 1);
        elegir("Editar datos");
        FormDocumento form = siguiente(lista);
        assertEquals("Informe", texto(form, R.id.txtTitulo));
        escribir(form, R.id.txtTitulo, "Informe final");
        pulsar(form, R.id.btnGuardar);
        // Saving an edit starts a new list, which is followed here so the edited title can be
        // read.
        lista = siguiente(form);
        assertEquals(asList("Notas", "Informe final"), columna(filas(lista), R.id.tituloDoc));

        tocarFila(filas(lista), 1);
        elegir("Detalles");
        FormDocumento detalles = siguiente(lista);
        assertEquals("informe.pdf", texto(detalles, R.id.txtDoc));
        // The details form shows the file name in txtDoc and the file's full path in the
        // description field.
        assertEquals(archivo("informe.pdf").getPath(), texto(detalles, R.id.txtDescripcion));
    }

    @Test
    public void compartirQuitarYAbrirActuanSobreElArchivoDeLaFila() {
        ActivityDocumentos lista = conDosDocumentos();
        tocarFila(filas(lista), 1);
        elegir("Compartir");
        assertEquals("informe.pdf", compartido(lista, "application/*"));

        tocarFila(filas(lista), 1);
        elegir("Abrir documento");
        Intent abrir = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        assertEquals("application/pdf", abrir.getType());
        // The file is handed on through a content: URI rather than a file: URI, with the
        // read-grant flag set so the receiving app can open it, and the .pdf name yields the
        // application/pdf type.
        assertEquals("content", abrir.getData().getScheme());
        assertTrue((abrir.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        tocarFila(filas(lista), 0);
        // Row 0 is Notas, so removing it leaves only Informe in the relaunched list.
        elegir("Quitar de esta lista");
        assertEquals(asList("Informe"), columna(filas(siguiente(lista)), R.id.tituloDoc));
    }

    @Test
    public void laListaPidePermisoDeAlmacenamientoSoloSiFalta() {
        ActivityDocumentos sinPermiso = abrir(ActivityDocumentos.class);
        // Without the permission, opening the list requests READ_EXTERNAL_STORAGE and nothing
        // else; once it is granted to the application, a fresh list requests nothing.
        assertEquals(asList(Manifest.permission.READ_EXTERNAL_STORAGE),
                asList(shadowOf(sinPermiso).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(abrir(ActivityDocumentos.class)).getLastRequestedPermission());
    }
}
