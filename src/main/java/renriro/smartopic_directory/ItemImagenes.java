/*
 * Holds one image entry as a photo int plus title, file name, path and extension strings, filled
 * through the five-argument constructor or the setters and returned unchanged. No input is
 * checked; the empty constructor leaves the strings null and the photo 0.
 */
package renriro.smartopic_directory;

public class ItemImagenes {
    private int Foto;
    private String Titulo,NombreArchivo, Ruta, Extension;

    public ItemImagenes(int foto, String titulo, String nombreArchivo, String ruta, String extension) {
        Foto = foto;
        Titulo=titulo;
        NombreArchivo = nombreArchivo;
        Ruta = ruta;
        Extension = extension;
    }

    public ItemImagenes() {
    }

    public int getFoto() {
        return Foto;
    }

    public void setFoto(int foto) {
        Foto = foto;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getNombreArchivo() {
        return NombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        NombreArchivo = nombreArchivo;
    }

    public String getRuta() {
        return Ruta;
    }

    public void setRuta(String ruta) {
        Ruta = ruta;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }
}
