package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LocalThemesColumns implements BaseColumns {
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo360.launcher.screenlock.base.provider/locklocalthemes");
}
