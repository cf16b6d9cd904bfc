/*
 * Handles a tap on the increment or decrement button. It first commits any typed number from the
 * input field and makes sure the field has focus. Then it moves the current value by one in the
 * tapped direction. Other view ids get only the commit and focus steps.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;

public class NumberPickerClickListener implements View.OnClickListener
{
    final NumberPicker picker;

    public NumberPickerClickListener( NumberPicker p )
    {
        picker  = p;
    }

    @Override
    public void onClick(View v) {
        // The typed text is read in before stepping, so the step starts from what the user
        // entered.
        NumberPicker.extractNumberFromInputView(picker, NumberPicker.getInputText(picker));
        if (!NumberPicker.getInputText(picker).hasFocus())
        {
            NumberPicker.getInputText(picker).requestFocus();
        }
        if (R.id.increment == v.getId())
        {
            picker.setCurrentPrimitive(NumberPicker.getCurrentValue(picker) + 1);
        }
        else if (R.id.decrement == v.getId())
        {
            picker.setCurrentPrimitive(NumberPicker.getCurrentValue(picker) - 1);
        }
    }

}
