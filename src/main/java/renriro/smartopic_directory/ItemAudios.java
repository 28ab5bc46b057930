/*
 * Holds one audio entry as a photo int plus title, file name, path and extension strings, set
 * through the constructor or setters and read back unchanged. Nothing is checked; the no-argument
 * constructor leaves every string null and the photo 0.
 */
package renriro.smartopic_directory;

public class ItemAudios {
    private int Foto;
    private String Titulo, NombreArchivo, Ruta, Extension;

    public ItemAudios(int foto, String titulo, String nombreArchivo, String ruta, String extension) {
        Foto = foto;
        Titulo = titulo;
        NombreArchivo = nombreArchivo;
        Ruta = ruta;
        Extension = extension;
    }

    public ItemAudios() {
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
