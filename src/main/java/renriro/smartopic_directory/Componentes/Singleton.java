package renriro.smartopic_directory.Componentes;

/**
 * Estado compartido entre pantallas: si hay un audio reproduciendose en ActivityAudios.
 */
public class Singleton {

    /**
     * Static, so it lasts as long as the process and starts false in a new one.
     */
    private static boolean hayAudioEnCurso;

    public static boolean isHayAudioEnCurso() {
        return hayAudioEnCurso;
    }

    public static void setHayAudioEnCurso(boolean hayAudioEnCurso) {
        Singleton.hayAudioEnCurso = hayAudioEnCurso;
    }
}
