/*
 * Stores and reads saved links in tblEnlace of the "bd_Enlaces" database, copying values between
 * form EditText fields and table rows. Url is the UNIQUE column and the key for editing, loading
 * and deleting an entry. Unlike the file-based classes, editarEnlace can rewrite that key itself.
 * Each method opens its own helper and closes the database before returning.
 */
package renriro.smartopic_directory.Datos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.EditText;

import java.util.ArrayList;

import renriro.smartopic_directory.Entidades.Enlaces;
import renriro.smartopic_directory.ItemEnlaces;
import renriro.smartopic_directory.R;

public class ExecDbProcessEnlace {

    /**
     * Trims all three fields before inserting. A Url that is already stored violates UNIQUE and
     * makes execSQL throw.
     */
    public static void registrarEnlace(Context context, EditText editText1, EditText editText2, EditText editText3){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Enlaces", null,1);
        SQLiteDatabase bdEnlaces = conexion.getWritableDatabase();

        bdEnlaces.execSQL("INSERT INTO tblEnlace (Titulo, Url, Descripcion) VALUES " +
                "( ?, ?, ?) ", new Object[]{
                editText1.getText().toString().trim(),
                editText2.getText().toString().trim(),
                editText3.getText().toString().trim()});
        bdEnlaces.close();
    }

    public static void editarEnlace(String url, Context context, EditText editText1, EditText editText2,  EditText editText4){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Enlaces",null,1);
        SQLiteDatabase bdEnlaces = conexion.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Titulo", editText1.getText().toString());
        // The Url itself can change here. The row is found by the old url argument, and the new
        // text must not match another row's Url.
        values.put("Url", editText2.getText().toString());
        values.put("Descripcion", editText4.getText().toString());

        bdEnlaces.update("tblEnlace", values, "Url=?", new String[]{url});

        bdEnlaces.close();
    }

    /**
     * Appends the rows newest first to the caller's list, without clearing it, and returns that
     * list.
     */
    public static ArrayList<ItemEnlaces> consultarListaEnlaces(Context context, ArrayList<ItemEnlaces> listaEnlaces){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Enlaces", null,1);
        SQLiteDatabase bdEnlaces = conexion.getReadableDatabase();
        Cursor cursor = bdEnlaces.rawQuery("SELECT * FROM tblEnlace ORDER BY Id DESC", null);

        while (cursor.moveToNext()){
            ItemEnlaces lista=new ItemEnlaces();
            // API 23 (M) and later get the drawable icon; older versions fall back to the mipmap
            // resource.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                lista.setFoto(R.drawable.ic_itemenlace);
            }
            else{
                lista.setFoto(R.mipmap.ic_itemenlace);
            }

            // SELECT * returns Id, Titulo and Url in table order, so index 1 is the title and
            // index 2 is the link.
            lista.setTitulo(cursor.getString(1));
            lista.setUrl(cursor.getString(2));
            listaEnlaces.add(lista);
        }
        cursor.close();
        bdEnlaces.close();
        return listaEnlaces;
    }

    public static void consultarEnlace(String url, Context context, EditText editText1, EditText editText2,  EditText editText3){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context, "bd_Enlaces", null, 1);
        SQLiteDatabase bdEnlaces = conexion.getReadableDatabase();

        Cursor cursor = bdEnlaces.query("tblEnlace", new String[]{"Titulo","Url", "Descripcion"}, "Url=?", new String[]{url}, null, null, null);
        // Url is UNIQUE, so at most one row can match; the url passed in must be one that is
        // stored.
        cursor.moveToFirst();

        // Indexes 0 to 2 follow the projection above (Titulo, Url, Descripcion), not the table's
        // column order.
        editText1.setText(cursor.getString(0));
        Enlaces.setTitulo(editText1.getText().toString());
        editText2.setText(cursor.getString(1));
        Enlaces.setLink(editText2.getText().toString());
        editText3.setText(cursor.getString(2));

        cursor.close();
        bdEnlaces.close();
    }

    public static void eliminarEnlace(String url, Context context){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Enlaces",null,1);
        SQLiteDatabase bdEnlace = conexion.getWritableDatabase();
        bdEnlace.delete("tblEnlace", "Url=?", new String[]{url});
        bdEnlace.close();
    }
}
