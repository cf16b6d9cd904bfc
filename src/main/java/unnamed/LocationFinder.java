/*
 * Finds the device position by stepping down a chain of sources until one answers: GPS, then the
 * network provider, then an HTTP request carrying cell-tower and Wi-Fi data. Each provider step
 * registers a listener and posts a delayed timeout message to its own Handler. Whichever fires
 * first wins: the listener cancels the timeout, and the timeout unregisters the listener and moves
 * to the next step. The listeners and handlers reach back into this object's package-private
 * fields (locationManager, callback, locationReceived, method, listeners), so those fields are
 * shared state for the whole chain. Results arrive asynchronously through the LocationCallback
 * given to requestLocation.
 */
package unnamed;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定位位置查找类
 * 
 * 用法: locationFinder.requestLocation({LocationCallback}) 回调接口的意义: {LocationCallback}.onLocationFound(Location
 * location) 成功, location 存储着经纬度 {LocationCallback}.onLocationFailed() 失败, 设备的GPS不工作或网络不通
 * 
 * 定位方式: auto 自动方式，先使用GPS，30秒后转到网络定位，网络定位15秒后转到Google定位 gps 使用GPS定位（30秒） network
 * 使用网络定位（15秒），之后转到Google定位
 */
public class LocationFinder {
    /**
     * When no application context is available, the constructor leaves locationManager and method
     * null and requestLocation does nothing.
     */
    private Context context = RRLSApplication.getAppContext();
	/**
	 * Shared with the listeners and timeout handlers, which call removeUpdates on it.
	 */
	LocationManager locationManager;

	/**
	 * Replaced on each GPS attempt; GpsLocationListener and GpsTimeoutHandler unregister whatever
	 * this field holds when they run.
	 */
	LocationListener gpsListener;

	LocationListener networkListener;

	/**
	 * Set by every requestLocation call; all outcomes of the chain, including the asynchronous
	 * Google reply, report through it.
	 */
	LocationCallback callback;

	/**
	 * Reset to false per request and set true by the listeners; the timeout handlers test it so
	 * that a fix already delivered stops the fallback.
	 */
	boolean locationReceived;

	/**
	 * Decides whether a GPS or network failure falls through to the next source (AUTO) or ends the
	 * request.
	 */
	LocationMethod method;

	/**
	 * 实例化的LocationFinder类
	 * @param locationMethod 定位方式
	 */
	public LocationFinder(String locationMethod) {
		if (context != null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Matching ignores case; any other string, including null, selects AUTO.
			if ("gps".equalsIgnoreCase(locationMethod))
				method = LocationMethod.GPS;
			else if ("network".equalsIgnoreCase(locationMethod))
				method = LocationMethod.NETWORK;
			else
				method = LocationMethod.AUTO;
		}
	}

	/**
	 * 判断GPS是否打开
	 * @return 如果GPS打开则返回true ，否则返回false
	 */
	public boolean isGpsEnabled() {
		// Any exception from the provider query, such as when locationManager was never set, makes
		// this report false.
		boolean isEnabled = false;
		try {
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				isEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEnabled;
	}

	/**
	 * 判断网络是否打开
	 * @return 如果网络打开则返回true，否则返回false
	 */
	public boolean isNetworkEnabled() {
		boolean isEnabled = false;
		try {
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				isEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEnabled;
	}

	/**
	 * 请求位置
	 */
	public synchronized void requestLocation(LocationCallback callback) {
		// Without a context nothing is started and the callback is never called.
		if (context != null) {
			this.callback = callback;
			locationReceived = false;

			try {
				// AUTO and GPS both begin with GPS; locateByGps decides whether a GPS failure
				// falls through to the network provider.
				if (LocationMethod.AUTO.equals(method) || LocationMethod.GPS.equals(method))
					locateByGps();
				else if (LocationMethod.NETWORK.equals(method))
					locateByNetwork();
			} catch (Exception e) {
				// If starting a provider throws (for example, the requestLocationUpdates call
				// being refused), the chain jumps straight to the Google lookup.
				e.printStackTrace();
				locateByGoogle();
			}
		}
	}

	private void locateByGps() {
		// A disabled GPS needs no timeout: AUTO moves on immediately, and GPS-only mode fails at
		// once.
		if (!isGpsEnabled()) {
			if (LocationMethod.AUTO.equals(method))
				locateByNetwork();
			else
				callback.onLocationFailed();
		} else {
			Log.i(this.toString(), "GPS定位");
			// The no-argument Handler binds to the calling thread's Looper, so requestLocation
			// must be called on a thread that has one.
			Handler gpsTimer = new GpsTimeoutHandler(this);

			// Posted before the listener is registered, so a fix can always find the timeout to
			// cancel; code 1 is what GpsTimeoutHandler and GpsLocationListener look for.
			gpsTimer.sendEmptyMessageDelayed(1, 30000);
			gpsListener = new GpsLocationListener(this, gpsTimer);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
		}
	}

	final void locateByNetwork() {
		// With the network provider off, the request goes straight to the cell and Wi-Fi lookup;
		// there is no failure exit here.
		if (!isNetworkEnabled()) {
			locateByGoogle();
		} else {
			Log.i(this.toString(), "Network定位");
			Handler networkTimer = new NetworkTimeoutHandler(this);

			// Code 3 is the value NetworkTimeoutHandler handles and NetworkLocationListener
			// removes; the wait is 15 seconds.
			networkTimer.sendEmptyMessageDelayed(3, 15000);

			networkListener = new NetworkLocationListener(this, networkTimer);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
		}
	}

	/**
	 * 通过基站和WiFi信息请求Google定位
	 */
	final void locateByGoogle() {
		Log.i(this.toString(), "Google定位");
		// An empty radioType marks an unrecognised network type, and cellId -1 means no cell
		// location was available.
		String radioType = "";
		int cellId = -1;
		int locationAreaCode = -1;
		int mobileCountryCode = 0;
		int mobileNetworkCode = 0;

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = telephonyManager.getNetworkType();
		// Only these packet-data network types count as GSM; any other type falls to the CDMA test
		// or stays unrecognised.
		if (phoneType == TelephonyManager.NETWORK_TYPE_GPRS ||
				phoneType == TelephonyManager.NETWORK_TYPE_EDGE ||
				phoneType == TelephonyManager.NETWORK_TYPE_HSDPA ||
				phoneType == TelephonyManager.NETWORK_TYPE_HSPA ||
				phoneType == TelephonyManager.NETWORK_TYPE_HSUPA) {

			radioType = "gsm";
			GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
			if (cellLocation != null) {
				cellId = cellLocation.getCid();
				locationAreaCode = cellLocation.getLac();
			}
			// The operator string is MCC followed by MNC, so the first three digits are the
			// country code; for example "310260" gives MCC 310 and MNC 260.
			mobileNetworkCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(3));
			mobileCountryCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3));

		} else if (phoneType == TelephonyManager.NETWORK_TYPE_1xRTT ||
				phoneType == TelephonyManager.NETWORK_TYPE_CDMA ||
				phoneType == TelephonyManager.NETWORK_TYPE_EVDO_A) {

			// On CDMA the ids come from the base-station location, and the country code is fixed
			// at 310; it stays 0 when no cell location is available.
			radioType = "cdma";
			CdmaCellLocation cellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
			if (cellLocation != null) {
				cellId = cellLocation.getBaseStationId();
				locationAreaCode = cellLocation.getNetworkId();
				mobileNetworkCode = cellLocation.getSystemId();
				mobileCountryCode = 310;
			}
		}

		// With no recognised radio type no request is sent and the caller gets a failure right
		// away.
		if ("".equals(radioType)) {
			Log.i(this.toString(), "Google定位失败,无法确定网络类型");
			callback.onLocationFailed();
		} else {
			try {
				Map<String, Object> params = new HashMap<String, Object>();
				// These keys and values form the JSON body that JsonRequest posts.
				params.put("version", "1.1.0");
				params.put("host", "maps.google.com");
				params.put("home_mobile_country_code", mobileCountryCode);
				params.put("home_mobile_network_code", mobileNetworkCode);
				params.put("radio_type", radioType);
				params.put("address_language", "utf-8");
				params.put("request_address", true);
				// The cell_towers entry is added only when a cell id was read.
				if (cellId != -1) {
					JSONArray array = new JSONArray();
					JSONObject object = new JSONObject();
					object.put("cell_id", cellId);
					object.put("location_area_code", locationAreaCode);
					object.put("mobile_country_code", mobileCountryCode);
					object.put("mobile_network_code", mobileNetworkCode);
					object.put("age", 0);
					object.put("signal_strength", 0);
					object.put("timing_advance", 0);
					array.put(object);
					params.put("cell_towers", array);
				}

				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// Wi-Fi entries are added only when Wi-Fi is on and the last scan returned
				// results; each entry sends the access point's BSSID and signal level.
				if (wm.isWifiEnabled()) {
					List<ScanResult> ars = wm.getScanResults();
					if (ars != null && ars.size() > 0) {
						JSONArray array = new JSONArray();
						for (ScanResult ar : ars) {
							JSONObject object = new JSONObject();
							object.put("mac_address", ar.BSSID);
							object.put("signal_strength", ar.level);
							object.put("age", 0);
							array.put(object);
						}
						params.put("wifi_towers", array);
					}
				}

				// The reply is handled later by GoogleLocationCallback, which reports to this
				// finder's callback; the catch below only covers failures in building or starting
				// the request.
				JsonRequest jsonRequest = new JsonRequest(new GoogleLocationCallback(this), null);
				jsonRequest.setParams(params);
				HttpRequestTask request = jsonRequest.createRequest("http://www.google.com/loc/json");
				request.execute(RRLSApplication.getAppContext());
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(this.toString(), "Google定位失败");
				callback.onLocationFailed();
			}
		}
	}

	/**
	 * Unregisters any listener left from GPS or network steps; it does not touch pending timeout
	 * messages.
	 */
	public void stopListening() {
		if (locationManager != null) {
			if (gpsListener != null)
				locationManager.removeUpdates(gpsListener);
			if (networkListener != null)
				locationManager.removeUpdates(networkListener);
		}
	}
}
