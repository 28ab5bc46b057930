/*
 * Defines the SQLite schema for every database file the ExecDbProcess classes open. onCreate
 * creates six tables, one per kind of saved item. onUpgrade drops and recreates each table, so an
 * upgrade discards all stored rows. Media tables key their rows by a UNIQUE Ruta, links by a
 * UNIQUE Url and places by a UNIQUE Coordenadas string.
 */
package renriro.smartopic_directory.Datos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConexionSqliteOpenHelper extends SQLiteOpenHelper {

    /**
     * Passes everything straight to SQLiteOpenHelper, where the name picks the database file.
     * Every caller shown uses version 1, so onUpgrade runs only if that number is raised.
     */
    public ConexionSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super (context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase bd){
        // All six tables are created in whichever database file the caller opens. IF NOT EXISTS
        // lets onUpgrade call this repeatedly without failing on tables that are still present.
        bd.execSQL("CREATE TABLE IF NOT EXISTS tblEnlace (Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, Titulo TEXT, Url TEXT  NOT NULL UNIQUE, Descripcion TEXT)");

        bd.execSQL("CREATE TABLE IF NOT EXISTS tblImagen (Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, Titulo TEXT, NombreArchivo TEXT, Ruta TEXT  NOT NULL UNIQUE, ExtensionArchivo TEXT, Descripcion TEXT)");

        bd.execSQL("CREATE TABLE IF NOT EXISTS tblVideo (Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, Titulo TEXT, NombreArchivo TEXT, Ruta TEXT  NOT NULL UNIQUE, ExtensionArchivo TEXT, Descripcion TEXT)");
        bd.execSQL("CREATE TABLE IF NOT EXISTS tblAudio (Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, Titulo TEXT, NombreArchivo TEXT, Ruta TEXT  NOT NULL UNIQUE, ExtensionArchivo TEXT, Descripcion TEXT)");
        bd.execSQL("CREATE TABLE IF NOT EXISTS tblDocumento (Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, Titulo TEXT, NombreArchivo TEXT, Ruta TEXT  NOT NULL UNIQUE, ExtensionArchivo TEXT, Descripcion TEXT)");

        // Only the coordinate pair is unique: two places may share a latitude or a longitude.
        bd.execSQL("CREATE TABLE IF NOT EXISTS tblUbicacion (Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, Lugar TEXT, Region TEXT, Latitud TEXT  NOT NULL, Longitud TEXT  NOT NULL, Coordenadas TEXT NOT NULL UNIQUE, Descripcion TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase bd, int oldVersion, int newVersion){
        bd.execSQL(" DROP TABLE IF EXISTS tblEnlace");
        // onCreate runs after each single drop, while the other tables still exist; IF NOT EXISTS
        // lets it create just the dropped one.
        onCreate(bd);

        bd.execSQL(" DROP TABLE IF EXISTS tblImagen");
        onCreate(bd);

        bd.execSQL(" DROP TABLE IF EXISTS tblVideo");
        onCreate(bd);

        bd.execSQL(" DROP TABLE IF EXISTS tblAudio");
        onCreate(bd);

        bd.execSQL(" DROP TABLE IF EXISTS tblDocumento");
        onCreate(bd);

        bd.execSQL(" DROP TABLE IF EXISTS tblUbicacion");
        onCreate(bd);
    }

}
