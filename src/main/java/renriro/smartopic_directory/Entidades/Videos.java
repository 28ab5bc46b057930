/*
 * Holds one video record in static fields, so every Videos object and every caller share the same
 * title, file name, extension, path, date and description. ExecDbProcessVideo.consultarVideo fills
 * title, path and file name through the static setters after reading a row, and other code can
 * read them back through the getters without holding an instance.
 */
package renriro.smartopic_directory.Entidades;

import java.util.Date;

public class Videos {

    private static Integer id;
    private static String titulo;
    private static String nombreArchivo;
    private static String extension;
    private static String ruta;
    private static Date fecha;
    private static String descripcion;

    public static Integer getId() {
        return id;
    }

    public static void setId(Integer id) {
        Videos.id = id;
    }

    public static String getTitulo() {
        return titulo;
    }

    public static void setTitulo(String titulo) {
        Videos.titulo = titulo;
    }

    public static String getNombreArchivo() {
        return nombreArchivo;
    }

    public static void setNombreArchivo(String nombreArchivo) {
        Videos.nombreArchivo = nombreArchivo;
    }

    public static String getExtension() {
        return extension;
    }

    public static void setExtension(String extension) {
        Videos.extension = extension;
    }

    public static String getRuta() {
        return ruta;
    }

    public static void setRuta(String ruta) {
        Videos.ruta = ruta;
    }

    public static Date getFecha() {
        return fecha;
    }

    public static void setFecha(Date fecha) {
        Videos.fecha = fecha;
    }

    public static String getDescripcion() {
        return descripcion;
    }

    public static void setDescripcion(String descripcion) {
        Videos.descripcion = descripcion;
    }

    /**
     * Overwrites all seven shared fields at once, discarding whatever record was stored before.
     */
    public Videos (Integer id, String titulo, String nombreArchivo, String extension, String ruta, Date fecha, String descripcion){

        Videos.id = id;
        Videos.titulo = titulo;
        Videos.nombreArchivo = nombreArchivo;
        Videos.extension = extension;
        Videos.ruta = ruta;
        Videos.fecha = fecha;
        Videos.descripcion = descripcion;
    }

    /**
     * Creating an instance this way changes nothing, so the values from the last constructor or
     * setter call stay in place.
     */
    public Videos (){

    }

}
