/*
 * Gives the content URI of the local wallpaper table, plus the _ID and _COUNT column names
 * inherited from BaseColumns.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LocalWallpaperContract implements BaseColumns {

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.qihoo360.launcher.screenlock.flywallpaper/localwallpaper");


}
