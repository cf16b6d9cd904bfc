/*
 * Steps a NumberPicker by one while a long press is held. Each run reads the incrementing and
 * decrementing flags, moves the current value up or down, and reposts itself on the picker's
 * handler after the long-press delay. It stops reposting on the first run where neither flag is
 * set.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;

public class AutoStepRunnable implements Runnable {
    final NumberPicker picker;

    public AutoStepRunnable( NumberPicker p )
    {
        picker  = p;
    }

    @Override
    public void run() {
        if (NumberPicker.isIncrementing(picker))
        {
            picker.setCurrentPrimitive(NumberPicker.getCurrentValue(picker) + 1);
            NumberPicker.getPickerHandler(picker).postDelayed(this, NumberPicker.getLongPressDelay(picker));
        }
        else if (NumberPicker.isDecrementing(picker))
        {
            picker.setCurrentPrimitive(NumberPicker.getCurrentValue(picker) - 1);
            NumberPicker.getPickerHandler(picker).postDelayed(this, NumberPicker.getLongPressDelay(picker));
        }
    }
}
