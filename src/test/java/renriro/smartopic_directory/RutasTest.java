/*
 * Tests how picked Uris become filesystem paths. ShareComponents.getPathFromUri handles file Uris
 * and plain providers that expose a _data column, while FileUtils.getPath also resolves Uris from
 * the external storage, downloads and media document providers. Two in-test providers answer
 * queries with or without a _data column, and proveedorDeDocumentos registers document authorities
 * in the shadow package manager. The last test checks FileUtils.fileExists against a real file, a
 * missing path and null.
 */
package renriro.smartopic_directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import renriro.smartopic_directory.Componentes.FileUtils;
import renriro.smartopic_directory.Componentes.ShareComponents;

/** How a picked Uri becomes a file path: the forms' first try, then FileUtils' fallback. */
@RunWith(RobolectricTestRunner.class)
public class RutasTest {

    /** A provider that answers every query with one row whose _data is the last path segment. */
    public static class ProveedorConRuta extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{"/sdcard/" + (argumentos == null ? uri.getLastPathSegment() : argumentos[0])});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues valores) { return null; }
        @Override public int delete(Uri uri, String seleccion, String[] argumentos) { return 0; }
        @Override public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) { return 0; }
    }

    /** A provider with no _data column. */
    public static class ProveedorSinRuta extends ProveedorConRuta {
        /**
         * Returns an empty cursor with only a display-name column, so a lookup finds no row and no
         * _data, and getPathFromUri returns null.
         */
        @Override public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
            return new MatrixCursor(new String[]{"_display_name"});
        }
    }

    /**
     * Registers the authority as a provider of the app's own package, with the
     * DocumentsContract.PROVIDER_INTERFACE filter that marks a documents provider; no
     * ContentProvider object is set up for it here.
     */
    private static void proveedorDeDocumentos(String autoridad) {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = autoridad;
        info.name = autoridad + ".Proveedor";
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(app.getPackageName(), info.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Test
    public void getPathFromUriLeeArchivosYProveedoresConRuta() {
        Application app = RuntimeEnvironment.getApplication();
        // setupContentProvider creates each provider and binds it to its authority, so con.ruta
        // yields a _data row and sin.ruta yields none.
        Robolectric.setupContentProvider(ProveedorConRuta.class, "con.ruta");
        Robolectric.setupContentProvider(ProveedorSinRuta.class, "sin.ruta");
        assertEquals("/sdcard/a.pdf", ShareComponents.getPathFromUri(app, Uri.fromFile(new File("/sdcard/a.pdf"))));
        assertEquals("/sdcard/b.mp3", ShareComponents.getPathFromUri(app, Uri.parse("content://con.ruta/archivos/b.mp3")));
        assertNull(ShareComponents.getPathFromUri(app, Uri.parse("content://sin.ruta/archivos/b.mp3")));
        // An authority with no provider behind it also gives null rather than throwing.
        assertNull(ShareComponents.getPathFromUri(app, Uri.parse("content://nadie/archivos/b.mp3")));
    }

    @Test
    public void getPathResuelveLosDocumentosDeCadaProveedor() {
        Application app = RuntimeEnvironment.getApplication();
        proveedorDeDocumentos("com.android.externalstorage.documents");
        proveedorDeDocumentos("com.android.providers.downloads.documents");
        proveedorDeDocumentos("com.android.providers.media.documents");
        // Lookups for media documents are answered by ProveedorConRuta, registered under the
        // authority media.
        Robolectric.setupContentProvider(ProveedorConRuta.class, "media");

        Uri principal = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fa.pdf");
        // getPathFromUri returns null for this document Uri, while FileUtils.getPath resolves it:
        // in the decoded id primary:Download/a.pdf, the primary volume maps to the external
        // storage directory.
        assertNull(ShareComponents.getPathFromUri(app, principal));
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/a.pdf", FileUtils.getPath(app, principal));
        // A volume other than primary is placed under /storage/ by its id, giving
        // /storage/1A2B-3C4D/Music/b.mp3.
        assertEquals("/storage/1A2B-3C4D/Music/b.mp3",
                FileUtils.getPath(app, Uri.parse("content://com.android.externalstorage.documents/document/1A2B-3C4D%3AMusic%2Fb.mp3")));
        // A downloads document whose id starts with raw: keeps the path after that prefix
        // unchanged.
        assertEquals("/sdcard/Download/c.txt",
                FileUtils.getPath(app, Uri.parse("content://com.android.providers.downloads.documents/document/raw%3A%2Fsdcard%2FDownload%2Fc.txt")));
        // /sdcard/42 is ProveedorConRuta's answer, so the id 42 reaches the media provider without
        // its image prefix.
        assertEquals("/sdcard/42", FileUtils.getPath(app, Uri.parse("content://com.android.providers.media.documents/document/image%3A42")));
        // Plain content and file Uris give through getPath the same kind of result getPathFromUri
        // gave above.
        assertEquals("/sdcard/d.mp4", FileUtils.getPath(app, Uri.parse("content://media/external/video/d.mp4")));
        assertEquals("/sdcard/e.jpg", FileUtils.getPath(app, Uri.fromFile(new File("/sdcard/e.jpg"))));
    }

    @Test
    public void fileExistsSoloParaArchivosQueEstan() {
        // Pantallas.archivo writes a real file in the app's files folder, so only this path exists
        // on disk.
        assertTrue(FileUtils.fileExists(Pantallas.archivo("a.pdf").getPath()));
        assertFalse(FileUtils.fileExists("/no/esta.pdf"));
        assertFalse(FileUtils.fileExists(null));
    }
}
