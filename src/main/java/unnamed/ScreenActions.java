/*
 * Provides static actions that lock-screen elements trigger: launching activities, toggling device
 * state, playing sounds and tracking pending bitmap loads. Most launch actions end in
 * finishLockScreen, which may start an unlock sound or ringtone depending on settings and then
 * broadcasts a finish-lock intent. For images, sendWithCallback records path-to-key entries and
 * asks BitmapCache2 to load with a ClearHandler. When that handler reports a path, flushPending
 * notifies each waiting element and drops the entry. Theme sounds share one static MediaPlayer
 * that FilePlayerThread replaces under playerLock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.main.MainTabActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 包含点击锁屏元素时可以发生的一些操作
 */
public class ScreenActions {

    /**
     * Maps an image path to a Vector of element keys waiting for that image. addPending creates it
     * lazily and clearPending sets it back to null.
     */
    private static HashMap pendingNumbers;

    /**
     * clearPending synchronizes on this object and calls notify after clearing state.
     */
    static Object stateLock = new Object();
    /**
     * Held by FilePlayerThread while it releases and replaces the shared player.
     */
    static Object playerLock = new Object();
    private static Object ringLock = new Object();

    /**
     * The ClearHandler passed with bitmap requests. sendWithCallback creates it lazily and
     * clearPending drops it, so the next request makes a fresh one. A no-argument Handler binds to
     * the creating thread's Looper.
     */
    private static Handler handler = null;

    /**
     * The shared theme-sound player. FilePlayerThread replaces it, and releasePlayer and
     * PlayerErrorListener release it and set it to null.
     */
    static MediaPlayer player = null;
    private static MediaPlayer ringtonePlayer = null;

    /**
     * Empties every key vector and the map, then nulls both the map and the handler. Later
     * flushPending calls for old paths then find nothing.
     */
    public static void clearPending() {
        synchronized (stateLock) {
            if (pendingNumbers != null) {
                for (Map.Entry entry : (Set<Map.Entry>) pendingNumbers.entrySet()) {
                    ((Vector) entry.getValue()).clear();
                }
                pendingNumbers.clear();
                pendingNumbers = null;
            }
            handler = null;
            stateLock.notify();
        }
    }

    /**
     * When StringUtils.isEmpty reports the path empty, nothing is queued or requested. The key is
     * registered before the request so flushPending can find it when ClearHandler reports the
     * path. For example, calls with the same path and keys "a", "b", "a" leave the vector as [a,
     * b], though each call still issues a request.
     */
    public static void sendWithCallback(String path, String key, int width, int height) {
        if (!StringUtils.isEmpty(path)) {
            addPending(path, key);
            if (handler == null) {
                handler = new ClearHandler();
            }
            BitmapCache2.getInstance().requestBitmap(path, null, handler, width, height);
        }
    }

    /**
     * Keys are stored once per path; a duplicate key for the same path is ignored.
     */
    private static void addPending(String path, String key) {
        if (pendingNumbers == null) {
            pendingNumbers = new HashMap<String, Vector>();
        }

        if (pendingNumbers.containsKey(path)) {
            Vector<String> keys = (Vector<String>) pendingNumbers.get(path);
            if (!keys.contains(key)) {
                keys.addElement(key);
            }
        } else {
            Vector<String> keys = new Vector<String>();
            keys.addElement(key);
            pendingNumbers.put(path, keys);
        }
    }

    /**
     * 设置当前图片
     */
    static void flushPending(String path) {
        // Does nothing when the path has no entry. Otherwise each key is resolved through
        // ParameterContainer.getTimeline, and null results and AvatarSprite instances are skipped.
        // The remaining elements get onAnimationEvent with the path.
        if (pendingNumbers != null && pendingNumbers.containsKey(path)) {
            @SuppressWarnings("unchecked")
            Vector<String> pendingKeys = (Vector<String>) pendingNumbers.get(path);
            if (pendingKeys != null && pendingKeys.size() != 0) {
                for (int current = 0; current < pendingKeys.size(); current++) {
                    BaseElement parameterContainer = ParameterContainer.getTimeline(pendingKeys.elementAt(current));
                    if (parameterContainer != null && !(parameterContainer instanceof AvatarSprite)) {
                        parameterContainer.onAnimationEvent(path);
                    }
                }
                // The entry is cleared and removed so a repeated callback for the same path
                // notifies no one.
                pendingKeys.clear();
                pendingNumbers.remove(path);
            }
        }
    }

    /**
     * Tries the recent-calls screen only when slot 3 of ParameterContainer is nonzero, telephony
     * is available and the device is not a tablet. In every other case, and when that launch
     * throws, it opens the dialer instead. A null application context does nothing.
     */
    public static void openRecentCalls() {
        Context context = RRLSApplication.getAppContext();
        if (context != null) {
            if (ParameterContainer.getValueAt(3) != 0
                    && !CompatUtils.isTelephonyUnavailable() && !CompatUtils.isTabletDevice()) {
                try {
                    startRecentCalls(context);
                } catch (Exception e) {
                    // try jump to contacts
                    Log.w("ActionUtil",
                            "Send intent com.android.phone.action.RECENT_CALLS failed, try jump to contacts.");
                    openDialer(context);
                }
            } else {
                openDialer(context);
            }
        }
    }

    /**
     * Exceptions from startActivity propagate to openRecentCalls, which falls back to the dialer.
     * finishLockScreen runs only after a successful start.
     */
    private static void startRecentCalls(Context context) {
        Intent intent = new Intent("com.android.phone.action.RECENT_CALLS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finishLockScreen();
    }

    private static void openDialer(Context context) {
        Uri uri = null;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // If no activity resolves ACTION_DIAL, the intent becomes ACTION_VIEW on a bare tel: URI.
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 65632);
        if (resInfos == null || resInfos.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW);
            uri = Uri.parse("tel:");
            intent.setData(uri);
        }
        // NEW_TASK is needed because the intent is started from the application context rather
        // than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finishLockScreen();
    }

    /**
     * A null or empty number opens the messaging app's main screen by MIME type. Otherwise a
     * compose screen is opened for sms: plus the number. Launch failures are only printed, and
     * finishLockScreen runs in both cases, even when nothing started.
     */
    public static void openSms(String number) {
        if (number == null || "".equals(number)) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("vnd.android-dir/mms-sms");
                RRLSApplication.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RRLSApplication.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        finishLockScreen();
    }

    /**
     * These four music actions delegate to MusicController with the application context.
     */
    public static void playPauseMusic() {
        MusicController.togglePlayback(RRLSApplication.getAppContext());
    }

    public static void playNextMusic() {
        MusicController.next(RRLSApplication.getAppContext());
    }

    public static void playPreviousMusic() {
        MusicController.previous(RRLSApplication.getAppContext());
    }

    public static void stopMusic() {
        MusicController.stop(RRLSApplication.getAppContext());
    }

    /**
     * The current state decides between enable and disable, and the result is true only when the
     * requested change took effect. If the state check itself throws, a failure toast is shown and
     * false is returned.
     */
    public static boolean toggleFlashlight() {
        boolean toggled = false;
        try {
            if (!FlashlightController.isOn()) {
                toggled = enableFlashlight();
            } else {
                toggled = disableFlashlight();
            }
        } catch (Exception e) {
            Context context = RRLSApplication.getAppContext();
            Toast.makeText(context, context.getText(R.string.flashlight_enable_failed), Toast.LENGTH_SHORT)
                    .show();
        }
        return toggled;
    }

    /**
     * Success is judged by reading FlashlightController.isOn after setOn, not by setOn returning
     * normally. Each outcome shows a toast. A null context returns false with no toast.
     */
    public static boolean enableFlashlight() {
        boolean isEnabled = false;
        Context context = RRLSApplication.getAppContext();
        if (context != null) {
            try {
                FlashlightController.setOn(context, true, false);
                if (FlashlightController.isOn()) {
                    isEnabled = true;
                    Toast.makeText(context, context.getText(R.string.flashlight_enable_suc), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, context.getText(R.string.flashlight_enable_failed), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(context, context.getText(R.string.flashlight_enable_failed), Toast.LENGTH_SHORT).show();
            }

        }
        return isEnabled;
    }

    /**
     * Mirrors enableFlashlight: success means isOn reads false after setOff, and each outcome is
     * toasted.
     */
    public static boolean disableFlashlight() {
        boolean isClosed = false;
        Context context = RRLSApplication.getAppContext();
        if (context != null) {
            try {
                FlashlightController.setOff(context);
                if (!FlashlightController.isOn()) {
                    isClosed = true;
                    Toast.makeText(context, context.getText(R.string.flashlight_disable_suc), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(context, context.getText(R.string.flashlight_disable_failed), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(context, context.getText(R.string.flashlight_disable_failed), Toast.LENGTH_SHORT)
                        .show();
            }

        }
        return isClosed;
    }

    /**
     * A stored 0 counts as off and any other value as on. The setting is flipped between 0 and 1,
     * and an airplane-mode-changed broadcast carries the new value as "state".
     */
    public static void toggleAirplaneMode() {
        if (Settings.System.getInt(RRLSApplication.getAppContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 0) {
            Settings.System
                    .putInt(RRLSApplication.getAppContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", 1);
            RRLSApplication.getAppContext().sendBroadcast(intent);
        } else {
            Settings.System
                    .putInt(RRLSApplication.getAppContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", 0);
            RRLSApplication.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Acts only when the monitor and its mobile data controller exist, isSimAbsent returns true
     * and airplane mode reads exactly 1 as off. Devices flagged by
     * CompatUtils.isNewDataSettingsDevice get the data settings screen; others have the data state
     * toggled directly.
     */
    public static void toggleDataMode() {
        SystemInfoMonitor systeminfoMonitor = SystemInfoMonitor.getInstance();
        if (null != systeminfoMonitor) {
            MobileDataController mMobileData = systeminfoMonitor.getMobileData();
            if (null != mMobileData && mMobileData.isSimAbsent()) {
                boolean airplanMode = Settings.System.getInt(RRLSApplication.getAppContext().getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                if (!airplanMode) {
                    if (CompatUtils.isNewDataSettingsDevice()) {
                        systeminfoMonitor.openDataSettings();
                    } else {
                        systeminfoMonitor.toggleDataState();
                    }
                }
            }
        }
    }

    /**
     * Does nothing when SystemInfoMonitor.getInstance returns null; the same holds for
     * applyBluetoothState.
     */
    public static void applyWifiState() {
        SystemInfoMonitor systeminfoMonitor = SystemInfoMonitor.getInstance();
        if (null != systeminfoMonitor) {
            systeminfoMonitor.applyWifiState();
        }
    }

    public static void applyBluetoothState() {
        SystemInfoMonitor systeminfoMonitor = SystemInfoMonitor.getInstance();
        if (null != systeminfoMonitor) {
            systeminfoMonitor.applyBluetoothState();
        }
    }

    public static void openSettings() {
        Intent intent = new Intent(RRLSApplication.getAppContext(), SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RRLSApplication.getAppContext().startActivity(intent);
        finishLockScreen();
    }

    /**
     * 跳转主题设置页面
     */
    public static void openThemeSettings() {
        // setFlags replaces any existing flags with SINGLE_TOP before NEW_TASK is added.
        Intent intent = new Intent(RRLSApplication.getAppContext(), SettingThemeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RRLSApplication.getAppContext().startActivity(intent);
        finishLockScreen();
    }

    public static void openLocalTheme() {
        // The tab to show is chosen by its localized title, passed in the "title_of_tab" extra.
        Intent intent = new Intent(RRLSApplication.getAppContext(), MainTabActivity.class);
        intent.putExtra("title_of_tab",
                RRLSApplication.getAppContext().getString(R.string.tab_lockscreen_local));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RRLSApplication.getAppContext().startActivity(intent);
        finishLockScreen();
    }

    public static void openCamera() {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // On one model and manufacturer combination, an explicit vendor camera component is
        // launched with ACTION_MAIN. Everywhere else the still-image camera action is used. Launch
        // failures are swallowed, and the lock screen is finished either way.
        if (android.os.Build.MODEL != null && android.os.Build.MODEL.contains("Milestone")
                && android.os.Build.MANUFACTURER != null && android.os.Build.MANUFACTURER.contains("motorola")) {
            intent.setAction(android.content.Intent.ACTION_MAIN);
            intent.setClassName("com.motorola.Camera", "com.motorola.Camera.Camera");
        } else {
            intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RRLSApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
        }
        finishLockScreen();
    }

    /**
     * The ringer mode is applied to the system and the same value is passed to
     * ParameterContainer.setTime.
     */
    public static void applyScreenMode(int ringMode) {
        SystemInfoMonitor.setRingerMode(ringMode);
        ParameterContainer.setTime(ringMode);
    }

    /**
     * Opens about:blank in whatever handles ACTION_VIEW. A failed launch is ignored, but the lock
     * screen is still finished.
     */
    public static void openBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("about:blank"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RRLSApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
        }
        finishLockScreen();
    }

    /**
     * Views the call log by MIME type, ignores launch failures and always finishes the lock
     * screen.
     */
    public static void openCallLog() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/calls");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RRLSApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
        }
        finishLockScreen();
    }

    /**
     * Only acts while LockScreenService.triggerImmediately is true. The theme directory and
     * filename are joined by plain concatenation, so a directory "x/" with "click.mp3" gives
     * "x/click.mp3". A missing file plays nothing, and each existing file gets a new
     * FilePlayerThread.
     */
    public static void playSound(String filename) {
        if (LockScreenService.triggerImmediately) {
            String soundPath = LockPaths.getThemeDir(RRLSApplication.getAppContext()) + filename;
            File file = new File(soundPath);
            if (file.exists()) {
                Thread playerThread = new FilePlayerThread(soundPath);
                playerThread.start();
            }
        }
    }

    /**
     * Static synchronized, so it locks on the ScreenActions class rather than on playerLock.
     * Nulling the field after release makes a second call a no-op.
     */
    static synchronized void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    // 响铃
    private static void playRingtone() {
        // Runs on its own thread so finishLockScreen can broadcast without waiting for playback.
        Thread t = new RingtoneThread();
        t.start();
    }

    // 播放解锁音效
    private static void playUnlockSound() {
        Thread t = new UnlockSoundThread();
        t.start();
    }

    /**
     * 弹出分享对话框分享文本
     * 
     * @param message
     */
    public static void shareText(String message) {
        // 弹出分享对话框的时候关闭锁屏，一旦有解锁操作，锁屏关闭
        LockScreenActivity.finishing = true;
        // No exception is caught here, so a failed launch propagates to the caller, and the lock
        // screen is not finished.
        Intent shareTextIntent = new Intent(Intent.ACTION_SEND);
        shareTextIntent.setType("text/plain");
        shareTextIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareTextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RRLSApplication.getAppContext().startActivity(shareTextIntent);
    }

    /**
     * 从图片库中选择图片
     * 
     * @param activity
     */
    public static void pickPhoto(LockScreenActivity activity, String path, String key) {
        // The path "capture", in any letter case, saves a capture of the activity's renderer under
        // key, with needsRedraw cleared before and set again after. Any other path starts an
        // ImageFetchThread whose result is applied under key.
        DebugLog.debug("publish", "start get photo image");
        // 弹出选择图片的时候关闭锁屏，一旦有解锁操作，锁屏关闭
        LockScreenActivity.finishing = true;
        // Created on the calling thread, so the fetched image is applied back on this thread; the
        // caller needs a Looper.
        final Handler handler = new Handler();
        if ("capture".equalsIgnoreCase(path)) {
            if (activity.getLockRenderer() != null) {
                activity.getLockRenderer().needsRedraw = false;
            }
            ScreenshotUtils.saveCapture(ScreenshotUtils.captureView(activity, activity.getLockRenderer()), key);
            if (activity.getLockRenderer() != null) {
                activity.getLockRenderer().needsRedraw = true;
            }
        } else {
            final ImageFetchThread t = new ImageFetchThread(path, handler, key);
            t.start();
        }
    }

    public static void startSingleLocation() {
        // The SingleLocationListener retries once through this same finder before reporting
        // failure.
        LocationFinder finder = new LocationFinder("auto");
        SingleLocationListener singleLocationListener = new SingleLocationListener(finder);
        finder.requestLocation(singleLocationListener);
    }

    /**
     * Both names are required to build an explicit MAIN/LAUNCHER intent. A successful start is
     * reported to StatManager, then either finishes the lock screen or only sets the finishing
     * flag. Null names or a failed start are logged and return false, leaving the lock screen
     * untouched.
     */
    public static boolean launchApp(String packageName, String cls, boolean finish) {
        boolean success = false;
        if (packageName != null && cls != null) {
            Intent intent = new Intent();
            intent.setClassName(packageName, cls);
            try {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RRLSApplication.getAppContext().startActivity(intent);
                StatManager.reportIntent("launch app:" + cls);
                success = true;
            } catch (Exception e) {
                DebugLog.error("launch app", "can't launch app:" + packageName + " class:" + cls);
            }

            if (success) {
                if (finish) {
                    finishLockScreen();
                } else {
                    LockScreenActivity.finishing = true;
                }
            }
        } else {
            DebugLog.error("launch app", "can't launch app:" + packageName + " class:" + cls);
        }
        return success;
    }

    /**
     * Each row holds a label, a package and an activity class, and only the package and class are
     * read. Row order matters because the first installed component wins.
     */
    private static final String[][] CLOCK_APPS = {
            { "Froyo Nexus Alarm Clock", "com.google.android.deskclock",
                    "com.android.deskclock.AlarmClock" },
            { "Nexus", "com.android.alarmclock", "com.android.alarmclock.AlarmClock" },
            { "HTC",
                    "com.htc.android.worldclock",
                    "com.htc.android.worldclock.WorldClockTabControl" },
            { "SAMSUNG",
                    "com.sec.android.app.clockpackage",
                    "com.sec.android.app.clockpackage.ClockPackage" },
            { "Sharp",
                    "jp.co.sharp.android.timerapps",
                    "jp.co.sharp.android.timerapps.TimerAppsActivity" },
            { "ZTE", "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock" },
            { "None1", "com.android.deskclock", "com.android.deskclock.AlarmClock" },
            { "None2", "com.android.alarmclock", "com.android.alarmclock.AlarmClock" },
            { "None3", "com.google.android.deskclock", "com.google.android.deskclock.AlarmClock" },
            { "None4", "com.android.clock", "com.android.clock.Clock" },
            { "Moto Blur Alarm Clock",
                    "com.motorola.blur.alarmclock",
                    "com.motorola.blur.alarmclock.AlarmClock" },
            { "Lenovo", "com.lenovomobile.deskclock", "com.lenovomobile.clock.Clock" },
            { "UMEOX A603", "org.outsource.alarmtable", "org.outsource.alarmtable.AlarmTable" },
            { "KTouch W606", "com.pekall.clockset", "com.pekall.clockset.ClockSet" },
            { "KTouch W808", "com.ty.clock", "com.ty.clock.MainActivity" },
            { "LG P970", "com.lge.clock", "com.lge.clock.Clock" },
            { "LT26ii",
                    "com.sonyericsson.organizer",
                    "com.sonyericsson.organizer.Organizer" },
            { "T-smart D58X", "com.ontim.clock", "com.ontim.clock.alarmclock.AlarmClock" } };

    /**
     * Caches the first clock found. Null means none was found yet, so the scan repeats on every
     * call until one matches.
     */
    private static ComponentName clockComponent = null;

    /**
     * When no listed clock is installed, nothing happens. A found clock is started without a
     * catch, so launch errors reach the caller.
     */
    public static void launchClock(boolean finish) {
        Context context = RRLSApplication.getAppContext();
        ComponentName alarmClock = findClockComponent(context);
        if (alarmClock != null) {
            Intent alarmClockIntent = new Intent();
            alarmClockIntent.setComponent(alarmClock);
            alarmClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmClockIntent);
            if (finish) {
                finishLockScreen();
            } else {
                LockScreenActivity.finishing = true;
            }
        }
    }

    /**
     * getActivityInfo throws NameNotFoundException for components that are not installed; the loop
     * moves on, and the first hit is cached and returned.
     */
    public static ComponentName findClockComponent(Context context) {
        if (clockComponent == null) {
            PackageManager pm = context.getPackageManager();
            for (int i = 0; i < CLOCK_APPS.length; i++) {
                final String pkgName = CLOCK_APPS[i][1];
                final String clsName = CLOCK_APPS[i][2];
                try {
                    ComponentName component = new ComponentName(pkgName, clsName);
                    pm.getActivityInfo(component, PackageManager.GET_META_DATA);
                    clockComponent = component;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    // continue
                }
            }
        }
        return clockComponent;
    }

    public static void finishLockScreen() {
        // Type 1 plays the unlock sound and type 2 the ringtone, and any other value plays
        // nothing. Both sounds run on their own threads, so the finish broadcast below is sent
        // without waiting.
        int ringtoneType = AppSettings.getRingtoneType(RRLSApplication.getAppContext());
        if (ringtoneType == 1) {
            // 播放解锁音效
            playUnlockSound();
        } else if (ringtoneType == 2) {
            // 通话铃声开启
            playRingtone();
        }
        // 告诉锁屏程序解锁后关闭它本身
        Intent intent = new Intent("com.qihoo360.launcher.screenlock.ACTION_FINISH_LOCK");
        RRLSApplication.getAppContext().sendBroadcast(intent);
    }
}
