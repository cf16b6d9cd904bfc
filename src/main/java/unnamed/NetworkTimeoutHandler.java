/*
 * Handles the 15-second network timeout (code 3) posted by locateByNetwork.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 网络超时处理类
 */
class NetworkTimeoutHandler extends Handler {
	final LocationFinder finder;
	
	NetworkTimeoutHandler(LocationFinder finder) {
		super();
		this.finder = finder;
	}
	
	/**
	 * 重写Handler中的handleMessage()方法 根据消息类型执行不同操作
	 * @param m
	 */
	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 3:
			// Unlike the GPS timeout there is no mode check: in every mode the next step is the
			// Google lookup.
			if (!finder.locationReceived) {
				finder.locationManager.removeUpdates(finder.networkListener);
				finder.locateByGoogle();
			}
			break;
		default:
			break;
		}
	}
}
