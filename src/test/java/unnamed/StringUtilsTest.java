/*
 * Pins the StringUtils rules that callers depend on. null, "" and the literal "null" in any letter
 * case count as empty, while isInvalid trims before that check. Whitespace-only text is blank and
 * has no text. A number is an optional leading minus followed by at least one digit.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The empty/text rules the callers of StringUtils rest on. */
public class StringUtilsTest {

    @Test
    public void nullEmptyAndTheNullLiteralAreEmpty() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertTrue(StringUtils.isEmpty("null"));
        // The literal is matched without regard to case, so "NULL" is empty as well.
        assertFalse(StringUtils.isNotEmpty("NULL"));
        assertTrue(StringUtils.isNotEmpty(" x"));
        assertTrue(StringUtils.isNonNullString("theme"));
        assertFalse(StringUtils.isNonNullString(null));
    }

    @Test
    public void blankTextAndInvalidNames() {
        assertTrue(StringUtils.isBlank("  "));
        assertFalse(StringUtils.hasText(" \t"));
        assertTrue(StringUtils.hasText(" a "));
        // isInvalid trims first, so " null " counts as invalid.
        assertTrue(StringUtils.isInvalid(" null "));
        assertFalse(StringUtils.isInvalid("Classic"));
        assertFalse(StringUtils.isValidParameterKey(" "));
        assertTrue(StringUtils.isValidParameterKey("lvl"));
    }

    @Test
    public void numbersAreDigitsWithAnOptionalMinus() {
        assertTrue(StringUtils.isNumeric("12"));
        assertTrue(StringUtils.isNumeric("-16777216"));
        assertFalse(StringUtils.isNumeric("1.5"));
        // A lone minus, a decimal point, the empty string and null all fail.
        assertFalse(StringUtils.isNumeric("-"));
        assertFalse(StringUtils.isNumeric(""));
        assertFalse(StringUtils.isNumeric(null));
    }
}
