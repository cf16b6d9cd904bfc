package unnamed;

import android.text.TextUtils;

/**
 * String checks. "Empty" follows ScreenLockHelper.isNonNullString: null, "" and the literal
 * "null" (as JSON fields arrive) are empty.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return !isNonNullString(text);
    }

    public static boolean isNotEmpty(String text) {
        return isNonNullString(text);
    }

    /** The rule of ScreenLockHelper.isNonNullString. */
    public static boolean isNonNullString(String text) {
        return text != null && text.length() > 0 && !"null".equalsIgnoreCase(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean hasText(String text) {
        return !isBlank(text);
    }

    /** A name that is blank or the literal "null". */
    public static boolean isInvalid(String text) {
        return isBlank(text) || "null".equalsIgnoreCase(text.trim());
    }

    /** Digits only, with an optional leading minus sign. */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int start = text.charAt(0) == '-' && text.length() > 1 ? 1 : 0;
        return TextUtils.isDigitsOnly(text.substring(start));
    }

    /** Parameter names sent in a bundle must carry text. */
    public static boolean isValidParameterKey(String key) {
        return hasText(key);
    }
}
