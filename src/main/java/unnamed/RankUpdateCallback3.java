/*
 * Handles fresh data for one theme by copying its rank into the local themes table and into the
 * shared data pool, tagged with the token this object was created with.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.json.JSONObject;

class RankUpdateCallback3 implements ThemeDataCallback2 {
	final ThemeInstallCallback owner;
	final Object token;
	RankUpdateCallback3(ThemeInstallCallback owner,final Object token){
		this.owner = owner;
		this.token = token;
	}
	
	@Override
	public void onThemeData(String themeName, JSONObject themeData) {
       final String rank = themeData.optString("rank");
       final ContentResolver cr = owner.owner.context.getContentResolver();
       final ContentValues cv = new ContentValues();
       cv.put("rank", rank);
       // Rows are matched on code, so themeName is used here as the theme's code.
       cr.update(LocalThemesColumns.CONTENT_URI, cv, "code=?", new String[]{themeName});
       ThemeDataPool.updateItemWithToken(themeName, themeData, token);
	}
}
