package renriro.smartopic_directory.Componentes;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Resolucion de la ruta de un archivo elegido con el selector del sistema.
 */
public class FileUtils {

    public static boolean fileExists(String ruta) {
        return ruta != null && new File(ruta).exists();
    }

    //La extension del nombre desde su ultimo punto, punto incluido ("a.mp3" da ".mp3"); "" si no tiene punto
    public static String extensionDe(String nombre) {
        // Pass a bare file name: on a path, a dot in a folder name is taken instead, so "a.b/c"
        // gives ".b/c".
        return nombre.contains(".") ? nombre.substring(nombre.lastIndexOf(".")) : "";
    }

    /**
     * La ruta detras de un Uri de documento (almacenamiento externo, descargas o multimedia), de un
     * Uri content con columna _data o de un Uri file. Devuelve null si no se encuentra.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // Limit 2 keeps any further colon inside the second part: "primary:Music/a:b.mp3"
            // gives "primary" and "Music/a:b.mp3".
            String[] partes = id.split(":", 2);
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if ("primary".equalsIgnoreCase(partes[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + partes[1];
                    }
                    // Volumes other than primary are built as /storage/<volume id>/<relative
                    // path>.
                    return "/storage/" + partes[0] + "/" + partes[1];
                case "com.android.providers.downloads.documents":
                    // A "raw:" id carries the file path itself after the prefix.
                    if (id.startsWith("raw:")) {
                        return partes[1];
                    }
                    // Other download ids are read as the numeric row id under public_downloads.
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                case "com.android.providers.media.documents":
                    // Any type other than image or video is looked up among the audio files.
                    Uri contenido = "image".equals(partes[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(partes[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // The second part of a media document id is that row's _id.
                    return getDataColumn(context, contenido, "_id=?", new String[]{partes[1]});
                default:
                    return null;
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    //Valor de la columna _data del Uri, o null si el proveedor no la tiene
    static String getDataColumn(Context context, Uri uri, String seleccion, String[] argumentos) {
        // try-with-resources closes the cursor; a provider that rejects the query gives null
        // instead of an exception.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, seleccion, argumentos, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int indice = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex is -1 when the provider has no _data column.
                return indice < 0 ? null : cursor.getString(indice);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
