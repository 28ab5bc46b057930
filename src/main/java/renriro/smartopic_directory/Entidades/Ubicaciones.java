/*
 * Keeps one place's id, name, region, latitude, longitude, coordinates and description in static
 * fields, so all Ubicaciones objects share a single location and the last constructor or setter
 * call determines what every getter returns.
 */
package renriro.smartopic_directory.Entidades;

public class Ubicaciones {

    private static Integer id;
    private static String nombreLugar;
    private static String region;
    /**
     * Latitude, longitude and the coordinates string are stored independently; nothing here
     * derives one from the others, so setting latitud or longitud leaves coordenadas as it was and
     * vice versa.
     */
    private static String latitud;
    private static String longitud;
    private static String coordenadas;
    private static String descripcion;

    /**
     * Writes five of the seven shared fields; latitud and longitud are left as previously set, or
     * null if never set.
     */
    public Ubicaciones(Integer id, String nombreLugar, String region, String coordenadas, String descripcion){

        Ubicaciones.id = id;
        Ubicaciones.nombreLugar = nombreLugar;
        Ubicaciones.region = region;
        Ubicaciones.coordenadas = coordenadas;
        Ubicaciones.descripcion = descripcion;
    }

    public static Integer getId() {
        return id;
    }

    public static void setId(Integer id) {
        Ubicaciones.id = id;
    }

    public static String getNombreLugar() {
        return nombreLugar;
    }

    public static void setNombreLugar(String nombreLugar) {
        Ubicaciones.nombreLugar = nombreLugar;
    }

    public static String getRegion() {
        return region;
    }

    public static void setRegion(String region) {
        Ubicaciones.region = region;
    }

    public static String getLatitud() {
        return latitud;
    }

    public static void setLatitud(String latitud) {
        Ubicaciones.latitud = latitud;
    }

    public static String getLongitud() {
        return longitud;
    }

    public static void setLongitud(String longitud) {
        Ubicaciones.longitud = longitud;
    }

    public static String getDescripcion() {
        return descripcion;
    }

    public static void setDescripcion(String descripcion) {
        Ubicaciones.descripcion = descripcion;
    }

    public static String getCoordenadas() {
        return coordenadas;
    }

    public static void setCoordenadas(String coordenadas) {
        Ubicaciones.coordenadas = coordenadas;
    }

}
