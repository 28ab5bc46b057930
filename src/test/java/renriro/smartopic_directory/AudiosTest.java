/*
 * Runs ActivityAudios and FormAudio under Robolectric, driving them through their views and using
 * helpers imported statically from Pantallas. The tests cover the empty-list notice, adding audios
 * through the form, the newest-first order, form validation, and the row dialog actions edit,
 * details, share and remove. They also cover the playback dialog with its notification, and two
 * failing playbacks: a file the player cannot read and a file deleted after it was added. A list
 * that the form or the dialog restarts is rebuilt from the intent the activity started, because
 * Robolectric does not launch started activities by itself.
 */
package renriro.smartopic_directory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renriro.smartopic_directory.Pantallas.*;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AudiosTest {

    /** Saves through the form, which goes back to the list through MainActivity. */
    private static ActivityAudios agregar(ActivityAudios lista, String titulo, File archivo) {
        pulsar(lista, R.id.floatingButtonAdd);
        FormAudio form = siguiente(lista);
        elegirArchivo(form, Uri.fromFile(archivo));
        escribir(form, R.id.txtTitulo, titulo);
        pulsar(form, R.id.btnGuardar);
        // getNextStartedActivity returns started intents in order and removes each one. The first
        // is the relaunched audio list, and the second must be MainActivity.
        Intent audios = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // setup() creates, starts and resumes a fresh list from that intent, so the list reads the
        // saved rows again.
        return Robolectric.buildActivity(ActivityAudios.class, audios).setup().get();
    }

    /**
     * The outer agregar works on the list returned by the inner one, so Cancion is added after
     * Clase.
     */
    private static ActivityAudios conDosAudios() {
        return agregar(agregar(abrir(ActivityAudios.class), "Clase", archivo("clase.mp3")), "Cancion", archivo("cancion.ogg"));
    }

    private static RecyclerView filas(ActivityAudios lista) {
        return lista.findViewById(R.id.recyclerAudios);
    }

    /**
     * Reads the posted notification with this id through the NotificationManager shadow; it
     * returns null when none is showing.
     */
    private static String notificacion(int id) {
        NotificationManager avisos = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(avisos).getNotification(id);
        return aviso == null ? null : shadowOf(aviso).getContentText().toString();
    }

    @Test
    public void sinAudiosElAvisoAbreElSelectorDeAudios() {
        ActivityAudios lista = abrir(ActivityAudios.class);
        TextView aviso = lista.findViewById(R.id.tvNingunElementoAgregado);
        assertEquals("Aun no tienes ningun audio fijado. Presiona el boton + para agregar uno", aviso.getText().toString());
        aviso.performClick();
        FormAudio form = siguiente(lista);
        assertEquals("audio/*", shadowOf(form).getNextStartedActivityForResult().intent.getType());
        form.onBackPressed();
        assertTrue(form.isFinishing());
    }

    @Test
    public void laExtensionSeTomaDelNombreDelArchivo() {
        // The dot is in the folder name and not in the file name, so an extension taken from the
        // whole path would not be empty.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "notas.2024").mkdir());
        ActivityAudios lista = agregar(abrir(ActivityAudios.class), "Nota de voz", archivo("notas.2024/nota"));
        assertEquals(asList("nota"), columna(filas(lista), R.id.nombreArchivoAudio));
        assertEquals(asList(""), columna(filas(lista), R.id.extensionAudio));
    }

    @Test
    public void losAudiosGuardadosVuelvenALaListaDelMasNuevoAlMasViejo() {
        ActivityAudios lista = conDosAudios();
        // Cancion was added last and appears first.
        assertEquals(asList("Cancion", "Clase"), columna(filas(lista), R.id.tituloAudio));
        assertEquals(asList("cancion.ogg", "clase.mp3"), columna(filas(lista), R.id.nombreArchivoAudio));
    }

    @Test
    public void elFormularioPideTituloYRechazaUnAudioYaFijado() {
        File clase = archivo("clase.mp3");
        ActivityAudios lista = agregar(abrir(ActivityAudios.class), "Clase", clase);
        pulsar(lista, R.id.floatingButtonAdd);
        FormAudio form = siguiente(lista);
        // The same file that the list already holds is chosen again.
        elegirArchivo(form, Uri.fromFile(clase));
        assertEquals("clase.mp3", texto(form, R.id.txtAudio));
        pulsar(form, R.id.btnGuardar);
        // The first save, with no title, only sets an error on the title field.
        assertEquals("Este campo no puede quedar vacio", ((EditText) form.findViewById(R.id.txtTitulo)).getError().toString());
        escribir(form, R.id.txtTitulo, "Otra clase");
        pulsar(form, R.id.btnGuardar);
        // With a title, the repeated file is refused with a dialog.
        assertEquals("No se pudo completar la operacion", tituloDialogo());
    }

    @Test
    public void editarDetallesCompartirYQuitar() {
        ActivityAudios lista = conDosAudios();
        // Row 1 is Clase, the older of the two audios.
        tocarFila(filas(lista), 1);
        elegir("Editar datos");
        FormAudio form = siguiente(lista);
        assertEquals("Clase", texto(form, R.id.txtTitulo));
        escribir(form, R.id.txtTitulo, "Clase de lunes");
        pulsar(form, R.id.btnGuardar);
        // Only the first started intent, the relaunched list, is used here.
        lista = Robolectric.buildActivity(ActivityAudios.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals(asList("Cancion", "Clase de lunes"), columna(filas(lista), R.id.tituloAudio));

        tocarFila(filas(lista), 1);
        elegir("Detalles");
        // Details show the file's full path in the description field.
        assertEquals(archivo("clase.mp3").getPath(), texto(siguiente(lista), R.id.txtDescripcion));

        tocarFila(filas(lista), 1);
        elegir("Compartir");
        assertEquals("clase.mp3", compartido(lista, "audio/*"));

        // Row 0 is Cancion, so removing it leaves only the edited Clase.
        tocarFila(filas(lista), 0);
        elegir("Quitar de esta lista");
        assertEquals(asList("Clase de lunes"), columna(filas(siguiente(lista)), R.id.tituloAudio));
    }

    @Test
    public void reproducirAbreElReproductorQuePausaReanudaYCierra() {
        ActivityAudios lista = conDosAudios();
        String cancion = archivo("cancion.ogg").getPath();
        // ShadowMediaPlayer can only play a data source it has media info for; this gives the song
        // 60000 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lista, Uri.parse(cancion)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        tocarFila(filas(lista), 0);
        elegir("Reproducir audio");

        Dialog reproductor = ShadowDialog.getLatestDialog();
        assertTrue(reproductor.isShowing());
        assertEquals("cancion.ogg", ((TextView) reproductor.findViewById(R.id.nombreAudio)).getText().toString());
        assertEquals("Reproduciendo...", notificacion(1));
        assertTrue(lista.mediaPlayer.isPlaying());

        // The same button toggles: the first click pauses and removes notification 1, and the
        // second resumes and posts it again.
        reproductor.findViewById(R.id.btnPararAudio).performClick();
        assertFalse(lista.mediaPlayer.isPlaying());
        assertEquals(null, notificacion(1));
        reproductor.findViewById(R.id.btnPararAudio).performClick();
        assertTrue(lista.mediaPlayer.isPlaying());
        assertEquals("Reproduciendo...", notificacion(1));

        // Closing stops playback, dismisses the dialog, and finishes the list while starting
        // ActivityAudios again.
        reproductor.findViewById(R.id.buttonClose).performClick();
        assertFalse(reproductor.isShowing());
        assertFalse(lista.mediaPlayer.isPlaying());
        assertTrue(lista.isFinishing());
        assertEquals(ActivityAudios.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unAudioIlegibleNoAbreElReproductor() {
        ActivityAudios lista = conDosAudios();
        String cancion = archivo("cancion.ogg").getPath();
        // setDataSource on this source now throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(lista, Uri.parse(cancion)), new IOException("formato desconocido"));
        // As on a device, a player used in the wrong state throws.
        shadowOf(lista.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        tocarFila(filas(lista), 0);
        elegir("Reproducir audio");
        // An unreadable file ends with a toast, no playback and no notification.
        assertEquals("No se pudo reproducir el audio", ShadowToast.getTextOfLatestToast());
        assertFalse(lista.mediaPlayer.isPlaying());
        assertNull(notificacion(1));
    }

    @Test
    public void unAudioQueYaNoEstaNoSeReproduce() {
        ActivityAudios lista = conDosAudios();
        // The file is deleted after it was added, so row 1, Clase, still lists it.
        assertTrue(archivo("clase.mp3").delete());
        tocarFila(filas(lista), 1);
        elegir("Reproducir audio");
        // A missing file is reported in a dialog, not a toast.
        assertEquals("No se pudo reproducir el audio", tituloDialogo());
        assertFalse(lista.mediaPlayer.isPlaying());
    }
}
