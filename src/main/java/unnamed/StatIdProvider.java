package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id for this installation, made on first use and kept in preferences.
 */
public class StatIdProvider {
  private static StatIdProvider instance;
  private final SharedPreferences prefs;

  private StatIdProvider(Context context) {
    prefs = context.getApplicationContext().getSharedPreferences("stat_id", Context.MODE_PRIVATE);
  }

  public static synchronized StatIdProvider getInstance(Context context) {
    if (instance == null) {
      instance = new StatIdProvider(context);
    }
    return instance;
  }

  public synchronized String getId() {
    String id = prefs.getString("id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("id", id).commit();
    }
    return id;
  }
}
