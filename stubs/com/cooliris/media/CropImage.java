package com.cooliris.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.LockPaths;

/**
 * Stand-in for the gallery's crop screen (com.cooliris.media.CropImage), outside code the app
 * starts but does not ship. It takes the picked image (intent data), cuts the largest centred box of
 * the asked aspect (aspectX:aspectY), scales it to outputX x outputY and writes it where the caller
 * reads it: type "wallpaper" to files/custom_screenlock_wallpaper.jpeg, type "custom-image" to
 * custom_N.png in LockPaths.getCustomImageDir (N = the settings' customImage_pos). There is no crop
 * box to drag: the centred box is the result. RESULT_OK when the file was written.
 */
public class CropImage extends Activity {

    private static final String TAG = "CropImage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Uri uri = getIntent().getData();
        boolean ok = false;
        if (uri != null && extras != null) {
            try {
                Bitmap cropped = crop(uri, extras.getInt("aspectX"), extras.getInt("aspectY"),
                        extras.getInt("outputX"), extras.getInt("outputY"));
                if (cropped != null) {
                    ok = save(cropped, extras.getString("type"));
                    cropped.recycle();
                }
            } catch (Exception e) {
                Log.e(TAG, "crop failed: " + e);
            }
        }
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private Bitmap crop(Uri uri, int aspectX, int aspectY, int outputX, int outputY) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(uri, bounds);
        int w = bounds.outWidth;
        int h = bounds.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = w;
            aspectY = h;
        }
        // The largest box of the asked aspect, centred.
        int boxW = w;
        int boxH = (int) ((long) w * aspectY / aspectX);
        if (boxH > h) {
            boxH = h;
            boxW = (int) ((long) h * aspectX / aspectY);
        }
        if (outputX <= 0 || outputY <= 0) {
            outputX = boxW;
            outputY = boxH;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (boxW / (opts.inSampleSize * 2) >= outputX && boxH / (opts.inSampleSize * 2) >= outputY) {
            opts.inSampleSize *= 2;
        }
        Bitmap src = decode(uri, opts);
        if (src == null) {
            return null;
        }
        int s = opts.inSampleSize;
        int left = (w - boxW) / 2 / s;
        int top = (h - boxH) / 2 / s;
        Rect box = new Rect(left, top, Math.min(src.getWidth(), left + boxW / s),
                Math.min(src.getHeight(), top + boxH / s));
        Bitmap part = Bitmap.createBitmap(src, box.left, box.top, box.width(), box.height());
        Bitmap out = Bitmap.createScaledBitmap(part, outputX, outputY, true);
        if (part != out) {
            part.recycle();
        }
        if (src != out) {
            src.recycle();
        }
        return out;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private boolean save(Bitmap bitmap, String type) throws Exception {
        File file;
        Bitmap.CompressFormat format;
        if ("custom-image".equals(type)) {
            int pos = getSharedPreferences("screenlock_main_preferences", MODE_PRIVATE).getInt("customImage_pos", 1);
            File dir = new File(LockPaths.getCustomImageDir(this));
            dir.mkdirs();
            file = new File(dir, "custom_" + pos + ".png");
            format = Bitmap.CompressFormat.PNG;
        } else if ("wallpaper".equals(type)) {
            getFilesDir().mkdirs();
            file = new File(getFilesDir(), "custom_screenlock_wallpaper.jpeg");
            format = Bitmap.CompressFormat.JPEG;
        } else {
            return false;
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            return bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
    }
}
