package renriro.smartopic_directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens as a user would: taps, dialog choices, and the screens they start. */
final class Pantallas {

    /**
     * Creates, starts and resumes the screen with no intent.
     */
    static <T extends Activity> T abrir(Class<T> pantalla) {
        return Robolectric.buildActivity(pantalla).setup().get();
    }

    /** The screen that the given one started last, created from that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T siguiente(Activity desde) {
        // Takes the oldest started intent not yet read. A second call with no new start gets null
        // and fails here.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            // The class comes from the intent's component, so the intent must be explicit. An
            // implicit one has a null component and throws NullPointerException.
            Class<T> pantalla = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(pantalla, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A single tap on the row at the given position of the list. */
    static void tocarFila(RecyclerView lista, int posicion) {
        // findViewByPosition gives null for rows that are not laid out, such as rows scrolled off
        // screen.
        View fila = lista.getLayoutManager().findViewByPosition(posicion);
        assertNotNull("row " + posicion + " is not shown", fila);
        // Taps the row's centre in the list's coordinates, so the list's own touch handling sees
        // it, not just the row's click listener.
        tocar(lista, fila.getLeft() + fila.getWidth() / 2f, fila.getTop() + fila.getHeight() / 2f);
    }

    static void tocar(View vista, float x, float y) {
        // DOWN and UP share down time t. The UP comes 50 ms later, well below the long-press
        // timeout, so it counts as a tap. Idling runs what the tap posted.
        long t = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog dialogo() {
        // Assumes the latest dialog is an androidx AlertDialog. A platform dialog throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String tituloDialogo() {
        TextView titulo = dialogo().findViewById(androidx.appcompat.R.id.alertTitle);
        return titulo.getText().toString();
    }

    /** Picks the option with this text in the open list dialog. */
    static void elegir(String opcion) {
        AlertDialog dialogo = dialogo();
        ListAdapter opciones = dialogo.getListView().getAdapter();
        // Options are matched on the exact toString of each item, and the first match wins.
        for (int i = 0; i < opciones.getCount(); i++) {
            if (opcion.equals(opciones.getItem(i).toString())) {
                // The clicked view is passed as null, so the dialog's listener must not use it.
                dialogo.getListView().performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no option " + opcion);
    }

    static void boton(Dialog dialogo, int cual) {
        ((AlertDialog) dialogo).getButton(cual).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the view with this id in each row shown by the list, top to bottom. */
    static List<String> columna(RecyclerView lista, int id) {
        List<String> textos = new ArrayList<>();
        // Only attached children are read, so rows off screen are missing. Child order is the
        // layout order, top to bottom.
        for (int i = 0; i < lista.getChildCount(); i++) {
            textos.add(((TextView) lista.getChildAt(i).findViewById(id)).getText().toString());
        }
        return textos;
    }

    /** Adds a file as a user does: the list's + button, the form's picker, a title and the save. */
    static <T extends Activity> T agregarArchivo(Activity lista, String titulo, File archivo) {
        // Every step idles the main looper, so the form has started and the picker's result has
        // arrived before the title is typed.
        pulsar(lista, R.id.floatingButtonAdd);
        Activity form = siguiente(lista);
        elegirArchivo(form, Uri.fromFile(archivo));
        escribir(form, R.id.txtTitulo, titulo);
        pulsar(form, R.id.btnGuardar);
        // Saving starts a new list screen. That one is returned, not the list passed in.
        return siguiente(form);
    }

    /** Answers the file picker that the form opened with this file; returns the picker's intent. */
    static Intent elegirArchivo(Activity form, Uri archivo) {
        ShadowActivity.IntentForResult selector = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("no picker was opened", selector);
        // The result goes back with the request code of the picker's intent, so the form's
        // onActivityResult takes it as the picker's answer.
        shadowOf(form).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().setData(archivo));
        return selector.intent;
    }

    /** A file with some bytes in the app's files folder. */
    static File archivo(String nombre) {
        File archivo = new File(RuntimeEnvironment.getApplication().getFilesDir(), nombre);
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // The content is the name's bytes, so no file is empty and each name gives different
            // content.
            salida.write(nombre.getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return archivo;
    }

    /**
     * The name of the file shared last from this list, as the receiving app finds it through the
     * content resolver, once the share has the given type and lets it read the file.
     */
    static String compartido(Activity lista, String tipo) {
        // The share goes through a chooser. The real share intent is the chooser's EXTRA_INTENT.
        Intent compartir = shadowOf(lista).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tipo, compartir.getType());
        assertTrue((compartir.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri archivo = compartir.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", archivo.getScheme());
        // A receiving app only gets DISPLAY_NAME through the content Uri. A null cursor throws,
        // and an empty one fails the assertion.
        try (Cursor datos = lista.getContentResolver().query(archivo, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            assertTrue(datos.moveToFirst());
            return datos.getString(0);
        }
    }

    static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    static void escribir(Activity pantalla, int id, String texto) {
        ((TextView) pantalla.findViewById(id)).setText(texto);
    }

    static void pulsar(Activity pantalla, int id) {
        pantalla.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
