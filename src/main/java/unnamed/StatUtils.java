package unnamed;

import android.content.Context;

import java.io.File;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatUtils {

  /** Event times are kept as wall-clock time in UTC+8. */
  public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");

  /**
   * The value of a number event: {name: number}.
   */
  public static JSONObject buildNumberValue(String name, Number number) {
    JSONObject json = new JSONObject();
    try {
      json.put(name, number);
    } catch (JSONException e) {
    }
    return json;
  }

  public static String getInternalStorageDir(Context context) {
    return new File(context.getFilesDir(), "stat").getPath();
  }

  /**
   * Null when there is no external storage.
   */
  public static String getExternalStorageDir(Context context) {
    File dir = context.getExternalFilesDir("stat");
    return dir == null ? null : dir.getPath();
  }
}
