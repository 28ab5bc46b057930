/*
 * Checks that opening each of the six list screens leaves no SQLite database open, and that
 * reopening the links database with schema version 2 leaves six tables whose names start with
 * "tbl". abiertas lists the databases open at a given moment, and the first test compares that
 * list before and after the screens are opened.
 */
package renriro.smartopic_directory;

import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static renriro.smartopic_directory.Pantallas.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import renriro.smartopic_directory.Datos.ConexionSqliteOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class DatosTest {

    /** The databases that are open now. */
    private static List<SQLiteDatabase> abiertas() {
        // Reads SQLiteDatabase's private static registry by reflection, then keeps only the keys
        // that still report isOpen, so closed databases do not count.
        Map<SQLiteDatabase, Object> activas = ReflectionHelpers.getStaticField(SQLiteDatabase.class, "sActiveDatabases");
        List<SQLiteDatabase> abiertas = new ArrayList<>();
        // The framework guards this map with its own monitor, so iterating it without that lock
        // could race with a database being opened or closed.
        synchronized (activas) {
            for (SQLiteDatabase bd : activas.keySet()) {
                if (bd.isOpen()) abiertas.add(bd);
            }
        }
        return abiertas;
    }

    @Test
    public void lasListasCierranSusBasesDeDatos() {
        // The snapshot is taken first so that databases opened before this test are excluded and
        // only those left by the six screens are reported.
        List<SQLiteDatabase> antes = abiertas();
        abrir(ActivityEnlaces.class);
        abrir(ActivityDocumentos.class);
        abrir(ActivityAudios.class);
        abrir(ActivityImagenes.class);
        abrir(ActivityVideos.class);
        abrir(ActivityUbicaciones.class);
        List<String> nuevas = new ArrayList<>();
        for (SQLiteDatabase bd : abiertas()) {
            // Only the file name is kept, so a failure reads as a list such as [bd_Enlaces] rather
            // than as object references.
            if (!antes.contains(bd)) nuevas.add(new File(bd.getPath()).getName());
        }
        assertEquals(emptyList(), nuevas);
    }

    @Test
    public void unaVersionNuevaDelEsquemaRehaceLasSeisTablas() {
        abrir(ActivityEnlaces.class);
        // The links screen runs first so that bd_Enlaces exists; asking for version 2 with a null
        // cursor factory then runs the helper's upgrade path on it.
        SQLiteDatabase bd = new ConexionSqliteOpenHelper(RuntimeEnvironment.getApplication(), "bd_Enlaces", null, 2).getWritableDatabase();
        // LIKE "tbl%" matches any table name beginning with tbl, so exactly six such tables must
        // exist after the upgrade.
        assertEquals(6, DatabaseUtils.queryNumEntries(bd, "sqlite_master", "type=? AND name LIKE ?", new String[]{"table", "tbl%"}));
        bd.close();
    }
}
