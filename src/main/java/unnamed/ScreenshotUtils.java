package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of the lock screen: for the exit transition, the fold effect and a theme's
 * publish_photo "capture".
 */
public class ScreenshotUtils {

    /**
     * Draws the view (a lock layer draws its items) into a new bitmap of the screen's size.
     */
    public static Bitmap capture(Activity activity, View view) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view instanceof LockLayerSurface) {
            ((LockLayerSurface) view).drawToCanvas(canvas);
        } else if (view != null) {
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The whole lock screen: the window (wallpaper) with the layer drawn over it.
     */
    public static Bitmap captureView(Activity activity, LockLayerSurface layer) {
        Bitmap bitmap = capture(activity, activity.getWindow().getDecorView());
        if (layer != null) {
            layer.drawToCanvas(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * Stores the picture as a PNG in the cache directory and hands its path to the theme.
     */
    public static void saveCapture(Bitmap bitmap, String key) {
        File file = new File(com.qihoo360.launcher.screenlock.RRLSApplication.getAppContext().getCacheDir(),
                "capture_" + key + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        applyImage(file.getAbsolutePath(), key);
    }

    /**
     * Sets the theme's string parameter key to the picture's path.
     */
    public static void applyImage(String path, String key) {
        if (path != null) {
            ParameterContainer.setString(key, path);
        }
    }
}
