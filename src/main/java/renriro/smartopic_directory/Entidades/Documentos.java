/*
 * Keeps one document record's id, title, document name, extension, path and description as static
 * fields, so all Documentos instances share a single record and any later constructor or setter
 * call replaces what earlier ones stored. Getters return whatever was written last, or null before
 * any write.
 */
package renriro.smartopic_directory.Entidades;

public class Documentos {


    private static String nombreDocumento;
    private static String extension;
    private static String ruta;
    private static String descripcion;
    private static Integer id;
    private static String titulo;

    public static Integer getId() {
        return id;
    }

    public static void setId(Integer id) {
        Documentos.id = id;
    }

    public static String getTitulo() {
        return titulo;
    }

    public static void setTitulo(String titulo) {
        Documentos.titulo = titulo;
    }

    public static String getNombreDocumento() {
        return nombreDocumento;
    }

    public static void setNombreDocumento(String nombreDocumento) {
        Documentos.nombreDocumento = nombreDocumento;
    }

    public static String getExtension() {
        return extension;
    }

    public static void setExtension(String extension) {
        Documentos.extension = extension;
    }

    public static String getRuta() {
        return ruta;
    }

    public static void setRuta(String ruta) {
        Documentos.ruta = ruta;
    }

    public static String getDescripcion() {
        return descripcion;
    }

    public static void setDescripcion(String descripcion) {
        Documentos.descripcion = descripcion;
    }

    /**
     * Replaces id, document name, path and description class-wide; title and extension are not
     * touched here, so they survive from earlier setter calls.
     */
    public Documentos(Integer id, String nombreDocumento, String ruta, String descripcion){

        Documentos.id = id;
        Documentos.nombreDocumento = nombreDocumento;
        Documentos.ruta= ruta;
        Documentos.descripcion = descripcion;
    }
}
