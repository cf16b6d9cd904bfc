/*
 * Background task whose compute step queries every local theme row through the content resolver,
 * newest theme_last_modify_time first, and whose deliver step closes the returned cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.qihoo360.launcher.screenlock.RRLSApplication;

// 查询本地主题列表
public class LocalThemeQueryTask extends BackgroundTask2 {

    public LocalThemeQueryTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object compute() {
        Context ctx = RRLSApplication.getAppContext();
        return ctx.getContentResolver().query(
                LocalThemesColumns.CONTENT_URI, null, null, null, "theme_last_modify_time DESC");
    }

    @Override
    protected void deliver(Object result) {
        Cursor cursor = (Cursor) result;
        cursor.close();
    }
}
