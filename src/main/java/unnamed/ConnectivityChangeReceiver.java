/*
 * Shows a short toast when the network connection state changes while the detail image activity is
 * showing. Later connectivity broadcasts compare the activity's current network info with its
 * stored connected flag, and update the flag and toast only when the two differ.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

	final WallpaperViewDetailImageActivity activity;

	public ConnectivityChangeReceiver(WallpaperViewDetailImageActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The first delivery after construction is dropped whatever it contains, so the first
	 * broadcast received never produces a toast.
	 */
	private boolean ignoreFirst = true;

	public void onReceive(Context context, Intent intent) {
		if (ignoreFirst) {
			ignoreFirst = false;
			return;
		}

		if (TextUtils.equals(intent.getAction(),
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			NetworkInfo networkInfo = WallpaperViewDetailImageActivity.getNetworkInfo(activity);
			boolean isNetworkConnected;
			// Missing network info counts as disconnected, so losing every network is reported as
			// a change from connected.
			if (networkInfo != null) {
				isNetworkConnected = networkInfo.isConnected();
			} else {
				isNetworkConnected = false;
			}
			if (isNetworkConnected != WallpaperViewDetailImageActivity.isNetworkConnected(activity)) {
				WallpaperViewDetailImageActivity.setNetworkConnected(activity, isNetworkConnected);
				Toast.makeText(activity, R.string.network_changed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
