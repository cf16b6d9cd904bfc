/*
 * On an editor action in the input field, moves focus to the picker itself and then reads the
 * typed number into it through extractNumberFromInputView.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;

public class NumberPickerEditorListener implements TextView.OnEditorActionListener
{
    final NumberPicker picker;
    public NumberPickerEditorListener( NumberPicker p )
    {
        picker  = p;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.requestFocus();
        NumberPicker.extractNumberFromInputView(picker, v);
        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs.
        return false;
    }

}
