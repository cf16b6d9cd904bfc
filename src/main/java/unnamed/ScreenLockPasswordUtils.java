/*
 * Stores and checks screen-lock credentials through ScreenLockHelper keys. These hold the lock
 * type (0 none, 1 password, 2 pattern) and an enabled flag, a hashed password or pattern, a
 * lockout deadline, and a security question index with its answer. Saving a password or pattern
 * writes the hash and also sets the type and the enabled flag. The check methods hash the input
 * the same way and compare its bytes with the stored string's bytes. Pattern helpers turn each
 * cell into the byte row*3+column, and getConfirmCredentialIntent picks a confirm screen from the
 * stored type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.collect.Lists;
import com.qihoo360.launcher.screenlock.policy.ConfirmLockPassword;
import com.qihoo360.launcher.screenlock.policy.ConfirmLockPattern;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class ScreenLockPasswordUtils {
    private static final String TAG = "Launcher.ScreenLockPasswordUtils";

    /**
     * Holds the hex hash string that savePassword writes and checkPassword compares against.
     */
    private static final String KEY_PASSWORD = "key_screenlock_password";

    private static final String KEY_PASSWD_POLICY_ENABLED = "key_patten_policy_enable";

    private static final String KEY_PASSWORD_POLICY = "key_patten_policy";

    /**
     * savePattern stores the hex hash of a pattern under this key.
     */
    private static final String KEY_PATTERN_FILE = "lockscreen_patten";

    /**
     * These are the lock types kept under KEY_PASSWORD_POLICY, and the read methods fall back to
     * PASSWD_POLICY_NONE when nothing is stored.
     */
    private static final int PASSWD_POLICY_NONE = 0;

    private static final int PASSWD_POLICY_PASSWORD = 1;

    private static final int PASSWD_POLICY_PATTERN = 2;

    private static final String KEY_SECURITY_QUESTION = "key_security_question";

    /**
     * The answer is stored as given, with no hashing, and compared as plain text by
     * SecurityAnswerView.
     */
    private static final String KEY_LOCKER_SECURITY_ANSWER = "security_answer";

    /**
     * 判断是否加密
     */
    public static boolean isPatternPolicyEnabled(Context context) {
        return ScreenLockHelper.getBoolean2(context, KEY_PASSWD_POLICY_ENABLED, false);
    }

    public static void setPatternPolicyEnabled(Context context, boolean enabled) {
        ScreenLockHelper.putBoolean(context, KEY_PASSWD_POLICY_ENABLED, enabled);
    }

    /**
     * 获取加密方式
     */
    public static int getPatternPolicy(Context context) {
        // Reads the same key with the same default as readPatternPolicy and loadPatternPolicy, so
        // the three return the same value.
        return ScreenLockHelper.getInt2(context, KEY_PASSWORD_POLICY,
                PASSWD_POLICY_NONE);
    }

    /**
     * read passwd type
     *
     * @param context
     *            the context
     */
    public static final int readPatternPolicy(Context context) {
        return ScreenLockHelper.getInt2(context, KEY_PASSWORD_POLICY,
                PASSWD_POLICY_NONE);
    }

    /**
     * set passwd type
     *
     * @param context
     *            the context
     */
    public static final void setPatternPolicy(Context context, int passwdType) {
        ScreenLockHelper.putInt(context, KEY_PASSWORD_POLICY, passwdType);
    }

    /**
     * 当前是否为加密类型
     */
    public static final boolean isPasswordPolicy(Context context) {
        return readPatternPolicy(context) == PASSWD_POLICY_PASSWORD;
    }

    /**
     * 当前是否为图案类型
     */
    public static final boolean isPatternPolicy(Context context) {
        return readPatternPolicy(context) == PASSWD_POLICY_PATTERN;
    }

    /**
     * 读取默认的密码类型
     */
    public static final int loadPatternPolicy(Context context) {
        return ScreenLockHelper.getInt2(context, KEY_PASSWORD_POLICY,
                PASSWD_POLICY_NONE);
    }

    /**
     * Writes the same key as setPatternPolicy.
     */
    public static final void savePatternPolicy(Context context, int pwdPolicy) {
        ScreenLockHelper.putInt(context, KEY_PASSWORD_POLICY, pwdPolicy);
    }

    /**
     * Returns null for a null password or when either digest is unavailable. Otherwise it returns
     * the uppercase hex of SHA-1 (40 chars) followed by the hex of MD5 (32 chars), 72 ASCII bytes
     * in all, hashed from the platform-default encoding of the text.
     */
    public static byte[] hashPassword(String passwd) {
        if (passwd != null) {
            String algo = null;
            byte[] hashed = null;
            try {
                byte[] saltedPassword = passwd.getBytes();
                // algo is set before each getInstance so the warning names whichever digest could
                // not be found.
                algo = "SHA-1";
                byte[] sha1 = MessageDigest.getInstance(algo).digest(
                        saltedPassword);
                algo = "MD5";
                byte[] md5 = MessageDigest.getInstance(algo).digest(
                        saltedPassword);
                hashed = (bytesToHex(sha1) + bytesToHex(md5)).getBytes();
            } catch (NoSuchAlgorithmException e) {
                Log.w(TAG, "Failed to encode string because of missing algorithm: " + algo);
                return null;
            }
            return hashed;
        }
        return null;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. The & 0x0f strips sign
     * extension, so the byte -1 becomes "FF" and not an index error. An empty array gives "".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append("0123456789ABCDEF".charAt((bytes[i] >> 4) & 0x0f));
            sb.append("0123456789ABCDEF".charAt(bytes[i] & 0x0f));
        }
        return sb.toString();
    }

    /**
     * With no stored password this returns true for any input. A null passwd hashes to null, which
     * Arrays.equals treats as unequal to the stored bytes.
     */
    public static boolean checkPassword(Context context, String passwd) {
        String storedPasswd = ScreenLockHelper.getStringOrDefault(context, KEY_PASSWORD, null);
        if (storedPasswd == null) { // no password set, so no point in checking
            return true;
        }

        return Arrays.equals(storedPasswd.getBytes(), hashPassword(passwd));
    }

    /**
     * Expects a non-null password, since its hash is turned into a String. The type and enabled
     * flag are written before the hash.
     */
    public static void savePassword(Context context, String passwd) {
        final byte[] hash = hashPassword(passwd);
        setPatternPolicy(context, PASSWD_POLICY_PASSWORD);
        setPatternPolicyEnabled(context, true);

        // data is stored as string
        ScreenLockHelper.commitString(context, KEY_PASSWORD, new String(hash));
    }

    /**
     * Holds a deadline measured in SystemClock.elapsedRealtime milliseconds.
     */
    private static final String LOCKOUT_ATTEMPT_DEADLINE = "lockscreen.lockoutattemptdeadline";

    /**
     * With reset true, stores and returns now + 30,000 ms; at elapsedRealtime 50,000 that is
     * 80,000. With reset false, it stores and returns 0, which getLockoutAttemptDeadline reads as
     * no lockout.
     */
    public static long setLockoutAttemptDeadline(Context context, boolean reset) {
        final long deadline;
        if (reset) {
            deadline = SystemClock.elapsedRealtime() + 30000L;
            ScreenLockHelper.putLong(context, LOCKOUT_ATTEMPT_DEADLINE, deadline);
        } else {
            deadline = 0L;
            ScreenLockHelper.putLong(context, LOCKOUT_ATTEMPT_DEADLINE, 0L);
        }
        return deadline;
    }

    public static long getLockoutAttemptDeadline(Context context) {
        final long deadline = ScreenLockHelper.getLong2(context,
                LOCKOUT_ATTEMPT_DEADLINE, 0L);
        final long now = SystemClock.elapsedRealtime();
        // A stored deadline is returned only while it lies in [now, now + 30,000]. For example, at
        // now 60,000 a stored 80,000 is returned, while 0 or 200,000 yields 0. elapsedRealtime
        // restarts at boot, so a value saved before a reboot can fall outside this window.
        if (deadline < now
                || deadline > (now + 30000L)) {
            return 0L;
        }
        return deadline;
    }

    /**
     * Returns null for a null list. Each cell becomes one byte row*3+column, so cell (1,2) is 5,
     * and the byte string is SHA-1 hashed into 40 hex chars. If SHA-1 is unavailable, the raw cell
     * bytes are returned instead.
     */
    private static byte[] hashPattern(List<PatternCell> pattern) {
        if (pattern == null) {
            return null;
        }

        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            PatternCell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }

        try {
            // hash the stored raw bytes
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(res);
            return bytesToHex(hash).getBytes();
        } catch (NoSuchAlgorithmException nsa) {
            return res;
        }
    }

    /**
     * The hash is computed before the null check, and a null pattern writes nothing. Any exception
     * from the writes is caught and ignored, so the caller gets no signal that the save failed.
     */
    public static void savePattern(Context context, List<PatternCell> pattern) {
        final byte[] bytes = hashPattern(pattern);

        try {
            if (pattern != null) {
                // Store the hash
                ScreenLockHelper.commitString(context, KEY_PATTERN_FILE, new String(
                        bytes));
                // Set the flag to indicate that we've set the lock
                savePatternPolicy(context, PASSWD_POLICY_PATTERN);
                setPatternPolicyEnabled(context, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like checkPassword, this returns true when no pattern is stored. A null pattern hashes to
     * null and never matches.
     */
    public static boolean checkPattern(Context context, List<PatternCell> pattern) {
        String storedPattern = ScreenLockHelper.getStringOrDefault(context, KEY_PATTERN_FILE, null);
        if (storedPattern == null) { // no password set, so no point in checking
            return true;
        }
        final byte[] str = hashPattern(pattern);

        return Arrays.equals(storedPattern.getBytes(), str);
    }

    /**
     * Uses the same row*3+column byte mapping as hashPattern but without hashing. A null list
     * gives an empty string.
     */
    public static String patternToString(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            PatternCell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    /**
     * Reverses patternToString by mapping byte b to row b/3 and column b%3, so 7 becomes (2,1).
     * The string must not be null.
     */
    public static List<PatternCell> stringToPattern(String string) {
        List<PatternCell> result = Lists.newArrayList();

        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            result.add(PatternCell.of((int) b / 3, b % 3));
        }
        return result;
    }

    /**
     * Returns null when the stored type is none or any value other than 1 or 2.
     */
    public static Intent getConfirmCredentialIntent(Context context) {
        Intent intent = null;
        if (readPatternPolicy(context) == PASSWD_POLICY_PATTERN) {
            // 当前加密方式为图案
            intent = new Intent(context, ConfirmLockPattern.class);
        } else if (readPatternPolicy(context) == PASSWD_POLICY_PASSWORD) {
            // 当前加密方式为密码
            intent = new Intent(context, ConfirmLockPassword.class);
            intent.putExtra("extra_stage", 1);
        }
        return intent;
    }

    /**
     * save the security question chosen by the user
     *
     * @param questionChoosed
     *            the question index chosen by user, 0 or greater; -1 means
     *            no question is set.
     */
    public static void setSecurityQuestion(Context context, int questionChoosed) {
        ScreenLockHelper.putInt(context, KEY_SECURITY_QUESTION, questionChoosed);
    }

    /**
     * Returns -1 when no question has been saved, and SecurityAnswerView checks for exactly that
     * value.
     */
    public static int getSecurityQuestion(Context context) {
        return ScreenLockHelper.getInt2(context, KEY_SECURITY_QUESTION, -1);
    }

    public static void setSecurityAnswer(Context context, String answer) {
        ScreenLockHelper.commitString(context, KEY_LOCKER_SECURITY_ANSWER, answer);
    }

    /**
     * Returns an empty string when no answer has been saved.
     */
    public static String getSecurityAnswer(Context context) {
        return ScreenLockHelper.getStringOrDefault(context, KEY_LOCKER_SECURITY_ANSWER, "");
    }

    /**
     * Puts both values back to what their getters return when nothing is stored.
     */
    public static void clearSecurityQuestion(Context context) {
        setSecurityQuestion(context, -1);
        setSecurityAnswer(context, "");
    }

}
