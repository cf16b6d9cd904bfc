/*
 * Background thread that builds the white-list entries. It lists installed packages, skips system
 * apps, and wraps each remaining one in an AppItem with its label and a scaled icon. Apps found in
 * the saved delay-lock list start checked. It then replaces the activity's item list, stores its
 * size as the count and sends empty message 0 to the activity's handler.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo360.launcher.screenlock.center.settings.DelayLockWhiteListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载手机内应用列表
 */
public class InstalledAppLoader extends Thread {
    final DelayLockWhiteListActivity activity;
	
	public InstalledAppLoader(DelayLockWhiteListActivity activity) {
		super();
        this.activity = activity;
	}

	@Override
	public void run() {
		float density = activity.getResources().getDisplayMetrics().density;
		/*
		 * 应用图标大小
		 */
		int iconSize = (int) (density * 40.0F);
		String lastPackages = ScreenLockHelper.getDelayLockAppList(activity
				.getApplicationContext());
		boolean isSetList = false;
		// An empty saved list means nothing is preset, so every item starts unchecked.
		if (!"".equals(lastPackages)) {
			isSetList = true;
		}

		PackageManager manager = activity.getPackageManager();
		List<PackageInfo> apps = manager.getInstalledPackages(0);
		
		DelayLockWhiteListActivity.setItems(activity, new ArrayList<AppItem>());
		for (int i = 0; i < apps.size(); i++) {
			PackageInfo packageInfo = apps.get(i);
			/*
			 * 滤除系统程序
			 */
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			String packageName = packageInfo.packageName;
			AppItem item = new AppItem(packageName,
					packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString(),
					packageInfo.applicationInfo.loadIcon(activity.getPackageManager()),
					iconSize);
			if (isSetList) {
				// The saved list ends each package with a comma, e.g. "com.a,com.b,", so the
				// search is for the name plus a comma.
				if (lastPackages.contains(packageName + ",")) {
					item.setChecked(true);
				}
			}
			DelayLockWhiteListActivity.getItems(activity).add(item);
		}
		DelayLockWhiteListActivity.setCount(activity, DelayLockWhiteListActivity.getItems(activity).size());
		DelayLockWhiteListActivity.getHandler(activity).sendEmptyMessage(0);
	}
}
