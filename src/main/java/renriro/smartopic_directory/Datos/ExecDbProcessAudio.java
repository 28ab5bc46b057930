/*
 * Stores and reads audio entries in tblAudio of the "bd_Audios" database, copying values between
 * form EditText fields and table rows. Ruta, the UNIQUE column, is the key that editarAudio,
 * consultarAudio and eliminarAudio match on. Each method builds its own helper, runs one statement
 * and closes the database before returning, so no connection is shared between calls.
 * consultarAudio also copies the shown values into static setters on Audios, taking the file name
 * and path from ActivityAudios rather than from the row.
 */
package renriro.smartopic_directory.Datos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.util.ArrayList;

import renriro.smartopic_directory.ActivityAudios;
import renriro.smartopic_directory.Entidades.Audios;
import renriro.smartopic_directory.ItemAudios;
import renriro.smartopic_directory.R;

public class ExecDbProcessAudio {

    /**
     * Inserts one row from the form with every value trimmed first. A Ruta that is already stored
     * violates UNIQUE, so execSQL throws.
     */
    public static void registrarAudio(Context context, EditText editText1, EditText editText2, String extension, String ruta, EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Audios",null,1);
        SQLiteDatabase bdAudios = conexion.getWritableDatabase();

        bdAudios.execSQL("INSERT INTO tblAudio (Titulo, NombreArchivo, ExtensionArchivo, Ruta, Descripcion) VALUES " +
                "( ?, ?, ?, ?, ?) ", new Object[]{
                editText1.getText().toString().trim(),
                editText2.getText().toString().trim(),
                extension.trim(),
                ruta.trim(),
                editText4.getText().toString().trim()});
        bdAudios.close();
    }

    public static void editarAudio(String ruta, Context context, EditText editText1, EditText editText2,  EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Audios",null,1);
        SQLiteDatabase bdAudios = conexion.getWritableDatabase();

        // Only the title, file name and description change, and they are stored untrimmed. Ruta
        // and ExtensionArchivo keep the values they were registered with.
        ContentValues values = new ContentValues();
        values.put("Titulo", editText1.getText().toString());
        values.put("NombreArchivo", editText2.getText().toString());
        values.put("Descripcion", editText4.getText().toString());

        // Rows are matched on the exact Ruta text; if none matches, nothing changes.
        bdAudios.update("tblAudio", values, "Ruta=?", new String[]{ruta});

        bdAudios.close();
    }

    /**
     * Appends to the caller's list without clearing it and returns that same list. Id DESC puts
     * the newest first, so Ids 1, 2, 3 come out as 3, 2, 1.
     */
    public static ArrayList<ItemAudios> consultarListaAudios(Context context, ArrayList<ItemAudios> listaAudios){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Audios", null,1);
        SQLiteDatabase bdAudios = conexion.getReadableDatabase();
        Cursor cursor = bdAudios.rawQuery("SELECT * FROM tblAudio ORDER BY Id DESC", null);
        // Column indexes are looked up by name once, before the loop, so the reads do not depend
        // on the table's column order.
        int indiceTitulo = cursor.getColumnIndex("Titulo");
        int indiceNombreArchivo = cursor.getColumnIndex("NombreArchivo");
        int indiceRuta = cursor.getColumnIndex("Ruta");
        int indiceExtension = cursor.getColumnIndex("ExtensionArchivo");

        while (cursor.moveToNext()){
            ItemAudios lista=new ItemAudios();
            lista.setFoto(R.drawable.ic_audio_item);
            lista.setTitulo(cursor.getString(indiceTitulo));
            lista.setNombreArchivo(cursor.getString(indiceNombreArchivo));
            lista.setRuta(cursor.getString(indiceRuta));
            lista.setExtension(cursor.getString(indiceExtension));
            listaAudios.add(lista);
        }
        cursor.close();
        bdAudios.close();
        return listaAudios;
    }

    public static void consultarAudio(String ruta, Context context, EditText editText1, EditText editText2,  EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context, "bd_Audios", null, 1);
        SQLiteDatabase bdAudios = conexion.getReadableDatabase();

        Cursor cursor = bdAudios.query("tblAudio", new String[]{"Titulo", "Ruta", "Descripcion"}, "Ruta=?", new String[]{ruta}, null, null, null);
        // Ruta is UNIQUE, so at most one row can match; the Ruta passed in must be one that is
        // stored.
        cursor.moveToFirst();
        int indiceTitulo = cursor.getColumnIndex("Titulo");
        int indiceDescripcion = cursor.getColumnIndex("Descripcion");

        editText1.setText(cursor.getString(indiceTitulo));
        Audios.setTitulo(editText1.getText().toString());
        // The file name field shows the selection held by ActivityAudios, not the stored
        // NombreArchivo.
        editText2.setText(ActivityAudios.getAudioSeleccionado());
        Audios.setRuta(ActivityAudios.getRutaAudioSeleccionado());
        Audios.setNombreArchivo(editText2.getText().toString());
        editText4.setText(cursor.getString(indiceDescripcion));

        cursor.close();
        bdAudios.close();
    }

    public static void eliminarAudio(String ruta, Context context){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Audios", null,1);
        SQLiteDatabase bdAudios = conexion.getWritableDatabase();
        bdAudios.delete("tblAudio", "Ruta=?", new String[]{ruta});
        bdAudios.close();
    }

}
