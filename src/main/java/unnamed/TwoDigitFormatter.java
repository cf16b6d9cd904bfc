/*
 * Formats an int zero-padded to two digits. One reusable Formatter writes into a StringBuilder
 * that is cleared before each call. Example: 7 gives 07, 12 gives 12, 123 gives 123.
 */
package unnamed;

import java.util.Formatter;

public final class TwoDigitFormatter implements NumberFormatter
{
    final StringBuilder mBuilder        = new StringBuilder();
    final Object[]      mArgs           = new Object[1];
    final Formatter     mFmt            = new Formatter(mBuilder);

    @Override
    public String formatNumber(int value)
    {
        mArgs[0] = value;
        // Clearing first keeps the previous result out, because the Formatter appends to the same
        // builder.
        mBuilder.delete(0, mBuilder.length());
        mFmt.format("%02d", mArgs);
        return mFmt.toString();
    }
}
