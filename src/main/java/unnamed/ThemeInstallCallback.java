/*
 * Finishes a download. onResult counts the theme's preview images and registers the theme.
 * onFinished reports the outcome by toast and, when the network is connected, reloads that theme's
 * data so its rank and pool entry are refreshed.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;
import java.util.List;

class ThemeInstallCallback implements TaskCallback {
	final ThemeDownloadListener owner;
	public boolean installed;
	
	ThemeInstallCallback(ThemeDownloadListener owner){
		this.owner = owner;
		this.installed = false;
	}
	
	@Override
	public void onResult(Object data) {
		//handle loading data
		int previewCount = ImageFileUtils.countPreviews(owner.themeCode);
		// onFinished reads this flag, so it reports failure unless onResult ran and registration
		// succeeded.
		installed = owner.registerTheme(previewCount);
	}

	@Override
	public void onFinished() {
		if (installed) {
			final String text = owner.themeName + owner.context.getString(R.string.toast_download_success);
			Toast.makeText(owner.context,text, Toast.LENGTH_SHORT).show();
			if (ThemeApplier.canApply) {
				ThemeApplier.checkConflicts(owner.context);
			}
			// All three callbacks share one lock token from ThemeDataPool, so their pool updates
			// carry the same token.
			if (SystemInfoMonitor.getConnectedNetworkScore() > 0) {
				final Object idToken = ThemeDataPool.getLockToken();
				List<String> ids = new ArrayList<String>();
				ids.add(owner.themeCode);
				LocalThemeConverter.getInstance().loadThemes(ids, new RankUpdateCallback3(this,idToken), new ThemeDataCallback(this,idToken), new AdapterUpdateListener(this));
			}
		} else {
			final String text = owner.themeName + owner.context.getString(R.string.toast_download_failed);
			Toast.makeText(owner.context, text, Toast.LENGTH_SHORT).show();
		}
	}
 
}
