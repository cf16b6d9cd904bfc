/*
 * Handler base that, for each message, first dismisses the manager's dialog (printing any
 * exception), then passes the message's what code to the subclass's onMessageCode.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public abstract class DismissHandler extends Handler {
    final ProgressDialogManager host;

    public DismissHandler(final ProgressDialogManager progressDialogManager) {
        host = progressDialogManager;
    }

    public final void handleMessage(final Message msg) {
        try {
            host.dialog.dismiss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        onMessageCode(msg.what);
    }

    public abstract void onMessageCode(int code);
}
