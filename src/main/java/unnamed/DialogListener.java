/*
 * Callback interface whose single method receives an Android Dialog.
 */
package unnamed;

import android.app.Dialog;

public interface DialogListener {
    void onDialog(Dialog dialog);
}
