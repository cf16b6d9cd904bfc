/*
 * Filters text typed into the picker's field. With no displayed values it defers to the picker's
 * own input filter. Otherwise it keeps the typed text only if the resulting field, compared
 * case-insensitively, is a prefix of some displayed value.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;

public class NumberInputFilter implements InputFilter
{
    final NumberPicker picker;
    private NumberInputFilter( NumberPicker p )
    {
        picker  = p;
    }

    /**
     * The formatter argument is never read; only the picker is kept.
     */
    public NumberInputFilter( NumberPicker p, TwoDigitFormatter formatter )
    {
        this(p);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        if (NumberPicker.getDisplayedValues(picker) == null)
        {
            return NumberPicker.getInputFilter(picker).filter(source, start, end, dest, dstart, dend);
        }
        CharSequence filtered = String.valueOf(source.subSequence(start, end));
        // Example: values Jan and Feb with field "j". Typing "a" gives "ja", a prefix of "jan", so
        // "a" is kept. Typing "x" gives "jx", which matches nothing, so empty is returned and the
        // key is dropped.
        String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());
        String str = String.valueOf(result).toLowerCase();
        for (String val : NumberPicker.getDisplayedValues(picker))
        {
            String valLowerCase = val.toLowerCase();
            if (valLowerCase.startsWith(str))
            {
                return filtered;
            }
        }
        return "";
    }

}
