package unnamed;

/**
 * Formats a picker value for display.
 */

public interface NumberFormatter
{
    /**
     * Returns the text shown for value. TwoDigitFormatter pads single digits, such as "07".
     */
    public String formatNumber(int value);
}
