package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.qihoo360.launcher.screenlock.RRLSApplication;

/**
 * Device state. The static methods answer one-off queries. The instance watches missed calls,
 * unread SMS, the battery and the music player, and posts them to the handler given to
 * registerHandler: 100 missed calls and 101 unread SMS (arg1 200 = ok, arg2 = count), 104 battery
 * (arg1 state 0 discharging / 1 charging / 2 full, arg2 level in percent), 105 music (data: id,
 * artist, album, track, playing; arg1 100 when the track changed). It also keeps the flight, data,
 * bluetooth and wifi slots (27-30) of ParameterContainer.
 */
public class SystemInfoMonitor {

    public static final int URGENT_WORKER_COUNT = 2;
    public static final int NORMAL_WORKER_COUNT = 3;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private static SystemInfoMonitor instance;
    private static String customerId;

    private final Context context;
    private Handler handler;
    private MobileDataController mobileData;
    private ContentObserver callObserver;
    private ContentObserver smsObserver;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                postBattery(intent);
            } else if (action != null && action.startsWith("com.android.music.")) {
                postMusic(intent);
            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                updateAirplaneMode();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                applyWifiIndicator();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                applyBluetoothIndicator();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                updateDataState();
            }
        }
    };

    private SystemInfoMonitor(Context context) {
        this.context = context;
    }

    /** Null before the application has started. */
    public static synchronized SystemInfoMonitor getInstance() {
        if (instance == null && RRLSApplication.getAppContext() != null) {
            instance = new SystemInfoMonitor(RRLSApplication.getAppContext());
        }
        return instance;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static DisplayMetrics metrics() {
        return RRLSApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getMinScreenDimension() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getMaxScreenDimension() {
        DisplayMetrics dm = metrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** 0 offline, 1 connected through a mobile or other network, 2 through Wi-Fi. */
    public static int getConnectedNetworkScore() {
        ConnectivityManager cm = (ConnectivityManager) RRLSApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /** The distribution channel: the application meta-data "channel", else "0". */
    public static synchronized String getCustomerId() {
        if (customerId == null) {
            customerId = "0";
            try {
                Context c = RRLSApplication.getAppContext();
                ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai.metaData != null && ai.metaData.get("channel") != null) {
                    customerId = String.valueOf(ai.metaData.get("channel"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return customerId;
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(RRLSApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** What the request token is made of: the device id and the channel. */
    public static String getTokenSource() {
        return getDeviceId() + "|" + getCustomerId();
    }

    private static AudioManager audio() {
        return (AudioManager) RRLSApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getRingerMode() {
        return audio().getRingerMode();
    }

    public static void setRingerMode(int mode) {
        audio().setRingerMode(mode);
    }

    public synchronized void registerHandler(Handler handler) {
        unregister();
        this.handler = handler;
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent battery = context.registerReceiver(receiver, filter);
        if (battery != null) {
            postBattery(battery);
        }
        callObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                postCount(100, CallLog.Calls.CONTENT_URI,
                        CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + "=1");
            }
        };
        smsObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                postCount(101, SMS_INBOX, "read=0");
            }
        };
        try {
            context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        callObserver.onChange(false);
        smsObserver.onChange(false);
    }

    public synchronized void unregister() {
        if (handler == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        context.getContentResolver().unregisterContentObserver(callObserver);
        context.getContentResolver().unregisterContentObserver(smsObserver);
        handler = null;
    }

    private void send(Message msg) {
        Handler h = handler;
        if (h != null) {
            msg.setTarget(h);
            msg.sendToTarget();
        }
    }

    /** Counts the rows; a failed query is posted with arg1 0 instead of 200. */
    private void postCount(int what, Uri uri, String where) {
        int status = 0;
        int count = 0;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { "_id" }, where, null, null);
            if (c != null) {
                count = c.getCount();
                status = 200;
            }
        } catch (Exception e) {
            DebugLog.error("SystemInfoMonitor", "query " + uri + " failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        send(Message.obtain(null, what, status, count));
    }

    private void postBattery(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int state = status == BatteryManager.BATTERY_STATUS_FULL ? 2
                : status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;
        send(Message.obtain(null, 104, state, scale > 0 ? level * 100 / scale : level));
    }

    private void postMusic(Intent intent) {
        Bundle data = new Bundle();
        data.putLong("id", intent.getLongExtra("id", -1));
        data.putString("artist", intent.getStringExtra("artist"));
        data.putString("album", intent.getStringExtra("album"));
        data.putString("track", intent.getStringExtra("track"));
        data.putBoolean("playing", intent.getBooleanExtra("playing", false));
        Message msg = Message.obtain(null, 105, intent.getAction().endsWith("metachanged") ? 100 : 0, 0);
        msg.setData(data);
        send(msg);
    }

    public MobileDataController getMobileData() {
        if (mobileData == null) {
            mobileData = new MobileDataController(context);
        }
        return mobileData;
    }

    public void openDataSettings() {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void toggleDataState() {
        MobileDataController data = getMobileData();
        data.setMobileDataEnabled(data.getDataState() != TelephonyManager.DATA_CONNECTED);
        updateDataState();
    }

    private WifiManager wifi() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void applyWifiState() {
        WifiManager wm = wifi();
        if (wm != null) {
            wm.setWifiEnabled(!wm.isWifiEnabled());
            applyWifiIndicator();
        }
    }

    public void applyBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (adapter.isEnabled()) {
                adapter.disable();
            } else {
                adapter.enable();
            }
            applyBluetoothIndicator();
        }
    }

    public void updateAirplaneMode() {
        int on = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        ParameterContainer.setValueAt(27, on == 1 ? 1 : 0);
    }

    public void updateDataState() {
        ParameterContainer.setValueAt(28,
                getMobileData().getDataState() == TelephonyManager.DATA_CONNECTED ? 1 : 0);
    }

    public void applyBluetoothIndicator() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ParameterContainer.setValueAt(29, adapter != null && adapter.isEnabled() ? 1 : 0);
    }

    public void applyWifiIndicator() {
        WifiManager wm = wifi();
        ParameterContainer.setValueAt(30, wm != null && wm.isWifiEnabled() ? 1 : 0);
    }
}
