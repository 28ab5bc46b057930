/*
 * Stores and reads image entries in tblImagen of the "bd_Imagenes" database, moving values between
 * form EditText fields and rows. Ruta, the UNIQUE column, is the key for editing, loading and
 * deleting. Each method opens its own helper and closes the database before it returns.
 * consultarImagen also fills static fields on Fotos, taking the file name and path from
 * ActivityImagenes rather than from the row.
 */
package renriro.smartopic_directory.Datos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.util.ArrayList;

import renriro.smartopic_directory.ActivityImagenes;
import renriro.smartopic_directory.Entidades.Fotos;
import renriro.smartopic_directory.ItemImagenes;
import renriro.smartopic_directory.R;

public class ExecDbProcessImagen {

    /**
     * A Ruta that already exists makes execSQL throw.
     */
    public static void registrarImagen(Context context, EditText editText1, EditText editText2, String extension, String ruta, EditText editText4){
        // Each call builds a new helper; "bd_Imagenes" is its own database file.
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Imagenes",null,1);
        SQLiteDatabase bdImagenes = conexion.getWritableDatabase();

        bdImagenes.execSQL("INSERT INTO tblImagen (Titulo, NombreArchivo, ExtensionArchivo, Ruta, Descripcion) VALUES " +
                "( ?, ?, ?, ?, ?) ", new Object[]{
                editText1.getText().toString().trim(),
                editText2.getText().toString().trim(),
                extension.trim(),
                ruta.trim(),
                editText4.getText().toString().trim()});
        bdImagenes.close();
    }

    public static void editarImagen(String ruta, Context context, EditText editText1, EditText editText2,  EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Imagenes", null,1);
        SQLiteDatabase bdImagenes = conexion.getWritableDatabase();

        // The title, file name and description are replaced untrimmed. Ruta and ExtensionArchivo
        // keep their registered values.
        ContentValues values = new ContentValues();
        values.put("Titulo", editText1.getText().toString());
        values.put("NombreArchivo", editText2.getText().toString());
        values.put("Descripcion", editText4.getText().toString());

        // Matches the exact Ruta text; if nothing matches, nothing is updated.
        bdImagenes.update("tblImagen", values, "Ruta=?", new String[]{ruta});

        bdImagenes.close();
    }

    public static void consultarImagen(String ruta, Context context, EditText editText1, EditText editText2,  EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context, "bd_Imagenes", null, 1);
        SQLiteDatabase bdImagen = conexion.getReadableDatabase();

        Cursor cursor = bdImagen.query("tblImagen", new String[]{"Titulo", "Ruta", "Descripcion"}, "Ruta=?", new String[]{ruta}, null, null, null);
        // Ruta is UNIQUE, so at most one row can match; the ruta given must be one that is stored.
        cursor.moveToFirst();
        int indiceTitulo = cursor.getColumnIndex("Titulo");
        int indiceDescripcion = cursor.getColumnIndex("Descripcion");

        editText1.setText(cursor.getString(indiceTitulo));
        Fotos.setTitulo(editText1.getText().toString());
        // Shows the selected name held by ActivityImagenes, not the stored NombreArchivo.
        editText2.setText(ActivityImagenes.getImgSeleccionada());
        Fotos.setRuta(ActivityImagenes.getRutaImgSeleccionada());
        Fotos.setNombreArchivo(editText2.getText().toString());
        editText4.setText(cursor.getString(indiceDescripcion));

        cursor.close();
        bdImagen.close();
    }

    /**
     * Appends every row to the caller's list without clearing it and returns the same list. Rows
     * come newest first by Id DESC, so Ids 4 and 7 come out as 7, then 4.
     */
    public static ArrayList<ItemImagenes> consultarListaImagenes(Context context, ArrayList<ItemImagenes> listaFotos){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Imagenes", null,1);
        SQLiteDatabase bdImagenes = conexion.getReadableDatabase();
        Cursor cursor = bdImagenes.rawQuery("SELECT * FROM tblImagen ORDER BY Id DESC", null);
        int indiceRuta= cursor.getColumnIndex("Ruta");
        int indiceExtension = cursor.getColumnIndex("ExtensionArchivo");

        while (cursor.moveToNext()){
            ItemImagenes lista=new ItemImagenes();
            // Every item gets the same placeholder drawable; no image data is read here.
            lista.setFoto(R.drawable.ellipsis);
            // SELECT * keeps the table's column order, so index 1 is Titulo and index 2 is
            // NombreArchivo.
            lista.setTitulo(cursor.getString(1));
            lista.setNombreArchivo(cursor.getString(2));
            lista.setRuta(cursor.getString(indiceRuta));
            lista.setExtension(cursor.getString(indiceExtension));
            listaFotos.add(lista);
        }
        cursor.close();
        bdImagenes.close();
        return listaFotos;
    }

    public static void eliminarImagen(String ruta, Context context){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Imagenes", null,1);
        SQLiteDatabase bdImagenes = conexion.getWritableDatabase();
        // Deletes only the table row; nothing here touches a file at that path.
        bdImagenes.delete("tblImagen", "Ruta=?", new String[]{ruta});
        bdImagenes.close();
    }




}
