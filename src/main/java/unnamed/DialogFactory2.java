/*
 * Maps a dialog type to a new dialog of the matching class, bound to the given context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class DialogFactory2 {

    public static Dialog create(DialogType5 type, Context context) {
        // Stays null if a type reaches no case; a null type makes the switch throw
        // NullPointerException before any case runs.
        Dialog result = null;
        switch (type) {
            case WAIT_DIALOG:
                result = new WaitDialogView(context);
                break;
            case PROGRESS_DIALOG:
                result = new ProgressDialog2(context);
                break;
            case YES_OR_NO_DIALOG:
                result = new ConfirmDialog(context);
                break;
        }
        return result;
    }
}
