/*
 * Title and message are kept in fields so they can be set before or after the dialog's views
 * exist. onCreate inflates dialog_wait, finds both text views and copies the stored texts into
 * them. After that, each setter stores its text and copies both texts again. The cancel listener
 * from the constructor reads the listener field only when the dialog is cancelled, so a
 * DialogListener set at any time before then is the one called.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * A dialog with a spinner, a title and a message, shown while work runs. Cancelling it (Back)
 * calls the DialogListener.
 */
public class WaitDialogView extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private CharSequence title;
    private CharSequence message;
    private DialogListener listener;

    public WaitDialogView(Context context) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialog(WaitDialogView.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the layout's own title view
        // replaces the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wait);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        applyTexts();
    }

    /**
     * titleView tells whether onCreate has run: before it both views are null and the texts wait
     * in the fields. Only titleView is checked, so the layout must hold both ids.
     */
    private void applyTexts() {
        if (titleView != null) {
            titleView.setText(title);
            messageView.setText(message);
        }
    }

    public WaitDialogView setTitleText(String text) {
        title = text;
        applyTexts();
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument picks this method, which fills
     * the layout's title view and returns this dialog for chaining.
     */
    public WaitDialogView setTitle(String text) {
        return setTitleText(text);
    }

    public WaitDialogView setMessageText(String text) {
        message = text;
        applyTexts();
        return this;
    }

    public WaitDialogView setMessage(String text) {
        return setMessageText(text);
    }

    public WaitDialogView setDialogListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }
}
