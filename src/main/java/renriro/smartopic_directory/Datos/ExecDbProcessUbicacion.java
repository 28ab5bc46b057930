/*
 * Stores and reads saved places in tblUbicacion of the "bd_Ubicaciones" database. Place name,
 * region and description come from EditText fields; latitude, longitude and the combined
 * coordinates come from TextView fields. The Coordenadas string is the UNIQUE column and the key
 * for editing, loading and deleting a place. It must therefore be passed in the exact trimmed form
 * that registrarUbicacion stored. Each method opens its own helper and closes the database before
 * returning.
 */
package renriro.smartopic_directory.Datos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import renriro.smartopic_directory.ItemUbicaciones;
import renriro.smartopic_directory.R;

public class ExecDbProcessUbicacion{

    /**
     * Coordenadas is UNIQUE, so registering the same coordinates again makes the insert throw.
     */
    public static void registrarUbicacion(Context context, EditText editText1, EditText editText2, TextView textView1, TextView textView2, TextView texto_coord, EditText editText5){
        // A new helper per call opens "bd_Ubicaciones", which is separate from the files the other
        // classes use.
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Ubicaciones", null,1);
        SQLiteDatabase bdUbicaciones = conexion.getWritableDatabase();

        // Every value is trimmed, so later lookups by Coordenadas must use the trimmed text.
        // Registering the same coordinates again violates UNIQUE and makes the insert throw.
        bdUbicaciones.execSQL("INSERT INTO tblUbicacion (Lugar, Region, Latitud, Longitud, Coordenadas, Descripcion) VALUES " +
                "( ?, ?, ?, ?, ?, ?) ", new Object[]{
                editText1.getText().toString().trim(),
                editText2.getText().toString().trim(),
                textView1.getText().toString().trim(),
                textView2.getText().toString().trim(),
                texto_coord.getText().toString().trim(),
                editText5.getText().toString().trim()});
        bdUbicaciones.close();
    }

    public static void  editarUbicacion(Context context, String coords, EditText editText1, EditText editText2,  EditText editText5){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Ubicaciones",null,1);
        SQLiteDatabase bdUbicaciones = conexion.getWritableDatabase();

        // Only Lugar, Region and Descripcion change, and they are stored untrimmed. The coordinate
        // columns cannot be edited here.
        ContentValues values = new ContentValues();
        values.put("Lugar", editText1.getText().toString());
        values.put("Region", editText2.getText().toString());
        values.put("Descripcion", editText5.getText().toString());

        // coords is matched untrimmed, unlike in consultarUbicacion, which trims it first. If
        // nothing matches, nothing changes.
        bdUbicaciones.update("tblUbicacion", values, "Coordenadas=?", new String[]{coords});
        bdUbicaciones.close();
    }

    public static void consultarUbicacion(Context context, EditText editText1, EditText editText2, String lati, TextView latitud, String longi, TextView longitud, EditText editText5, TextView coordenadasTexto, String coord) throws SQLException {
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context, "bd_Ubicaciones", null,1);
        SQLiteDatabase bdUbicaciones = conexion.getReadableDatabase();

        // Trimming matches the form registrarUbicacion stored. The untrimmed coord is still what
        // gets displayed below.
        String coordCodigo = coord.trim();

        Cursor cursor = bdUbicaciones.query("tblUbicacion", new String[]{"Lugar","Region", "Descripcion"}, "Coordenadas=?", new String[]{coordCodigo}, null, null, null);
        // Coordenadas is UNIQUE, so at most one row can match; the coordinates given must be
        // stored.
        cursor.moveToFirst();
        int indiceLugar = cursor.getColumnIndex("Lugar");
        int indiceRegion = cursor.getColumnIndex("Region");
        int indiceDescripcion = cursor.getColumnIndex("Descripcion");

        editText1.setText(cursor.getString(indiceLugar));
        editText2.setText(cursor.getString(indiceRegion));
        // Latitude and longitude are shown from the arguments, not read from the row.
        latitud.setText(lati);
        longitud.setText(longi);
        editText5.setText(cursor.getString(indiceDescripcion));
        coordenadasTexto.setText(coord);
        cursor.close();
        bdUbicaciones.close();
    }

    /**
     * Appends the rows newest first to the caller's list, without clearing it, and returns that
     * list. Each item keeps the separate latitude and longitude as well as the combined coordinate
     * text.
     */
    public static ArrayList<ItemUbicaciones> consultarListaUbicaciones(Context context, ArrayList<ItemUbicaciones> listaUbicaciones){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Ubicaciones", null,1);
        SQLiteDatabase bdUbicaciones = conexion.getReadableDatabase();
        Cursor cursor = bdUbicaciones.rawQuery("SELECT * FROM tblUbicacion ORDER BY Id DESC", null);
        // Indexes are looked up by name, so the loop does not depend on the table's column order.
        int indiceLugar = cursor.getColumnIndex("Lugar");
        int indiceRegion = cursor.getColumnIndex("Region");
        int indiceLatitud = cursor.getColumnIndex("Latitud");
        int indiceLongitud = cursor.getColumnIndex("Longitud");
        int indiceCoordenadas = cursor.getColumnIndex("Coordenadas");

        while (cursor.moveToNext()){
            ItemUbicaciones lista=new ItemUbicaciones();
            lista.setFoto(R.drawable.ic_direccion_yellow);
            lista.setNombreLugar(cursor.getString(indiceLugar));
            lista.setRegion(cursor.getString(indiceRegion));
            lista.setCoordenadas(cursor.getString(indiceCoordenadas));
            lista.setLatitud(cursor.getString(indiceLatitud));
            lista.setLongitud(cursor.getString(indiceLongitud));
            listaUbicaciones.add(lista);
        }
        cursor.close();
        bdUbicaciones.close();
        return listaUbicaciones;
    }

    public static void eliminarUbicacion(String coords, Context context){
        ConexionSqliteOpenHelper conexion =
                new ConexionSqliteOpenHelper(context,"bd_Ubicaciones", null,1);
        SQLiteDatabase bdUbicacion = conexion.getWritableDatabase();
        // coords is used as given, untrimmed. The call deletes the one row with that exact text,
        // or none.
        bdUbicacion.delete("tblUbicacion", "Coordenadas=?", new String[]{coords});
        bdUbicacion.close();
    }



}
