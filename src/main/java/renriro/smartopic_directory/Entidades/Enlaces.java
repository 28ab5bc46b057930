/*
 * Stores one link's title, address and description in static fields read and written through
 * static accessors; with no explicit constructor, values stay null until set, and every caller
 * shares them.
 */
package renriro.smartopic_directory.Entidades;

public class Enlaces {

    private static String Titulo;
    private static String link;
    private static String descripcion;

    public static String getTitulo() {
        return Titulo;
    }

    public static void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public static String getLink() {
        return link;
    }

    public static void setLink(String link) {
        Enlaces.link = link;
    }

    public static String getDescripcion() {
        return descripcion;
    }

    public static void setDescripcion(String descripcion) {
        Enlaces.descripcion = descripcion;
    }
}
