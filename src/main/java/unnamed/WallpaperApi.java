/*
 * Lazily creates a synchronized singleton and builds the query map for one page of a listing
 * request.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WallpaperApi {
	private static WallpaperApi instance;
	
	public static String baseUrl = "http://api.wallpaper.example/";
	
	static {
		// Runs once at class initialization, before outside code can read baseUrl or call
		// getInstance.
		WallpaperUtil.loadServerConfig();
	}
	
	public synchronized static WallpaperApi getInstance() {
		if(instance == null) {
			instance = new WallpaperApi();
		}
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public Map buildPageParams(Context ctx, int page) {
		Map map = new HashMap();
		map.put("pkg", "com.qihoo360.launcher.screenlock");
		map.put("page", ""+page);
		map.put("psize", "500");
		// Every value is a String because buildQueryString casts them. cw is half the screen width
		// (720 gives "360") and needs DeviceInfo's context to be set.
		map.put("cw", ""+DeviceInfo.getInstance().getScreenWidth()/2);
		
		return map;
	}
}
