package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Local store of the recorded statistics events (nothing uploads them).
 */
public class StatDatabase extends SQLiteOpenHelper {

  private static final String TABLE = "events";

  /** With limitSize, the oldest events of the lowest priority go once there are more than this. */
  static final int MAX_EVENTS = 1000;

  public StatDatabase(Context context) {
    super(context, "stat.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, report_policy INTEGER,"
        + " data_type INTEGER, data_policy INTEGER, app_info TEXT, priority INTEGER, value TEXT,"
        + " timestamp INTEGER, event_key TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * Opens (and on first use creates) the database.
   */
  public void init() {
    getWritableDatabase();
  }

  public synchronized boolean insert(StatEvent event, boolean limitSize) {
    try {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues cv = new ContentValues();
      cv.put("report_policy", event.getReportPolicy());
      cv.put("data_type", event.getDataType());
      cv.put("data_policy", event.getDataPolicy());
      cv.put("app_info", event.getAppInfo());
      cv.put("priority", event.getPriority());
      cv.put("value", String.valueOf(event.getValue()));
      cv.put("timestamp", event.getTimestamp().getTime());
      cv.put("event_key", event.getKey());
      boolean ok = db.insert(TABLE, null, cv) != -1;
      if (ok && limitSize) {
        db.execSQL("DELETE FROM " + TABLE + " WHERE _id IN (SELECT _id FROM " + TABLE
            + " ORDER BY priority ASC, _id ASC LIMIT max(0, (SELECT count(*) FROM " + TABLE + ") - ?))",
            new Object[] { MAX_EVENTS });
      }
      return ok;
    } catch (Exception e) {
      Log.e("stat.StatDatabase", "insert failed", e);
      return false;
    }
  }
}
