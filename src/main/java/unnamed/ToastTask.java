/*
 * Runs on the handler thread chosen by CommonUtils.showToast and updates the one shared Toast:
 * null text cancels whatever is showing; otherwise the text and the long or short duration are set
 * and the toast is shown.
 */
package unnamed;

import android.widget.Toast;

final class ToastTask implements Runnable {
    final CharSequence text;
    final boolean isLongToast;

    ToastTask(CharSequence txt, boolean longToast) {
        text = txt;
        isLongToast = longToast;
    }

    public void run() {
        Toast toast = CommonUtils.getToast();
        if (null == toast) {
            return;
        } else if (null == text) {
            toast.cancel();
            return;
        }

        toast.setText(text);
        toast.setDuration(isLongToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

}
