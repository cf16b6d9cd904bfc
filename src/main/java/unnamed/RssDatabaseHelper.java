/*
 * Creates the SQLite schema for cached feeds: a channel table and an item table linked by an
 * integer channel id. RssStorage inserts rows without column lists, so the column order in
 * onCreate is part of its contract.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RssDatabaseHelper extends SQLiteOpenHelper
{

    public RssDatabaseHelper(Context context)
    {
        super(context, "lockscreen_rss.db", null, 1);
    }

    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        String s = (new StringBuilder("create table if not exists ")).append(TABLE_CHANNEL).append("(").append(COL_URL).append(" varchar,").append(COL_NAME).append(" varchar,").append(COL_TITLE).append(" varchar,").append(COL_PUBDATE).append(" varchar,").append(COL_LINK).append(" varchar,").append(COL_DES).append(" varchar)").toString();
        sqlitedatabase.execSQL(s);
        // channel_id receives the hash code of the channel URL, as RssStorage writes it.
        String s1 = (new StringBuilder("create table if not exists ")).append(TABLE_ITEM).append("(").append(COL_CHANNEL_ID).append(" INTEGER,").append(COL_TITLE).append(" varchar,").append(COL_LINK).append(" varchar,").append(COL_PUBDATE).append(" varchar,").append(COL_DES).append(" varchar,").append(COL_IMG).append(" varchar)").toString();
        sqlitedatabase.execSQL(s1);
    }

    /**
     * Any version change drops both tables and recreates them, discarding all stored channels and
     * items.
     */
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        sqlitedatabase.execSQL((new StringBuilder("DROP TABLE IF EXISTS ")).append(TABLE_CHANNEL).toString());
        sqlitedatabase.execSQL((new StringBuilder("DROP TABLE IF EXISTS ")).append(TABLE_ITEM).toString());
        onCreate(sqlitedatabase);
    }
    
    public static String TABLE_CHANNEL = "rss_channel";
    public static String TABLE_ITEM = "rss_item";
    public static String COL_URL = "url";
    public static String COL_NAME = "name";
    public static String COL_TITLE = "title";
    public static String COL_DES = "des";
    public static String COL_IMG = "img";
    public static String COL_LINK = "link";
    public static String COL_PUBDATE = "pubdate";
    public static String COL_CHANNEL_ID = "channel_id";
        
}
