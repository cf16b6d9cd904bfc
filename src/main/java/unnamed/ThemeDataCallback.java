/*
 * Forwards updated theme data into ThemeDataPool under the stored token, but only when the update
 * arrives with code 1; any other code is dropped.
 */
package unnamed;

import org.json.JSONObject;

class ThemeDataCallback implements ThemeUpdateListener {
	final ThemeInstallCallback owner;
	final Object token;
	ThemeDataCallback(ThemeInstallCallback owner, Object token){
		this.owner = owner;
		this.token = token;
	}
	
	@Override
	public void onThemeUpdate(String themeCode, JSONObject toUpdate,
			int errorcode) {
		switch (errorcode) {
		case 1:
			ThemeDataPool.updateItemWithToken(themeCode, toUpdate, token);
			break;

		default:
			break;
		}		
	}
}
