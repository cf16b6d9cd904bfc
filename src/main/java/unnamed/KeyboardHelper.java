/*
 * Connects a KeyboardView to a TextView. setupKeyboard loads the password_kbd layout and registers
 * this helper as the listener, and it must run before any key has an effect. Each press vibrates
 * with the pattern set by enableVibration, until disableVibration clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * Drives the on-screen password keyboard: keys go into the entry field, delete removes the last
 * character, OK submits the field as its editor action.
 */
public class KeyboardHelper implements KeyboardView.OnKeyboardActionListener {
    private final Activity activity;
    private final KeyboardView keyboardView;
    private final TextView target;
    private long[] vibratePattern;

    public KeyboardHelper(Activity activity, KeyboardView keyboardView, TextView target) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.target = target;
    }

    public void setupKeyboard() {
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.password_kbd));
        keyboardView.setOnKeyboardActionListener(this);
        // With previews off, no popup of the pressed key appears above it.
        keyboardView.setPreviewEnabled(false);
    }

    public void enableVibration(int arrayRes) {
        int[] values = activity.getResources().getIntArray(arrayRes);
        // The resource holds ints and Vibrator.vibrate takes longs, hence the copy. Vibrator
        // patterns alternate off and on durations in milliseconds, starting with a delay.
        vibratePattern = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            vibratePattern[i] = values[i];
        }
    }

    public void disableVibration() {
        vibratePattern = null;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            Editable text = target.getEditableText();
            // Delete does nothing on an empty field or on a TextView that is not editable, because
            // getEditableText returns null for a TextView not backed by an Editable.
            if (text != null && text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            // The field's editor-action listener receives IME_NULL as the action id.
            target.onEditorAction(EditorInfo.IME_NULL);
        } else if (primaryCode > 0) {
            // Special keys have negative codes and fall through the earlier checks; a positive
            // code is appended as one character, so a key with code 49 appends "1".
            target.append(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Repeat index -1 plays the pattern once, without looping.
        if (vibratePattern != null) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibratePattern, -1);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // onText appends the whole text of a multi-character key at once.
        target.append(text);
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
