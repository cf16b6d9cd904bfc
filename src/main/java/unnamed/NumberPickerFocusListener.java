/*
 * Commits the typed text to the picker, through extractNumberFromInputView, when the input field
 * loses focus; gaining focus does nothing.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;

public class NumberPickerFocusListener implements View.OnFocusChangeListener
{
    final NumberPicker picker;

    public NumberPickerFocusListener( NumberPicker p )
    {
        picker  = p;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {

        if (!hasFocus)
        {
            NumberPicker.extractNumberFromInputView(picker, v);
        }
    }

}
