/*
 * Builds an update description from a JSON response stream. parse reads the whole stream into a
 * string and returns null for an empty body or an empty object. Otherwise it fills version,
 * download url, checksum, release notes, the force-upgrade flag and, when an app object is
 * present, package and app name. Missing keys fall back to the org.json opt defaults: 0 for
 * versionCode, false for forceUpgrade and an empty string for text fields. Only url and checksum
 * can be read back.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadResult {

	private String packageName;

	private String appName;

	private Integer versionCode;

	private String versionName;

	private String checksum;

	private String url;
	
	private String releaseNotes;
	
	private boolean forceUpgrade = false;

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReleaseNotes(String releaseNotes) {
		this.releaseNotes = releaseNotes;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	/**
	 * A body that is not a JSON object makes the JSONObject constructor throw JSONException to the
	 * caller.
	 */
	public static DownloadResult parse(Context context, InputStream inputStream)
			throws IOException, JSONException {
		StringWriter writer = new StringWriter();
		ScreenLockHelper.copyStream(inputStream, writer);
		String json = writer.toString();
		if(json != null && json.length() != 0) {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject != null && jsonObject.length() > 0) {
				DownloadResult result = new DownloadResult();
				result.setVersionCode(jsonObject.optInt("versionCode", 0));
				result.setVersionName(jsonObject.optString("versionName"));
				// Before it is stored, the url is passed through ScreenLockHelper.stripQuery
				// together with "theme" and this app's package name.
				result.setUrl(ScreenLockHelper.stripQuery(jsonObject.optString("url"),
						"theme", context.getPackageName()));

				result.setChecksum(jsonObject.optString("checksum"));

				result.setReleaseNotes(jsonObject.optString("releaseNotes"));
				result.setForceUpgrade(jsonObject.optBoolean("forceUpgrade", false));
				
				JSONObject appJsonObject = jsonObject.optJSONObject("app");
				if(appJsonObject != null) {
					result.setPackageName(appJsonObject.optString("packageName"));
					result.setAppName(appJsonObject.optString("name"));
				}
				return result;
			}
		}
		return null;
	}

	public void setForceUpgrade(boolean forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
		
}
