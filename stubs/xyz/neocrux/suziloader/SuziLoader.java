package xyz.neocrux.suziloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Small replacement for the video thumbnail library, which no registry here serves: only the calls
 * of videosRecyclerViewAdapter. show() draws a frame of the video file into the ImageView through
 * Android's own ThumbnailUtils; when no frame can be read the ImageView keeps what it shows.
 */
public class SuziLoader {

    private String ruta;
    private ImageView imageView;
    private int tipo = MediaStore.Video.Thumbnails.MINI_KIND;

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
        this.tipo = "micro".equals(tipo) ? MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND;
        return this;
    }

    public void show() {
        Bitmap miniatura = ThumbnailUtils.createVideoThumbnail(ruta, tipo);
        if (miniatura != null) {
            imageView.setImageBitmap(miniatura);
        }
    }
}
