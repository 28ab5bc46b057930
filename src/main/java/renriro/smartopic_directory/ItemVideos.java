package renriro.smartopic_directory;

public class ItemVideos {

    /**
     * An int, like Foto in the other item classes, stored and returned unchanged.
     */
    private int MiniaturaVideo;
    private String Titulo,NombreArchivo, Ruta, Extension;

    /**
     * Holds one video entry as a thumbnail int plus title, file name, path and extension strings,
     * given to the constructor or setters and read back as stored. No value is checked, and the
     * empty constructor leaves the strings null and the thumbnail 0.
     */
    public ItemVideos(int miniaturaVideo, String titulo, String nombreArchivo, String ruta, String extension) {
        MiniaturaVideo = miniaturaVideo;
        Titulo = titulo;
        NombreArchivo = nombreArchivo;
        Ruta = ruta;
        Extension = extension;
    }

    public ItemVideos() {
    }

    public int getMiniaturaVideo() {
        return MiniaturaVideo;
    }

    public void setMiniaturaVideo(int miniaturaVideo) {
        MiniaturaVideo = miniaturaVideo;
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
