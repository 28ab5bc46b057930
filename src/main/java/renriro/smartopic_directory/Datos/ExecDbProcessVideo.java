package renriro.smartopic_directory.Datos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.util.ArrayList;

import renriro.smartopic_directory.ActivityVideos;
import renriro.smartopic_directory.Entidades.Videos;
import renriro.smartopic_directory.ItemVideos;
import renriro.smartopic_directory.R;

/**
 * Proporciona métodos de uso frecuente en las diferentes actividades del módulo de videos
 */
public class ExecDbProcessVideo {

    /**
     * Registra el video seleccionado al momento de guardar
     * @param context Contexto de la actividad
     * @param editTitulo Cuadro de texto del título del video
     * @param editNombreArchivo Cuadro de texto de nombre de archivo del video
     * @param extension Extensión del archivo
     * @param ruta Ruta del archivo
     * @param editdescripcion Cuadro de texto de la descripción del video
     */
    public static void registrarVideo(Context context, EditText editTitulo, EditText editNombreArchivo, String extension,
                                      String ruta, EditText editdescripcion){

        // Each call opens its own helper on the "bd_Videos" file at schema version 1; every other
        // method here uses the same name and version, so changing one without the others splits
        // the data or triggers an upgrade.
        ConexionSqliteOpenHelper bd = new ConexionSqliteOpenHelper(context,"bd_Videos", null, 1);

        SQLiteDatabase bdInsertar = bd.getWritableDatabase();

        // Bound parameters keep quotes in the user's text from breaking the statement; all values
        // are trimmed here, unlike editarVideo, so the same input can be stored differently on
        // insert and on edit.
        bdInsertar.execSQL("INSERT INTO tblVideo (Titulo, NombreArchivo, ExtensionArchivo, Ruta, Descripcion) " +
                "VALUES ( ?, ?, ?, ?, ? ) ", new Object[]{ editTitulo.getText().toString().trim(),
                editNombreArchivo.getText().toString().trim(), extension.trim(), ruta.trim(),
                editdescripcion.getText().toString().trim() });

        // The helper itself is not closed, only the database handle obtained from it.
        bdInsertar.close();
    }

    /**
     * Edita un video seleccionado al momento de querer guardar desde el menú conteniendo opciones
     * @param ruta Ruta del archivo de video seleccionado a editar
     * @param context Contexto de la actividad
     * @param editTitulo Cuadro de texto de título del video
     * @param editNombreArchivo Cuadro de texto de nombre de archivo del video
     * @param editDescripcion Cuadro de texto de descripción del video
     */
    public static void editarVideo(String ruta, Context context, EditText editTitulo, EditText editNombreArchivo,
                                   EditText editDescripcion){

        ConexionSqliteOpenHelper conexion =new ConexionSqliteOpenHelper(context,"bd_Videos", null, 1);
        SQLiteDatabase db = conexion.getWritableDatabase();

        // Ruta is the only key used to find the row; if several rows share a path, all of them are
        // updated.
        String[] valores = { ruta };

        ContentValues actualizarRegistro = new ContentValues();

        actualizarRegistro.put("Titulo", editTitulo.getText().toString());
        actualizarRegistro.put("NombreArchivo", editNombreArchivo.getText().toString());
        actualizarRegistro.put("Descripcion", editDescripcion.getText().toString());

        // Extension and Ruta are not in the ContentValues, so they keep their stored values; a
        // path with no matching row updates nothing and raises no error.
        db.update("tblVideo",actualizarRegistro,"Ruta=?", valores);
        db.close();
    }

    /**
     * Consulta un video seleccionado al momento de querer guardar los cambios 
     * realizados y retorna a la actividad para visualizar los resutados
     * @param ruta Ruta del arhivo de video seleccionado para guardar y retornar
     * @param context Contexto de la actividad
     * @param editTitulo Cuadro de texto de título del video
     * @param editNombreArchivo Cuadro de texto de nombre de archivo del video
     * @param editDescripcion Cuadro de texto de descripción del video
     */
    public static void consultarVideo(String ruta, Context context, EditText editTitulo, EditText editNombreArchivo,
                                      EditText editDescripcion){

        ConexionSqliteOpenHelper conexion =new ConexionSqliteOpenHelper(context,"bd_Videos", null, 1);
        SQLiteDatabase db = conexion.getReadableDatabase();

        String[] valores = { ruta };

        String[] campos = { "Titulo", "Ruta", "Descripcion" };

        // Only Titulo, Ruta and Descripcion are fetched; the file name comes from ActivityVideos
        // instead of the row.
        Cursor cursor = db.query("tblVideo", campos, "Ruta=?", valores, null, null, null);
        // The return value is ignored: with no row for this path the cursor stays before the first
        // row and the getString calls below throw.
        cursor.moveToFirst();

        int indexColumnaTitulo = cursor.getColumnIndex("Titulo");
        int indexColumnaDescripcion = cursor.getColumnIndex("Descripcion");

        editTitulo.setText(cursor.getString(indexColumnaTitulo));
        // The static Videos fields are set from the text box after setText, so they hold exactly
        // what the user sees.
        Videos.setTitulo(editTitulo.getText().toString());

        editNombreArchivo.setText(ActivityVideos.getVidSeleccionado());
        // The path stored in Videos comes from ActivityVideos, not from the ruta argument or the
        // query.
        Videos.setRuta(ActivityVideos.getRutaVidSeleccionado());
        Videos.setNombreArchivo(editNombreArchivo.getText().toString());

        editDescripcion.setText(cursor.getString(indexColumnaDescripcion));

        cursor.close();
        db.close();
    }

    /**
     * Consulta el listado de vúdeos registrados desde la base de datos del usuario
     * y realiza un ciclo para iterar las filas que contienen los videos
     * @param context Contexto de la actividad
     * @param listaItemVideo Lista en la cual serán agregados los videos para cargar el adaptador
     * @return Lista de videos listo ser usados por el adaptador
     */
    public static ArrayList<ItemVideos> consultarListaVideos(Context context, ArrayList<ItemVideos> listaItemVideo){

        ConexionSqliteOpenHelper conexion =new ConexionSqliteOpenHelper(context,"bd_Videos", null, 1);
        SQLiteDatabase db = conexion.getReadableDatabase();

        // Newest first: a higher Id is listed earlier.
        Cursor cursor = db.rawQuery("SELECT * FROM tblVideo ORDER BY Id DESC", null );

        int indexRuta = cursor.getColumnIndex("Ruta");
        int indexExtension = cursor.getColumnIndex("ExtensionArchivo");

        while(cursor.moveToNext()){

            ItemVideos itemVideo = new ItemVideos();
            itemVideo.setMiniaturaVideo(R.drawable.ellipsis);
            // Indexes 1 and 2 assume the table's column order is Id, Titulo, NombreArchivo;
            // reordering the columns in the schema shifts these values silently.
            itemVideo.setTitulo(cursor.getString(1));
            itemVideo.setNombreArchivo(cursor.getString(2));
            itemVideo.setRuta(cursor.getString(indexRuta));
            itemVideo.setExtension(cursor.getString(indexExtension));

            // Items are appended, so passing a non-empty list keeps its old items ahead of the new
            // ones.
            listaItemVideo.add(itemVideo);
        }

        // The same list that came in is returned, once the cursor and database are closed.
        cursor.close();
        db.close();
        return listaItemVideo;
    }

    /**
     * Elimina el video seleccionado de la base de datos del usuario
     * @param ruta Ruta indicando el video seleccionado
     * @param context Contexto de la actividad
     */
    public static void eliminarVideo(String ruta, Context context){

        ConexionSqliteOpenHelper conexion =new ConexionSqliteOpenHelper(context,"bd_Videos", null, 1);

        String[] valores = { ruta };

        SQLiteDatabase db = conexion.getWritableDatabase();
        // Every row whose Ruta matches is deleted; a path with no match deletes nothing.
        db.delete("tblVideo", "Ruta=?", valores);
        db.close();

    }

}
