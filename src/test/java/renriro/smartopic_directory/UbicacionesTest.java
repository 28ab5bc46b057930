/*
 * Tests the saved-places screens: the list, the registration form that fills coordinates and
 * address from the GPS, and the edit, details, map and delete actions reached from a row. Geocoder
 * is replaced by a shadow whose answer comes from a static list, and each test starts with fine
 * location permission granted and GPS enabled. fijar sets the address the lookup will give and
 * then pushes a GPS fix. registrar and conDosLugares chain the add flow through the screens each
 * step starts.
 */
package renriro.smartopic_directory;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renriro.smartopic_directory.Pantallas.*;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UbicacionesTest.GeocoderDePrueba.class)
public class UbicacionesTest {

    /** The device's address lookup: answers with the address the test gives. */
    @Implements(Geocoder.class)
    public static class GeocoderDePrueba {
        /**
         * Starts empty, so before any fijar a lookup finds no address; it is static so fijar can
         * set it without an instance.
         */
        static List<Address> direcciones = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
            // Returns the list as is, ignoring the coordinates and maximo, so the address is
            // whatever the last fijar set.
            return direcciones;
        }
    }

    @Before
    public void dispositivoConUbicacion() {
        // Both are set before any screen opens, so every form built in a test finds the permission
        // granted and the GPS provider on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A location fix from the GPS at that place, whose address the lookup gives. */
    private static void fijar(double latitud, double longitud, String direccion) {
        // The address is stored before the fix is simulated, so a lookup triggered by the fix
        // already sees it.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, direccion);
        GeocoderDePrueba.direcciones = asList(address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitud);
        fix.setLongitude(longitud);
        shadowOf(gps()).simulateLocation(fix);
        // Idling the main looper runs the work the fix posted before the caller reads the form.
        ShadowLooper.idleMainLooper();
    }

    private static FormUbicacion formularioDeAlta(ActivityUbicaciones lista) {
        pulsar(lista, R.id.floatingButtonAdd);
        return siguiente(lista);
    }

    /**
     * Returns the list screen the form starts after saving, not the one passed in, so callers must
     * keep using the returned screen.
     */
    private static ActivityUbicaciones registrar(ActivityUbicaciones lista, String lugar, double latitud, double longitud) {
        FormUbicacion form = formularioDeAlta(lista);
        fijar(latitud, longitud, "Calle " + lugar);
        escribir(form, R.id.txtLugar, lugar);
        pulsar(form, R.id.btnGuardar);
        return siguiente(form);
    }

    private static ActivityUbicaciones conDosLugares() {
        // Casa is saved first and Trabajo second, so the list shows Trabajo in row 0 and Casa in
        // row 1, as later tests expect.
        return registrar(registrar(abrir(ActivityUbicaciones.class), "Casa", 18.47, -69.9), "Trabajo", 18.5, -69.95);
    }

    private static RecyclerView filas(ActivityUbicaciones lista) {
        return lista.findViewById(R.id.recyclerUbicaciones);
    }

    /**
     * The coordinates dialog shows its message in the view with id nombreAudio.
     */
    private static String mensajeDelReproductor() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nombreAudio)).getText().toString();
    }

    @Test
    public void sinLugaresElAvisoAbreElRegistro() {
        ActivityUbicaciones lista = abrir(ActivityUbicaciones.class);
        TextView aviso = lista.findViewById(R.id.tvNingunElementoAgregado);
        assertEquals("Aun no tienes ninguna ubicacion guardada. Presiona el boton + para agregar una", aviso.getText().toString());
        aviso.performClick();
        FormUbicacion form = siguiente(lista);
        // The static operation value is read after the form opens; 1 marks this start as an
        // addition.
        assertEquals(1, ActivityUbicaciones.getOperacion());
        assertEquals("Registrar ubicacion actual...", form.getTitle().toString());
    }

    @Test
    public void elRegistroTomaLaUbicacionActualYLaLista() {
        ActivityUbicaciones lista = abrir(ActivityUbicaciones.class);
        FormUbicacion form = formularioDeAlta(lista);
        fijar(18.47, -69.9, "Calle El Conde 5, Santo Domingo");
        // The fix 18.47, -69.9 appears in separate labels and joined by a comma with no space in
        // the coordinates label.
        assertEquals("18.47", texto(form, R.id.labelLatitud));
        assertEquals("-69.9", texto(form, R.id.labelLongitud));
        assertEquals("18.47,-69.9", texto(form, R.id.labelCoordenadas));
        assertEquals("Calle El Conde 5, Santo Domingo", texto(form, R.id.txtRegion));
        escribir(form, R.id.txtLugar, "Casa");
        pulsar(form, R.id.btnGuardar);

        lista = registrar(siguiente(form), "Trabajo", 18.5, -69.95);
        // Newest first: Trabajo, saved after Casa, comes first in both columns.
        assertEquals(asList("Trabajo", "Casa"), columna(filas(lista), R.id.nombreLugar));
        assertEquals(asList("18.5,-69.95", "18.47,-69.9"), columna(filas(lista), R.id.coordenadas));
    }

    @Test
    public void laDireccionSigueALaUbicacionHastaQueSeEscribeYElFormularioDejaDeEscuchar() {
        ActivityUbicaciones lista = abrir(ActivityUbicaciones.class);
        pulsar(lista, R.id.floatingButtonAdd);
        // The form is built by hand instead of through siguiente, so its controller is kept for
        // the pause, stop and destroy at the end.
        ActivityController<FormUbicacion> alta = Robolectric.buildActivity(FormUbicacion.class, shadowOf(lista).getNextStartedActivity()).setup();
        FormUbicacion form = alta.get();
        fijar(18.47, -69.9, "Calle 1");
        fijar(18.48, -69.91, "Calle 2");
        // The region follows each new fix until the user types. After that, Calle 3 no longer
        // replaces it, but the coordinates still move to the newest fix.
        assertEquals("Calle 2", texto(form, R.id.txtRegion));
        escribir(form, R.id.txtRegion, "Mi barrio");
        fijar(18.49, -69.92, "Calle 3");
        assertEquals("Mi barrio", texto(form, R.id.txtRegion));
        assertEquals("18.49,-69.92", texto(form, R.id.labelCoordenadas));

        alta.pause().stop().destroy();
        // After destroy, the shadow location manager lists no update listener, so the form's
        // listener has been removed by then.
        assertEquals(emptyList(), shadowOf(gps()).getLocationUpdateListeners());
    }

    @Test
    public void elRegistroExigeLugarRegionYUnaUbicacion() {
        FormUbicacion form = formularioDeAlta(abrir(ActivityUbicaciones.class));
        escribir(form, R.id.txtLugar, "Casa");
        escribir(form, R.id.txtRegion, "Calle 1");
        pulsar(form, R.id.btnGuardar);
        // With place and region filled but no fix yet, saving opens a dialog instead of finishing.
        assertEquals("Antes de finalizar...", tituloDialogo());

        fijar(18.47, -69.9, "Calle 1");
        escribir(form, R.id.txtLugar, "");
        escribir(form, R.id.txtRegion, "");
        pulsar(form, R.id.btnGuardar);
        // With a fix but both fields empty, each field gets its own error and the form stays open.
        assertEquals("Este campo no puede quedar vacio", ((EditText) form.findViewById(R.id.txtLugar)).getError().toString());
        assertEquals("Este campo no puede quedar vacio", ((EditText) form.findViewById(R.id.txtRegion)).getError().toString());
        assertFalse(form.isFinishing());
    }

    @Test
    public void sinInternetSeAvisaYSePuedeGuardarIgual() {
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the warning appears as soon as the form
        // opens.
        shadowOf(red).setActiveNetworkInfo(null);
        ActivityUbicaciones lista = abrir(ActivityUbicaciones.class);
        FormUbicacion form = formularioDeAlta(lista);
        assertEquals("No hay conexion a Internet", tituloDialogo());
        // The no-internet dialog's negative button leads to a second notice, whose positive button
        // closes it and leaves the form usable.
        boton(dialogo(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Aviso importante", tituloDialogo());
        boton(dialogo(), DialogInterface.BUTTON_POSITIVE);

        fijar(18.47, -69.9, "Calle 1");
        escribir(form, R.id.txtLugar, "Casa");
        pulsar(form, R.id.btnGuardar);
        // Saving asks about the connection again; the negative answer still saves, as the single
        // Casa row shows.
        assertEquals("No hay conexion a Internet", tituloDialogo());
        boton(dialogo(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(asList("Casa"), columna(filas(siguiente(form)), R.id.nombreLugar));
    }

    @Test
    public void elDialogoDeCoordenadasEsperaALaUbicacion() {
        FormUbicacion form = formularioDeAlta(abrir(ActivityUbicaciones.class));
        // Before any fix, the coordinates dialog shows a waiting message; after fijar it lists the
        // coordinates, the latitude and the longitude.
        pulsar(form, R.id.labelVerCoordenadas);
        assertTrue(mensajeDelReproductor().startsWith("Lo sentimos, aun no hemos terminado de obtener su ubicacion."));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonClose).performClick();

        fijar(18.47, -69.9, "Calle 1");
        pulsar(form, R.id.labelVerCoordenadas);
        assertTrue(mensajeDelReproductor().contains("Coordenadas: 18.47,-69.9"));
        assertTrue(mensajeDelReproductor().contains("Latitud: 18.47"));
        assertTrue(mensajeDelReproductor().contains("Longitud: -69.9"));
    }

    @Test
    public void elIconoDeLaRegionMuestraElMapaDeLasCoordenadas() {
        ActivityUbicaciones lista = conDosLugares();
        FormUbicacion form = formularioDeAlta(lista);
        EditText region = form.findViewById(R.id.txtRegion);
        // A tap at x = 1, centred vertically, lands at the field's left edge, which this test
        // treats as the region icon; with no fix, it starts nothing.
        tocar(region, 1, region.getHeight() / 2f);
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        fijar(19.45, -70.7, "Calle 9, Santiago");
        tocar(region, 1, region.getHeight() / 2f);
        // With a fix, the map opens at those coordinates, passed as mlat and mlon query values.
        assertTrue(mapa(siguiente(form)).contains("mlat=19.45&mlon=-70.7"));

        // Row 1 is Casa, so its details screen maps Casa's stored 18.47, -69.9 and not the form's
        // newer fix.
        tocarFila(filas(lista), 1);
        elegir("Detalles");
        FormUbicacion detalles = siguiente(lista);
        region = detalles.findViewById(R.id.txtRegion);
        tocar(region, 1, region.getHeight() / 2f);
        assertTrue(mapa(siguiente(detalles)).contains("mlat=18.47&mlon=-69.9"));
    }

    private static String mapa(BuscarEnlace navegador) {
        // The map screen's WebView is taken as the first child of its content view; the last URL
        // it loaded holds the coordinates.
        WebView web = (WebView) ((ViewGroup) navegador.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void editarCambiaLosDatosPeroNoLasCoordenadas() {
        ActivityUbicaciones lista = conDosLugares();
        tocarFila(filas(lista), 1);
        // Row 1 is Casa, and the edit form starts with its place and the Calle Casa address that
        // registrar gave it.
        elegir("Editar datos");
        FormUbicacion form = siguiente(lista);
        assertEquals("Casa", texto(form, R.id.txtLugar));
        assertEquals("Calle Casa", texto(form, R.id.txtRegion));
        escribir(form, R.id.txtLugar, "Casa de playa");
        escribir(form, R.id.txtRegion, "Playa 3");
        escribir(form, R.id.txtDescripcion, "Fines de semana");
        pulsar(form, R.id.btnGuardar);
        // Saving an edit first asks for confirmation, and the positive button applies it.
        assertEquals("Desea modificar esta direccion?", tituloDialogo());
        boton(dialogo(), DialogInterface.BUTTON_POSITIVE);
        lista = siguiente(form);
        assertEquals(asList("Trabajo", "Casa de playa"), columna(filas(lista), R.id.nombreLugar));
        assertEquals(asList("Calle Trabajo", "Playa 3"), columna(filas(lista), R.id.region));
        // Both rows keep the coordinates they were registered with, so editing leaves them
        // unchanged.
        assertEquals(asList("18.5,-69.95", "18.47,-69.9"), columna(filas(lista), R.id.coordenadas));

        tocarFila(filas(lista), 1);
        elegir("Detalles");
        FormUbicacion detalles = siguiente(lista);
        assertEquals("Fines de semana", texto(detalles, R.id.txtDescripcion));
        // The details screen shows the new description and makes the place field non-focusable.
        assertFalse(detalles.findViewById(R.id.txtLugar).isFocusable());
    }

    @Test
    public void eliminarQuitaElLugarDeLaLista() {
        ActivityUbicaciones lista = conDosLugares();
        // Row 0 is Trabajo, so after Eliminar the next list screen shows only Casa.
        tocarFila(filas(lista), 0);
        elegir("Eliminar");
        assertEquals(asList("Casa"), columna(filas(siguiente(lista)), R.id.nombreLugar));
    }
}
