package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

/**
 * Store of the lock screen's float views (text, weather, music, missed calls/SMS): whether each is
 * on, its text, its style values, and the position, sizes and mode each float window keeps.
 * A view's on/off state and its text are kept under separate keys ("text" is both a switch and a
 * string), so neither read meets the other's type.
 */
public class FloatViewSettings {

    private static final String PREFS_NAME = "float_view_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getStatus(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key + "_status", defValue);
    }

    public static void setStatus(Context context, String key, boolean status) {
        prefs(context).edit().putBoolean(key + "_status", status).commit();
    }

    public static String getContent(Context context, String key, String defValue) {
        return prefs(context).getString(key + "_content", defValue);
    }

    public static void setContent(Context context, String key, String content) {
        prefs(context).edit().putString(key + "_content", content).commit();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /** Marks that the named view's settings changed since the lock screen last built it. */
    public static void setChanged(Context context, String key, Boolean changed) {
        prefs(context).edit().putBoolean(key + "_changed", changed.booleanValue()).commit();
    }

    public static boolean isChanged(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key + "_changed", defValue);
    }

    public static int getMode(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_mode", defValue);
    }

    public static void setMode(Context context, String key, int mode) {
        prefs(context).edit().putInt(key + "_mode", mode).commit();
    }

    public static int getX(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_x", defValue);
    }

    public static int getY(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_y", defValue);
    }

    public static void setPosition(Context context, String key, int x, int y) {
        prefs(context).edit().putInt(key + "_x", x).putInt(key + "_y", y).commit();
    }

    public static int getShowWidth(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_show_width", defValue);
    }

    public static int getShowHeight(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_show_height", defValue);
    }

    public static void setShowSize(Context context, String key, int width, int height) {
        prefs(context).edit().putInt(key + "_show_width", width).putInt(key + "_show_height", height).commit();
    }

    public static int getIconWidth(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_icon_width", defValue);
    }

    public static int getIconHeight(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_icon_height", defValue);
    }

    public static void setIconSize(Context context, String key, int width, int height) {
        prefs(context).edit().putInt(key + "_icon_width", width).putInt(key + "_icon_height", height).commit();
    }

    public static int getOrder(Context context, String key, int defValue) {
        return prefs(context).getInt(key + "_order", defValue);
    }

    /** Default top of each float view as a fraction of the screen height, so they do not overlap. */
    public static float getAlphaForView(String key) {
        if ("weather".equals(key)) {
            return 0.1f;
        } else if ("music_float_view".equals(key)) {
            return 0.3f;
        } else if ("miss_call_and_sms".equals(key)) {
            return 0.5f;
        }
        return 0.7f;
    }

    /** Shadow index of text_shadow_array: 0 none, then ever larger radii. */
    public static void applyShadow(TextView view, int shadow) {
        if (shadow <= 0) {
            view.setShadowLayer(0f, 0f, 0f, 0);
        } else {
            view.setShadowLayer(shadow * 2f, 1f, 1f, 0xff000000);
        }
    }
}
