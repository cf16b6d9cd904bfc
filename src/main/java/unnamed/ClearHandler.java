/*
 * Handles bitmap-load callbacks: a message with what 0 and a non-null path in obj makes
 * ScreenActions.flushPending notify the elements waiting for that path, and other messages are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 辅助处理Pending的handler
 */
final class ClearHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            String path = (String) msg.obj;
            if (null != path) {
                ScreenActions.flushPending(path);
            }
        }
    }
}
