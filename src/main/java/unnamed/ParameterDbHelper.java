/*
 * SQLite helper for the single table parametertable, which holds text columns id, name and value
 * used to store per-theme parameters. An upgrade drops the table and recreates it empty, so all
 * stored values are lost on a version change.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ParameterDbHelper extends SQLiteOpenHelper {

    public ParameterDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists "
                + "parametertable"
                + "(id varchar,name varchar,value varchar)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS parametertable");
        onCreate(db);
    }

}
