/*
 * Holds one location entry: a photo int plus place name, region, latitude, longitude and
 * coordinates, all as strings. Only the default constructor exists, so each value comes from a
 * setter; nothing is parsed, and the coordinates field is separate, so setting latitude or
 * longitude does not change it.
 */
package renriro.smartopic_directory;

public class ItemUbicaciones {

    private int Foto;
    private String NombreLugar, Region, Latitud, Longitud, Coordenadas;

    public int getFoto() {
        return Foto;
    }

    public void setFoto(int foto) {
        Foto = foto;
    }

    public String getNombreLugar() {
        return NombreLugar;
    }

    public void setNombreLugar(String nombreLugar) {
        NombreLugar = nombreLugar;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getCoordenadas() {
        return Coordenadas;
    }

    public void setCoordenadas(String coordenadas) {
        Coordenadas = coordenadas;
    }
}
