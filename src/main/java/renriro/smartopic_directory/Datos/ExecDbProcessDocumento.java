/*
 * Stores and reads document entries in tblDocumento of the "bd_Documentos" database, moving values
 * between form EditText fields and table rows. Ruta, the UNIQUE column, is the key for editing,
 * loading and deleting one entry. Every method opens its own helper and closes the database before
 * returning. consultarDocumento also fills static fields on Documentos, taking the file name and
 * path from ActivityDocumentos instead of from the row.
 */
package renriro.smartopic_directory.Datos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.util.ArrayList;

import renriro.smartopic_directory.ActivityDocumentos;
import renriro.smartopic_directory.Entidades.Documentos;
import renriro.smartopic_directory.ItemDocumentos;
import renriro.smartopic_directory.R;

public class ExecDbProcessDocumento {

    /**
     * A Ruta that already exists makes execSQL throw.
     */
    public static void registrarDocumento(Context context, EditText editText1, EditText editText2, String extension, String ruta, EditText editText4){
        // Each call builds a new helper. "bd_Documentos" is a separate file from the ones the
        // audio, image, link and place classes use.
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Documentos", null,1);
        SQLiteDatabase bdDocumento = conexion.getWritableDatabase();

        bdDocumento.execSQL("INSERT INTO tblDocumento (Titulo, NombreArchivo, ExtensionArchivo, Ruta, Descripcion) VALUES " +
                "( ?, ?, ?, ?, ?) ", new Object[]{
                editText1.getText().toString().trim(),
                editText2.getText().toString().trim(),
                extension.trim(),
                ruta.trim(),
                editText4.getText().toString().trim()});
        bdDocumento.close();

    }

    public static void editarDocumento(String ruta, Context context, EditText editText1, EditText editText2,  EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Documentos", null,1);
        SQLiteDatabase bdDocumento = conexion.getWritableDatabase();

        // Only the title, file name and description are rewritten, untrimmed. Ruta and
        // ExtensionArchivo stay as they were registered.
        ContentValues values = new ContentValues();
        values.put("Titulo", editText1.getText().toString());
        values.put("NombreArchivo", editText2.getText().toString());
        values.put("Descripcion", editText4.getText().toString());

        // Matches the exact Ruta text; if nothing matches, the table is left unchanged.
        bdDocumento.update("tblDocumento", values, "Ruta=?", new String[]{ruta});

        bdDocumento.close();
    }

    /**
     * Appends the rows newest first to the given list, which is not cleared, and returns the same
     * list object.
     */
    public static ArrayList<ItemDocumentos> consultarListaDocumentos(Context context, ArrayList<ItemDocumentos> listaDocumetos){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Documentos", null,1);
        SQLiteDatabase bdDocumentos = conexion.getReadableDatabase();
        // SELECT * is needed so that the positional reads below line up with the table's column
        // order.
        Cursor cursor = bdDocumentos.rawQuery("SELECT * FROM tblDocumento ORDER BY Id DESC", null);
        int indiceRuta= cursor.getColumnIndex("Ruta");
        int indiceExtension = cursor.getColumnIndex("ExtensionArchivo");

        while (cursor.moveToNext()){
            ItemDocumentos lista=new ItemDocumentos();
            lista.setFoto(R.drawable.documentitem);
            // These positional reads follow the CREATE TABLE order: Id is 0, Titulo is 1 and
            // NombreArchivo is 2. Reordering the columns would break them.
            lista.setTitulo(cursor.getString(1));
            lista.setNombreArchivo(cursor.getString(2));
            lista.setRuta(cursor.getString(indiceRuta));
            lista.setExtension(cursor.getString(indiceExtension));
            listaDocumetos.add(lista);
        }
        cursor.close();
        bdDocumentos.close();
        return listaDocumetos;
    }

    public static void consultarDocumento(String ruta, Context context, EditText editText1, EditText editText2,  EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context, "bd_Documentos", null, 1);
        SQLiteDatabase bdDocumento = conexion.getReadableDatabase();

        Cursor cursor = bdDocumento.query("tblDocumento", new String[]{"Titulo", "Ruta", "Descripcion"}, "Ruta=?", new String[]{ruta}, null, null, null);
        // Because Ruta is UNIQUE, at most one row can match; the Ruta passed in must be one that
        // is stored.
        cursor.moveToFirst();
        int indiceTitulo = cursor.getColumnIndex("Titulo");
        int indiceDescripcion = cursor.getColumnIndex("Descripcion");

        editText1.setText(cursor.getString(indiceTitulo));
        Documentos.setTitulo(editText1.getText().toString());
        // The file name shown comes from ActivityDocumentos's selection, not from the stored
        // NombreArchivo.
        editText2.setText(ActivityDocumentos.getDocSeleccionado());
        Documentos.setRuta(ActivityDocumentos.getRutaDocSeleccionado());
        Documentos.setNombreDocumento(editText2.getText().toString());
        editText4.setText(cursor.getString(indiceDescripcion));

        cursor.close();
        bdDocumento.close();
    }

    public static void eliminarDocumento(String ruta, Context context){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Documentos", null,1);
        SQLiteDatabase bdDocumento = conexion.getWritableDatabase();
        // Removes the single row with this Ruta, or nothing if none matches.
        bdDocumento.delete("tblDocumento", "Ruta=?", new String[]{ruta});
        bdDocumento.close();
    }


}
