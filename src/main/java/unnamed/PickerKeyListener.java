/*
 * Key listener for the picker's number field. It reports a number input type and accepts only the
 * picker's digit characters. It then rejects any edit whose resulting text parses above the
 * picker's maximum.
 */
package unnamed;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;

public class PickerKeyListener extends NumberKeyListener
{
    final NumberPicker picker;
    private PickerKeyListener( NumberPicker p )
    {
        picker  = p;
    }

    /**
     * The formatter argument is never read; only the picker is kept.
     */
    public PickerKeyListener( NumberPicker p, TwoDigitFormatter formatter )
    {
        this(p);
    }

    @Override
    public int getInputType()
    {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected char[] getAcceptedChars()
    {
        return NumberPicker.getDigits();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // NumberKeyListener.filter returns null when every typed character is accepted; that case
        // falls back to the whole typed slice.
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if (filtered == null)
        {
            filtered = source.subSequence(start, end);
        }

        String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());

        // When the edit leaves the field empty, empty is returned without parsing.
        if ("".equals(result))
        {
            return "";
        }
        int val = NumberPicker.getNumberFromText(picker, result);
        // Example: maximum 59 and field "5". Typing "9" gives 59, which is kept. With field "6",
        // typing "0" gives 60, which is dropped.
        if (NumberPicker.getMaximum(picker) < val)
        {
            return "";
        }
        return filtered;

    }
}
