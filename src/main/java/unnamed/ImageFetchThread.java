/*
 * Resolves the image path for a type off the caller's thread. It then posts an ImageResultRunnable
 * to the supplied handler, so ScreenshotUtils.applyImage runs on that handler's thread with this
 * tag.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.launcher.screenlock.RRLSApplication;

final class ImageFetchThread extends Thread {
    final String type;
    final Handler handler;
    final String tag;

    ImageFetchThread(String type, Handler handler, String tag) {
        this.type = type;
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public void run() {
        String picturePath = BitmapUtils.resolveImagePath(type, RRLSApplication.getAppContext());
        handler.post(new ImageResultRunnable(this, picturePath));
    }
}
