/*
 * Static helpers that turn strings into UTF-8 Base64 text and back, and hash a string's UTF-8
 * bytes with MD5 into either Base64 or hexadecimal text. The two toHex overloads that take a
 * boolean or nothing pick a digit table and hand off to the table-driven loop, which md5Hex uses
 * to render its digest.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtils {
    /**
     * Lookup tables indexed by a nibble value from 0 to 15; the table chosen only decides the
     * letter case.
     */
    private static final char[] LOWER_HEX_DIGITS = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] UPPER_HEX_DIGITS = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String encodeString(String value) {
        try {
            // NO_WRAP keeps the Base64 output on one line; if UTF-8 were unsupported the input
            // would come back unchanged.
            value = new String(android.util.Base64.encode(value.getBytes("UTF-8"), android.util.Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return value;
    }

    public static String decodeString(String value) {
        try {
            value = new String(android.util.Base64.decode(value.getBytes("UTF-8"), android.util.Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return value;
    }

    public static String md5Base64(String value) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            ((MessageDigest) messageDigest).update(value.getBytes("UTF-8"));
            byte[] md5 = messageDigest.digest();

            // A 16-byte digest encodes to 24 Base64 characters, the last two being padding.
            value = new String(android.util.Base64.encode(md5, android.util.Base64.NO_WRAP), "UTF-8");
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }

        return value;
    }

    public static String md5Hex(String value) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            ((MessageDigest) messageDigest).update(value.getBytes("UTF-8"));
            byte[] md5 = messageDigest.digest();

            // Gives 32 lowercase hex characters, two for each digest byte.
            value = new String(toHex(md5));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }

        return value;
    }

    public static char[] toHex(byte[] data) {
        return toHex(data, true);
    }

    public static char[] toHex(byte[] data, boolean lowCase) {
        return toHex(data, lowCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    protected static char[] toHex(byte[] data, char[] hexDigits) {
        int dataLen = data.length;
        // Two output characters per input byte, so an empty array yields an empty result.
        char[] out = new char[dataLen << 1];

        for (int i = 0, j = 0; i < dataLen; i++) {
            // Masking before the shift drops the sign extension of negative bytes and keeps the
            // index in 0-15; for example byte 0xA7 gives 0xA0 >>> 4 = 10, which is 'a', then 0x07
            // gives '7', so "a7".
            out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = hexDigits[0x0F & data[i]];
        }
        return out;
    }
}
