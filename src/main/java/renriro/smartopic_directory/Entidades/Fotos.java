/*
 * Holds one photo record, including a java.util.Date, in static fields shared by every Fotos
 * object and every caller. Constructing a Fotos writes all seven values at once, while the static
 * setters change them one at a time; either way the previous record is lost.
 */
package renriro.smartopic_directory.Entidades;

import java.util.Date;

public class Fotos {

    private static Integer id;
    private static String titulo;
    private static String nombreArchivo;
    private static String extension;
    private static String ruta;
    /**
     * The Date reference itself is stored and returned, so a caller that mutates the Date it
     * passed in or got back changes this stored value too.
     */
    private static Date fecha;
    private static String descripcion;

    public static Integer getId() {
        return id;
    }

    public static void setId(Integer id) {
        Fotos.id = id;
    }

    public static String getTitulo() {
        return titulo;
    }

    public static void setTitulo(String titulo) {
        Fotos.titulo = titulo;
    }

    public static String getNombreArchivo() {
        return nombreArchivo;
    }

    public static void setNombreArchivo(String nombreArchivo) {
        Fotos.nombreArchivo = nombreArchivo;
    }

    public static String getExtension() {
        return extension;
    }

    public static void setExtension(String extension) {
        Fotos.extension = extension;
    }

    public static String getRuta() {
        return ruta;
    }

    public static void setRuta(String ruta) {
        Fotos.ruta = ruta;
    }

    public static Date getFecha() {
        return fecha;
    }

    public static void setFecha(Date fecha) {
        Fotos.fecha = fecha;
    }

    public static String getDescripcion() {
        return descripcion;
    }

    public static void setDescripcion(String descripcion) {
        Fotos.descripcion = descripcion;
    }

    /**
     * Every field is assigned here, so after construction no value from an earlier record remains,
     * unlike the constructors of Audios and Documentos.
     */
    public Fotos(Integer id, String titulo, String nombreArchivo, String extension, String ruta, Date fecha, String descripcion){

        Fotos.id = id;
        Fotos.titulo = titulo;
        Fotos.nombreArchivo = nombreArchivo;
        Fotos.extension = extension;
        Fotos.ruta = ruta;
        Fotos.fecha = fecha;
        Fotos.descripcion = descripcion;
    }

}
