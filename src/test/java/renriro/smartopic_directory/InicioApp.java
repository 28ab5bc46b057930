/*
 * Resolves the package's launcher activity from the package manager and starts it through the full
 * lifecycle. It then prints the activity's title and every visible text under its decor view,
 * depth first, and draws that view into a bitmap. Native graphics mode makes the drawing real
 * pixels before they are written as a PNG.
 */
package renriro.smartopic_directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher would (the package's launcher intent), prints what
 * the home screen shows and saves it to target/inicio.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InicioApp {

    @Test
    @SuppressWarnings("unchecked")
    public void abrir() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry; if there is none it is null, and
        // the next line fails.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the intent, so the test names no activity; the cast is
        // unchecked, which is why the warning is suppressed.
        Class<Activity> inicio = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(inicio, launcher).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        System.out.println("Pantalla: " + activity.getTitle());
        imprimir(pantalla);
        // At xhdpi one dp is two pixels, so the 360×640dp qualifiers give a 720×1280 px display.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }

    private static void imprimir(View vista) {
        // Hidden text is skipped; buttons are TextViews, so their labels print too, while any
        // other view that is not a ViewGroup prints nothing.
        if (vista instanceof TextView && vista.isShown()) {
            System.out.println("  " + ((TextView) vista).getText());
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
