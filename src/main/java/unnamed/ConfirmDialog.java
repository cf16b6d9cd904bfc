/*
 * Texts and listeners are kept in fields, so they can be set before or after the dialog is
 * created. applyTexts copies the texts into the views and returns early until onCreate has found
 * them; onCreate calls it once the views exist. Both buttons go through click(), which calls the
 * set listener or dismisses. The many setter names are aliases that forward to setTitleText,
 * setMessageText, setConfirmListener or setCancelListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * A yes/no dialog: title, optional version line, message, and a confirm (action) and a cancel
 * button. Each setter returns the dialog, so calls chain. A button without a listener dismisses
 * the dialog; a listener dismisses it itself when it should close.
 */
public class ConfirmDialog extends Dialog {

    protected TextView titleView;
    protected TextView versionView;
    protected TextView messageView;
    protected Button actionButton;
    protected Button cancelButton;

    private CharSequence title;
    private CharSequence version;
    private CharSequence message;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; the platform refuses a window
        // feature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.dialog_title);
        versionView = (TextView) findViewById(R.id.dialog_version);
        messageView = (TextView) findViewById(R.id.dialog_message);
        actionButton = (Button) findViewById(R.id.dialog_confirm);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        // The button handlers read confirmListener and cancelListener at click time, so a listener
        // set after onCreate still takes effect.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(confirmListener, v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(cancelListener, v);
            }
        });
        applyTexts();
    }

    private void click(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    private void applyTexts() {
        // titleView is null until onCreate, so setters called before show() only store the text,
        // and onCreate applies it later.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        messageView.setText(message);
        versionView.setText(version);
        // A null version hides the version line; an empty string keeps it visible but blank.
        versionView.setVisibility(version == null ? View.GONE : View.VISIBLE);
    }

    public ConfirmDialog setTitleText(String text) {
        title = text;
        applyTexts();
        return this;
    }

    /**
     * A String argument resolves to this overload and is stored. A non-String CharSequence or a
     * resource id goes to the platform Dialog.setTitle instead and is not kept in the title field.
     */
    public ConfirmDialog setTitle(String text) {
        return setTitleText(text);
    }

    public ConfirmDialog setMessageText(String text) {
        message = text;
        applyTexts();
        return this;
    }

    public ConfirmDialog setMessage(String text) {
        return setMessageText(text);
    }

    public ConfirmDialog setVersionText(String text) {
        version = text;
        applyTexts();
        return this;
    }

    /**
     * Only the field changes, with no view update, since the click handler reads it on each press.
     */
    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * One of several alias names; all of them share the single confirm slot, so the last one
     * called wins.
     */
    public ConfirmDialog setPositiveClickListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setPositiveButton(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setOkListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Cancel-side alias; like the confirm aliases, it overwrites the single cancel slot.
     */
    public ConfirmDialog setNegativeClickListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ConfirmDialog setNegativeButton(View.OnClickListener listener) {
        return setCancelListener(listener);
    }
}
