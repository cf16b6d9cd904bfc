/*
 * Starts auto-stepping on a long press of the increment or decrement button. It clears the input
 * field's focus, sets the matching direction flag and posts the picker's runnable, which keeps
 * stepping while that flag holds.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;

public class NumberPickerLongClickListener implements View.OnLongClickListener
{
    final NumberPicker picker;

    public NumberPickerLongClickListener( NumberPicker p )
    {
        picker  = p;
    }

    @Override
    public boolean onLongClick(View v) {

        NumberPicker.getInputText(picker).clearFocus();
        if (R.id.increment == v.getId())
        {
            NumberPicker.setIncrementing(picker, true);
            NumberPicker.getPickerHandler(picker).post(NumberPicker.getRunnable(picker));
        }
        else if (R.id.decrement == v.getId())
        {
            NumberPicker.setDecrementing(picker, true);
            NumberPicker.getPickerHandler(picker).post(NumberPicker.getRunnable(picker));
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;

    }
}
