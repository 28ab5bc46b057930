package renriro.smartopic_directory.Componentes;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Acciones comunes de las pantallas: permisos, rutas de archivos, abrir y compartir.
 */
public class ShareComponents {

    //Pide el permiso de lectura del almacenamiento si aun no se ha concedido
    public static void verificarPermisoAlmacenamiento(Activity activity, Context context) {
        // Asks only while access is missing, so calling this on every onCreate prompts only until
        // it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * La ruta del archivo detras de un Uri de tipo file, o de un Uri content cuyo proveedor da la
     * ruta en su columna _data. Devuelve null si no la hay.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris give null here; FileUtils.getPath is the one that resolves those.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && !DocumentsContract.isDocumentUri(context, uri)) {
            return FileUtils.getDataColumn(context, uri, null, null);
        }
        return null;
    }

    //Abre el archivo en otra aplicacion segun el tipo de su extension
    public static void openFile(Context context, String ruta) {
        // The path goes through a file Uri so spaces and similar characters are percent-encoded,
        // since getFileExtensionFromUrl returns "" for names it does not accept. The extension is
        // lowercased for the case-sensitive MIME lookup: "Clip.MP4" becomes "mp4".
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(ruta)).toString()).toLowerCase();
        String tipo = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        abrirArchivo(context, ruta, tipo == null ? "*/*" : tipo);
    }

    public static void openAudio(Context context, String ruta) {
        abrirArchivo(context, ruta, "audio/*");
    }

    /**
     * El archivo se entrega por medio del FileProvider de la aplicacion, ya que desde Android 7 un
     * Uri file:// no puede salir de la aplicacion.
     */
    public static Uri uriDeArchivo(Context context, String ruta) {
        // The authority must match the provider declared for the package; getUriForFile throws
        // IllegalArgumentException for a path outside the provider's configured folders.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(ruta));
    }

    private static void abrirArchivo(Context context, String ruta, String tipo) {
        Uri uri = uriDeArchivo(context, ruta);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, tipo);
        // NEW_TASK lets this start from a context that is not an Activity; the read grant lets the
        // viewer open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No hay una aplicacion para abrir este archivo", Toast.LENGTH_LONG).show();
        }
    }

    //Cuantas celdas del ancho dado (en dp) caben a lo ancho de la pantalla, al menos una
    public static int calculateNoOfColumns(Context context, float anchoCeldaDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in dp: 1080 px at density 2.625 is about 411 dp.
        float anchoPantallaDp = metrics.widthPixels / metrics.density;
        // Rounds down and never goes below 1: 411 / 108 gives 3 columns.
        return Math.max(1, (int) (anchoPantallaDp / anchoCeldaDp));
    }

    public static void CompartirUrl(Context context, String url, String asunto, String tituloSelector) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, asunto);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, tituloSelector));
    }

    //Las url sin esquema, como www.ejemplo.org, se abren como http
    public static void VisitarUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url));
        context.startActivity(intent);
    }
}
