/*
 * Holds one document entry as a photo int plus title, file name, path and extension strings,
 * passed in through the constructor or setters and returned as given. No value is checked, and the
 * empty constructor leaves the strings null and the photo at 0.
 */
package renriro.smartopic_directory;

public class ItemDocumentos {
    private int Foto;
    private String Titulo, NombreArchivo, Ruta, Extension;

    public ItemDocumentos(int foto, String titulo, String nombreArchivo, String ruta, String extension) {
        Foto = foto;
        Titulo = titulo;
        NombreArchivo = nombreArchivo;
        Ruta = ruta;
        Extension = extension;
    }

    public ItemDocumentos() {
    }

    public void setFoto(int foto) {
        Foto = foto;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        NombreArchivo = nombreArchivo;
    }

    public void setRuta(String ruta) {
        Ruta = ruta;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public int getFoto() {
        return Foto;
    }

    public String getTitulo() {
        return Titulo;
    }

    public String getNombreArchivo() {
        return NombreArchivo;
    }

    public String getRuta() {
        return Ruta;
    }

    public String getExtension() {
        return Extension;
    }
}
