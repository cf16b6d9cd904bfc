/*
 * Shared helpers for the network and image code: checking the error code in a JSON response,
 * decoding image bytes, showing messages through one shared Toast, and reading streams and asset
 * text. showToast posts a ToastTask to a Handler on the calling thread, and that task fetches the
 * single Toast from getToast, so successive messages replace each other's text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class CommonUtils {
    public static boolean debug = false;
    public static JSONObject jsonCache = new JSONObject();

    public static String DEFAULT_TAG = "lock";
    /**
     * Set by init, which BitmapCache2.getInstance calls.
     */
    private static boolean toastShown;
    private static Toast toast;
    private static Handler uiHandler;

    public static void init() {
        if (!toastShown) {
            toastShown = true;
        }
    }

    public static boolean checkResult(NetRequest request, JsonResponse response) {
        return handleResult(request, response, true);
    }

    /**
     * Returns true only for error code 0. Codes -99 and -97 show a fixed network message, -90 and
     * -9000 fail silently, and any other nonzero code shows the response's error_msg; for example,
     * code 5 with showToast false returns false and shows nothing.
     */
    public static boolean handleResult(NetRequest request, JsonResponse response, boolean showToast) {
        boolean ret = false;
        int errNo = (int) response.getNumber("error_code");
        String errStr = response.getString("error_msg");

        switch (errNo) {
        case -99:
            showToast("无法连接网络，请检查您的手机网络设置...", false, showToast);
            break;

        case -97:
            showToast("无法连接网络，请检查您的手机网络设置...", false, showToast);
            break;

        case -90:
            break;

        case -9000:
            break;

        default:
            if (0 == errNo) {
                ret = true;
            } else {
                showToast(errStr, false, showToast);
            }
            break;
        }

        return ret;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }

        bitmap.recycle();
    }

    public static Bitmap decodeBitmap(Object owner, byte[] bb) {
        Bitmap result = null;

        try {
            // Returns null when decoding throws or runs out of memory, since result is still null
            // at that point; the owner argument is not used.
            result = BitmapFactory.decodeByteArray(bb, 0, bb.length);
        } catch (Exception e) {
            recycleBitmap(result);

        } catch (OutOfMemoryError e) {
            recycleBitmap(result);

        }

        return result;
    }

    public static void showToast(CharSequence txt, boolean longToast, boolean show) {
        if (show) {
            // A new Handler is created on every call and bound to the calling thread's looper, so
            // the toast work runs on that thread, which must have a looper.
            uiHandler = new Handler();
            ToastTask tt = new ToastTask(txt, longToast);
            uiHandler.post(tt);
        }
    }

    /**
     * Returns the shared Toast, creating it on first use.
     */
    static Toast getToast() {
        if (null == toast) {
            // Built once with the application context and empty text; ToastTask sets the text and
            // duration before each show.
            toast = Toast.makeText(RRLSApplication.getAppContext(), "", Toast.LENGTH_LONG);
        }

        return toast;
    }

    public static void showToastQuick(CharSequence txt, boolean longToast) {
        showToast(txt, longToast, true);
    }

    public static void closeQuietly(InputStream is) {
        try {
            if (null != is) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeQuietly(OutputStream os) {
        try {
            if (null != os) {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads to the end of the stream in 100 KB chunks and closes the input stream in every case,
     * even on error, so the caller hands over ownership of it; a null stream yields null.
     */
    public static byte[] readAll(InputStream is) throws IOException {
        byte[] ret = null;

        if (null != is) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                final int bufSize = 100 * 1024;
                byte[] buf = new byte[bufSize];
                for (;;) {
                    int n = is.read(buf);
                    if (-1 == n) {
                        break;
                    }

                    baos.write(buf, 0, n);
                }

                ret = baos.toByteArray();
            } finally {
                closeQuietly(is);
                closeQuietly(baos);
            }
        }

        return ret;
    }

    public static String readAssetText(Context context, String fileName) {
        String text = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            if (null != in) {
                // The buffer is sized from available() and decoded as UTF-8; any exception leaves
                // the result as an empty string.
                int len = in.available();
                byte[] buf = new byte[len];
                in.read(buf);
                text = EncodingUtils.getString(buf, "UTF-8");
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }
}
