/*
 * Holds one audio record's id, title, file name, extension, path and description in static fields,
 * so every Audios object and every caller read and write the same single set of values. The
 * constructor and the static setters both write into that shared state, and whichever ran last
 * wins.
 */
package renriro.smartopic_directory.Entidades;

public class Audios {

    private static Integer id;
    private static String titulo;
    private static String nombreArchivo;
    private static String extension;
    private static String ruta;
    private static String descripcion;

    public static Integer getId() {
        return id;
    }

    public static void setId(Integer id) {
        Audios.id = id;
    }

    public static String getTitulo() {
        return titulo;
    }

    public static void setTitulo(String titulo) {
        Audios.titulo = titulo;
    }

    public static String getNombreArchivo() {
        return nombreArchivo;
    }

    public static void setNombreArchivo(String nombreArchivo) {
        Audios.nombreArchivo = nombreArchivo;
    }

    public static String getExtension() {
        return extension;
    }

    public static void setExtension(String extension) {
        Audios.extension = extension;
    }

    public static String getRuta() {
        return ruta;
    }

    public static void setRuta(String ruta) {
        Audios.ruta = ruta;
    }

    public static String getDescripcion() {
        return descripcion;
    }

    public static void setDescripcion(String descripcion) {
        Audios.descripcion = descripcion;
    }

    /**
     * Overwrites id, file name, path and description for the whole class; title and extension keep
     * whatever a setter last stored, or null if none ran.
     */
    public Audios(Integer id, String nombreArchivo, String ruta, String descripcion){

        Audios.id = id;
        Audios.nombreArchivo = nombreArchivo;
        Audios.ruta = ruta;
        Audios.descripcion = descripcion;

    }


}
