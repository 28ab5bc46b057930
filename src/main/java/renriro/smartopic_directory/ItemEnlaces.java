/*
 * Holds one link entry, made of a photo int, a title and a URL string, with plain getters and
 * setters. The URL is stored as given and never parsed; the empty constructor leaves both strings
 * null.
 */
package renriro.smartopic_directory;

public class ItemEnlaces {
    private int Foto;
    private String Titulo, Url;

    public void setFoto(int foto) {
        Foto=foto;
    }

    public void setTitulo(String titulo) {
        Titulo=titulo;
    }

    public void setUrl(String url) {
        Url=url;
    }

    public int getFoto() {
        return Foto;
    }

    public String getTitulo() {
        return Titulo;
    }

    public String getUrl() {
        return Url;
    }

    public ItemEnlaces(int foto, String titulo, String url) {
        Foto = foto;
        Titulo = titulo;
        Url = url;
    }

    public ItemEnlaces() {
    }

}
