package xyz.neocrux.suziloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Small replacement for the video thumbnail library, which no registry here serves: only the calls
 * of videosRecyclerViewAdapter. show() reads a frame of the video file with Android's
 * MediaMetadataRetriever and draws it, cut to the thumbnail's size by ThumbnailUtils, into the
 * ImageView; when no frame can be read the ImageView keeps what it shows.
 */
public class SuziLoader {

    private String ruta;
    private ImageView imageView;
    private int ancho = 512, alto = 384;

    public SuziLoader with(Context context) {
        return this;
    }

    public SuziLoader load(String ruta) {
        this.ruta = ruta;
        return this;
    }

    public SuziLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    //"mini" (512 x 384) o "micro" (96 x 96)
    public SuziLoader type(String tipo) {
        ancho = "micro".equals(tipo) ? 96 : 512;
        alto = "micro".equals(tipo) ? 96 : 384;
        return this;
    }

    public void show() {
        MediaMetadataRetriever lector = new MediaMetadataRetriever();
        try {
            lector.setDataSource(ruta);
            Bitmap cuadro = lector.getFrameAtTime();
            if (cuadro != null) {
                imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(cuadro, ancho, alto));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                lector.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
