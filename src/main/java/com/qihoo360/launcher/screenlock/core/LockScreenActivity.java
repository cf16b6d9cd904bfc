package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.callin.CallInService;
import com.qihoo360.launcher.screenlock.core.ui.LockAction;

import unnamed.BitmapCache;
import unnamed.BitmapCache2;
import unnamed.BroadcastTrigger;
import unnamed.CompatUtils;
import unnamed.ContentLauncher;
import unnamed.CrashHandler;
import unnamed.DebugLog;
import unnamed.Flip3DAnimation;
import unnamed.FloatViewManager;
import unnamed.FloatViewSettings;
import unnamed.LockAnimationListener;
import unnamed.LockContentView;
import unnamed.LockLayerSurface;
import unnamed.LockPaths;
import unnamed.LockScreenAnimationListener;
import unnamed.LockScreenCallback;
import unnamed.LockScreenCallbackListener;
import unnamed.LockScreenFullView;
import unnamed.LockScreenLayout;
import unnamed.LockScreenMessageHandler;
import unnamed.LockScreenReceiver;
import unnamed.LockScreenShowTask;
import unnamed.LockScreenSimpleView;
import unnamed.LockScreenStatusHandler;
import unnamed.LockTrigger;
import unnamed.LockerFiles;
import unnamed.MissCallSmsView;
import unnamed.MusicController;
import unnamed.MusicFloatView;
import unnamed.MusicPlayerAgency;
import unnamed.ParameterContainer;
import unnamed.ParameterStore;
import unnamed.PhoneCallStateListener;
import unnamed.RingtonePlayerThread;
import unnamed.Rotate3DAnimation;
import unnamed.RssManager;
import unnamed.ScreenEffect;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;
import unnamed.ScreenReleaseThread;
import unnamed.SecurityAnswerView;
import unnamed.StatManager;
import unnamed.StringUtils;
import unnamed.SystemInfoMonitor;
import unnamed.ThemeInstaller;
import unnamed.TextContentView;
import unnamed.TimeSnapshot;
import unnamed.TriggerManager;
import unnamed.UiThread;
import unnamed.UnlockSoundThread;
import unnamed.WakeLockScreenTask;
import unnamed.WeatherFloatView;
import unnamed.WeatherSubject;
import unnamed.WeatherUpdater;
import unnamed.WindowHardwareUtil;
import unnamed.AppSettings;

/**
 * Most collaborators get this activity in their constructors and call back through the public and
 * static methods below. Several public static fields (destroyed, finishing, showingLockView,
 * background, hwAccelerated, freeMemoryRequested) hold process-wide state, so a second instance
 * created before the first is destroyed sees and overwrites the same values.
 */
public class LockScreenActivity extends Activity {
    public static float dimLevel = 0.0f;
    /**
     * Built fresh by playExitAnimation for each exit and set to null in onDestroy's release
     * sequence.
     */
    private Animation exitAnimation = null;
    /**
     * Drawable set as the window background by applyBackground when a wallpaper bitmap loads;
     * static so other classes can reach it, and cleared in onDestroy so the bitmap is not held
     * after the activity goes.
     */
    public static BitmapDrawable background = null;
    /**
     * onDestroy polls this every 50 ms and does not release the layout until it reads false.
     */
    private boolean uiThreadRunning = false;
    private boolean hasFocus = false;
    /**
     * Each onCreate replaces this with its own fresh object, so it always names the most recently
     * created instance.
     */
    static Object activeToken;
    /**
     * Compared with activeToken in onDestroy; shared resources are released only when they match,
     * so an older instance being destroyed after a newer one was created leaves the newer one's
     * resources alone.
     */
    private Object instanceToken;
    private long timestamp;
    private LockScreenLayout lockViewBuilder;
    private ViewGroup container;
    private MusicFloatView musicView;
    private MissCallSmsView callLogView;
    private WeatherFloatView missedCallView;
    private TextContentView smsView;
    private TelephonyManager telephonyManager;
    private UiThread uiThread;
    private FloatViewManager floatView;
    /**
     * Security-answer overlay, created lazily on first use by startOverlay and detached in every
     * onPause.
     */
    private SecurityAnswerView overlayHelper;
    /**
     * One-shot flag: set by onCreate, focus gain, markResumePending and releaseWait, and
     * read-and-cleared by consumeResumePending.
     */
    private static boolean resumePending;
    private WeatherUpdater screenMonitorListener;
    private DevicePolicyManager devicePolicy;
    private LockAction lockAction;
    private WeatherSubject screenMonitor;
    private PhoneCallStateListener phoneStateListener;
    private LockTrigger lockTrigger;
    private boolean hasCallView = false;
    private boolean hasSmsView = false;
    /**
     * Number of enabled float views counted by initFloatViews; floatView is only created when this
     * is non-zero, so every use of floatView checks this count first.
     */
    private int floatViewCount = 0;
    public static boolean hwAccelerated = false;
    /**
     * True only when the launching intent carries the real-start extra; when false the activity
     * just forwards and finishes, and onDestroy skips the whole release sequence.
     */
    private boolean realStart;
    /**
     * Held-key flags set in onKeyDown and cleared in onKeyUp; dispatchKeyEvent reads the flag of
     * the other key to detect the back plus volume-up combination.
     */
    private boolean volumeUpDown = false;
    private boolean backKeyDown = false;
    private long pausedAt;
    /**
     * Starts true; pauseLockView suspends location updates of the layout only while it is false.
     */
    private boolean screenOn = true;
    private LockContentView lockView;
    /**
     * Set by showLockView after it empties the container; the next onResume re-adds the layout's
     * layers once and clears it.
     */
    private boolean needsRefresh = false;
    public static boolean showingLockView = false;
    /**
     * Starts true, set false in onCreate and true again in finish; onStop uses it to tell a stop
     * without unlocking from a normal exit.
     */
    public boolean lockDismissed = true;
    /**
     * Read once from settings in onCreate; when true onDestroy asks the task manager to free
     * memory.
     */
    private boolean freeMemoryOnExit = false;
    public static boolean freeMemoryRequested = false;

    private MusicPlayerAgency musicPlayerAgency = null;
    public static boolean destroyed = true;
    public static boolean finishing = false;
    /**
     * Monitor that releaseWait and stopUiThread notify; notify wakes a single thread waiting on
     * it, so the synchronized blocks around it are required by Java.
     */
    public static Object syncLock = new Object();

    private Handler handler = new Handler();
    /**
     * Auto-off delay in milliseconds, taken from the setting in seconds; for example 30 gives
     * 30000, and zero or less disables the timeout.
     */
    private int timeoutMillis;
    /**
     * Posted on handler after timeoutMillis of no touches; cancelled in onPause and re-posted by
     * restartTimeout.
     */
    private Runnable timeoutRunnable = new WakeLockScreenTask(this);

    /**
     * Handed to the layout, float view manager and weather updater as their message target.
     */
    private Handler lockHandler = new LockScreenMessageHandler(this);
    /**
     * Registered with SystemInfoMonitor and given to the music player agency for status messages.
     */
    private Handler callbackHandler = new LockScreenStatusHandler(this);

    /**
     * Set to null after it is unregistered, so whichever of onPause or finish runs second skips
     * the unregister call.
     */
    private BroadcastReceiver screenReceiver = new LockScreenReceiver(this);

    private LockScreenCallbackListener viewCallback = new LockScreenCallback(this);

    private Animation.AnimationListener animationListener = new LockScreenAnimationListener(this);

    /**
     * Marks a resume as pending and wakes one thread waiting on syncLock; the flag is set before
     * notifying so the woken thread can see it through consumeResumePending.
     */
    public static void releaseWait() {
        markResumePending();
        synchronized (syncLock) {
            syncLock.notify();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("LockScreenActivity", "onCreate start");
        // Resets the static lifecycle flags for the new instance, since the previous instance may
        // have left them set.
        destroyed = false;
        finishing = false;
        lockDismissed = false;

        if (LockScreenService.screenOffEnabled) {
            LockScreenService.screenOffEnabled = false;
        }

        // Reset on every create; set only when both the platform supports hardware acceleration
        // and the user setting enables it.
        hwAccelerated = false;
        if (CompatUtils.supportsHardwareAcceleration() && AppSettings.getInstance().isHardwareAccel()) {
            Log.d("LockScreenActivity", "setHW: " + WindowHardwareUtil.enableHardwareAcceleration(getWindow()));
            hwAccelerated = true;
        }
        freeMemoryOnExit = AppSettings.getInstance().isFreeMemory();

        // Paired with the unregister call in onDestroy.
        CrashHandler.getInstance().register(getApplicationContext());

        // Reading an extra can throw while the intent bundle is unpacked; any failure is treated
        // as a non-real start.
        try {
            realStart = getIntent().getBooleanExtra(
                    "real_start_qihoo_lock", false);
        }
        catch (Exception e) {
            e.printStackTrace();
            realStart = false;
        }
        // Runs before super.onCreate because applyBackground calls setTheme, which must be set
        // before the window content is created.
        if (realStart) {
            applyBackground();
        }
        super.onCreate(savedInstanceState);

        // Lets the window show on top of the keyguard and dismiss a keyguard without security,
        // while the alt-focusable flag keeps an input method from attaching unless a view asks for
        // one.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Taken before any early finish, so even a forwarding instance becomes the active one.
        instanceToken = new Object();
        LockScreenActivity.activeToken = instanceToken;

        // While a theme is being installed the activity finishes at once; realStart is cleared so
        // onDestroy does not release anything.
        if (ThemeInstaller.installing) {
            realStart = false;
            finish();
        }
        else {
            boolean lockHomeKey = false;
            try {
                lockHomeKey = getIntent().getBooleanExtra(
                        "setting_lock_home_key", false);
            }
            catch (Exception e) {
            }

            // Applies only to a non-real start with no stored home package and when
            // hasAtMostTwoLaunchers returns false; if the default home activity resolves to this
            // class, pressing Home would land here again, so the launcher chooser is opened
            // instead.
            if (!realStart && StringUtils.isEmpty(AppSettings.getInstance().getHomePkg()) && !LockHomeKeyActivity.hasAtMostTwoLaunchers(getPackageManager())) {
                ActivityInfo homeInfo = LockHomeKeyActivity.findDefaultLauncher(getPackageManager(), false);
                if (homeInfo != null && homeInfo.name.equals(LockScreenActivity.class.getName())) {
                    Intent intent = new Intent();
                    intent.setClass(this, LockHomeKeyActivity.class);
                    intent.putExtra("show_choose_dialog", true);
                    startActivity(intent);
                    finish();
                    return;
                }
            }

            // Started only to take over the home key setting: nothing to show, so it just
            // finishes.
            if (lockHomeKey) {
                finish();
            }
            else if (!realStart) {
                // A plain Home press while not locked: hand over to the real default launcher and
                // close.
                goHome();
                finish();
            }
            else {
                // Must come before setContentView, which initView calls below.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                long start = System.currentTimeMillis();

                SystemInfoMonitor.getInstance().registerHandler(callbackHandler);
                // Kept invisible during setup; the password path of initView makes it visible
                // again.
                setVisible(false);

                ParameterStore.loadThemeParameters();
                ParameterContainer.initDisplay(getApplicationContext());
                ParameterContainer.setTime(SystemInfoMonitor.getRingerMode());

                // Starts with a resume pending so the first consumeResumePending after creation
                // returns true.
                resumePending = true;
                registerScreenReceiver();

                uiThread = new UiThread(this);
                uiThread.running = true;

                BitmapCache2.getInstance();
                RssManager.clearAll();
                RssManager.loadChannelCache();

                // initView fails only when resources are missing in password mode; the activity
                // then finishes without registering weather, music or the lock trigger.
                if (!initView()) {
                    Log.e("LockScreenActivity", "initView error =====================");
                    finish();
                    return;
                }
                DebugLog.error("onCreate time", "time:" + (System.currentTimeMillis() - start) + "ms");

                // Asks the system to close open system dialogs, such as the notification panel, so
                // they do not cover the lock screen.
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

                devicePolicy = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                screenMonitor = new WeatherSubject(getApplicationContext());
                screenMonitorListener = new WeatherUpdater(getApplicationContext(), lockHandler);
                // The weather listener is registered only when weather is available; finish
                // unregisters it and resets the listener either way.
                if (WeatherSubject.isWeatherAvailable(getApplicationContext())) {
                    screenMonitor.register(screenMonitorListener);
                }

                //查询设置，进行与360音乐播放器插件的绑定
                int musicPlayMode = AppSettings.getMusicPlayMode(getApplicationContext(), -1);
                // Launcher version 145 or later decides whether the launcher's music player mode
                // can be used.
                boolean launcher145 = ScreenLockHelper.getVersionCode(this, "com.qihoo360.launcher") >= 145;
                // An unset mode (-1) or mode 2 is re-decided and stored: for example with a stored
                // -1 and launcher version 150 the setting becomes 2, with version 120 it becomes
                // 0.
                if (musicPlayMode == -1 || musicPlayMode == 2) {
                    if (launcher145) {
                        AppSettings.setMusicPlayMode(getApplicationContext(), 2);
                        musicPlayMode = 2;
                    }
                    else {
                        AppSettings.setMusicPlayMode(getApplicationContext(), 0);
                        musicPlayMode = 0;
                    }
                }

                //用户当前设置为launcher模式且音乐正在播放时，判断launcher音乐服务是否运行，没有则切换为默认模式
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                boolean sIsMusicPlayingBool = am != null && am.isMusicActive();
                // This fallback to mode 0 applies only to the current session; the stored setting
                // keeps mode 2.
                if (sIsMusicPlayingBool && musicPlayMode == 2) {
                    if (ScreenLockHelper.isServiceRunning(this, "com.qihoo360.launcher.component.musicplayer.MusicPlayerService")) {
                        Log.d("LockScreenActivity", "360Launcher music service is running");
                    }
                    else {
                        Log.d("LockScreenActivity", "360Launcher music service dose not exist, use default mode");
                        musicPlayMode = 0;
                    }
                }
                // Binding happens only for mode 2 and at most once per instance; finish unbinds
                // it.
                if (musicPlayerAgency == null && musicPlayMode == 2) {
                    long t0 = System.currentTimeMillis();
                    musicPlayerAgency = new MusicPlayerAgency(this, callbackHandler);
                    musicPlayerAgency.bind();
                }
                MusicController.setMode(musicPlayMode);

                // Full-screen mode adds the window flag and starts a companion activity in a new
                // task, choosing LockFullScreenActivity above SDK 8 and LockFullScreenActivity2
                // otherwise; the unlock_full_screen broadcast sent on exit is its counterpart.
                if (AppSettings.getInstance().isLockFullScreen()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    Intent fullScreenIntent = new Intent();
                    Class clazz = (Build.VERSION.SDK_INT > 8) ? LockFullScreenActivity.class : LockFullScreenActivity2.class;
                    fullScreenIntent.setClass(this, clazz);
                    fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fullScreenIntent);
                }
                // Created last, so it exists only after a successful real start; onResume starts
                // it and onDestroy releases it.
                lockTrigger = new LockTrigger(this);
                Log.v("LockScreenActivity", "onCreate end");
            }
        }
    }

    /**
     * Takes a single TimeSnapshot so that the hour, minute, AM/PM, weekday, month and day written
     * into slots 8, 9, 20, 21, 25 and 26 all come from the same instant, then starts the RSS
     * tasks. Other classes reach it through applyParametersFor.
     */
    private void applyParameters() {
        TimeSnapshot snapshot = new TimeSnapshot();
        ParameterContainer.secondaryState.update(snapshot);
        ParameterContainer.primaryState.update(snapshot);
        ParameterContainer.setValueAt(8, snapshot.getHour());
        ParameterContainer.setValueAt(9, snapshot.getMinute());
        ParameterContainer.setValueAt(20, snapshot.getAmPm());
        ParameterContainer.setValueAt(21, snapshot.getWeekday());
        ParameterContainer.setValueAt(25, snapshot.getMonth());
        ParameterContainer.setValueAt(26, snapshot.getDay());

        RssManager.startTasks();
    }

    /**
     * One receiver covers clock ticks, time and time zone changes, screen on and off, and the
     * app's own finish, SMS-unlock and security-question actions; it is registered only on a real
     * start.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.qihoo360.launcher.screenlock.ACTION_FINISH_LOCK");
        filter.addAction("action_unlock_sms");
        filter.addAction("security_question_show_action");
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("LockScreenActivity", "onResume!");
        // Same reset as onCreate, because the service flag can be set again while the activity
        // sits in the background.
        if (LockScreenService.screenOffEnabled) {
            LockScreenService.screenOffEnabled = false;
        }

        finishing = false;

        // Skipped when no float views exist, since floatView is then null.
        if (floatViewCount != 0) {
            floatView.scheduleShow();
        }

        // Always started here; from SDK 16 it is stopped again straight away, while on older
        // versions onForegroundChanged stops and restarts it.
        if (lockTrigger != null) {
            lockTrigger.start();
            if (Build.VERSION.SDK_INT >= 16) {
                lockTrigger.stop();
            }
        }

        // Removes any password view shown earlier so a resume returns to the layer UI; if
        // showLockView had emptied the container, the layers are re-added once and any failure is
        // ignored.
        hideLockView();
        if (needsRefresh) {
            try {
                needsRefresh = false;
                lockViewBuilder.addLayersToView();
            }
            catch (Exception e) {
            }
        }

        // Posts the timeout without removing an earlier post; only restartTimeout clears pending
        // callbacks first.
        timeoutMillis = AppSettings.getInstance().getAutoTurnOffTime() * 1000;
        if (timeoutMillis > 0) {
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }

        StatManager.sendStartOnce(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.debug("LockScreenActivity", "onPause!");
        // Stops the running screen effect whenever the activity leaves the foreground.
        ScreenEffect.stopEffect();

        // 补发一个抬起事件，结束尚未完成的触摸
        float x = (float) ParameterContainer.getValueAt(22);
        if (x > 0 && lockViewBuilder != null) {
            float y = (float) ParameterContainer.getValueAt(23);
            try {
                MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                lockViewBuilder.forwardTouch(me);
                me.recycle();
            }
            catch (Exception e) {
                Log.e("lockdev", "disptach up event error!!");
            }
        }

        // The timeout is cancelled so the auto-off task cannot fire while the activity is in the
        // background.
        hideFloatViews();
        handler.removeCallbacks(timeoutRunnable);

        if (lockTrigger != null) {
            lockTrigger.stop();
        }
        if (overlayHelper != null) {
            overlayHelper.detach();
        }

        // Only when the pause is part of finishing: tell the full-screen companion to close and
        // drop the receiver early; finish guards the same unregister with the null check.
        if (isFinishing()) {
            try {
                sendBroadcast(new Intent("unlock_full_screen"));
            }
            catch (Exception e) {
            }

            if (screenReceiver != null) {
                try {
                    unregisterReceiver(screenReceiver);
                    screenReceiver = null;
                }
                catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In secure mode, a stop while the lock is neither dismissed nor finishing broadcasts
        // UNLOCKED_ONSTOP.
        if (AppSettings.getInstance().isSecureMode() && !lockDismissed && !finishing) {
            sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.UNLOCKED_ONSTOP"));
        }
    }

    /**
     * Called at the end of the layer path of initView: starts the trigger checks and registers the
     * broadcast trigger; releaseLockResources undoes both in onDestroy.
     */
    private void pauseLockView() {
        TriggerManager.startChecking();
        BroadcastTrigger.register(this);
        if (!screenOn && lockViewBuilder != null) {
            lockViewBuilder.suspendLocation();
        }
    }

    private void releaseLockResources() {
        TriggerManager.release();
        BroadcastTrigger.unregister();
        ContentLauncher.releaseAll();
        if (lockViewBuilder != null) {
            lockViewBuilder.resumeLocation();
        }
    }

    /**
     * Only in call-in mode; the listener is kept in a field so unregisterPhoneListener can pass
     * the same object with LISTEN_NONE.
     */
    private void registerPhoneListener(final Context context) {
        if (AppSettings.isCallInMode(context)) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new PhoneCallStateListener(context);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Besides stopping the call-state callbacks, also stops CallInService; a failure while
     * stopping it is printed and ignored.
     */
    private void unregisterPhoneListener(final Context context) {
        if (AppSettings.isCallInMode(context)) {
            if (phoneStateListener != null && telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (context != null) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(context, CallInService.class);
                    context.stopService(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Float views, the crash handler and the lock trigger are released for every instance; the
        // rest runs only for a real start that still owns activeToken, in a fixed order where
        // sensors and the UI thread stop before the layout is released and parameters are reset.
        super.onDestroy();
        Log.v("LockScreenActivity", "onDestroy begin");

        if (floatViewCount != 0 && floatView != null) {
            Log.v("LockScreenActivity", "onDestroy onQuit");
            floatView.resetViews();
        }

        Log.v("LockScreenActivity", "onDestroy removeFloatView");
        hideFloatViews();

        background = null;

        Log.v("LockScreenActivity", "onDestroy LockUncaughtExceptionHandler.getInstance().release()");
        CrashHandler.getInstance().unregister();

        destroyed = true;

        if (lockTrigger != null) {
            lockTrigger.release();
        }
        lockTrigger = null;

        if (realStart) {
            realStart = false;
            if (LockScreenActivity.activeToken == instanceToken) {
                Log.v("LockScreenActivity", "onDestroy clearTrigger");
                releaseLockResources();

                Log.v("LockScreenActivity", "onDestroy clearCallInListener");
                unregisterPhoneListener(getApplicationContext());

                if (lockViewBuilder != null) {
                    Log.v("LockScreenActivity", "onDestroy deInitSensors");
                    lockViewBuilder.stopSensors();
                }
                SystemInfoMonitor.getInstance().unregister();

                if (uiThread != null && uiThread.running) {
                    Log.v("LockScreenActivity", "onDestroy stopUIThread");
                    stopUiThread();
                }

                // Blocks the main thread in 50 ms sleeps until uiThreadRunning is false, so the
                // layout is never released while that flag is still set.
                while (uiThreadRunning) {
                    try {
                        Log.v("LockScreenActivity", "onDestroy mIsUIThreadRunning");
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (lockViewBuilder != null) {
                    Log.v("LockScreenActivity", "onDestroy mLockViewBuilder.clear();");
                    lockViewBuilder.release();
                }

                Log.v("LockScreenActivity", "onDestroy ParameterContainer.clearAll()");
                // Clears the shared parameter slots and bitmap cache, which the next instance
                // fills again in onCreate and applyParameters.
                ParameterContainer.reset();
                BitmapCache.getInstance().clear();
                devicePolicy = null;
                exitAnimation = null;

                Log.v("LockScreenActivity", "onDestroy getWindow().setBackgroundDrawable(null)");
                // Drops the window's reference to the wallpaper drawable so the bitmap is no
                // longer held by the window.
                getWindow().setBackgroundDrawable(null);

                ScreenReleaseThread task = new ScreenReleaseThread(this);
                task.start();

                if (freeMemoryOnExit) {
                    freeMemory();
                }
                try {
                    sendBroadcast(new Intent("unlock_full_screen"));
                }
                catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch restarts the auto-off timer before normal dispatch.
        restartTimeout();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removing first keeps at most one pending timeout; with timeoutMillis 0 or less this only
     * cancels.
     */
    private void restartTimeout() {
        handler.removeCallbacks(timeoutRunnable);
        if (timeoutMillis > 0) {
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    /**
     * Chooses a window background and theme before the content view exists. Wallpaper type 1 gives
     * mode 1 and type 2 gives mode 3; any other type, or type when custom wallpaper is off, falls
     * back to the theme's wallpaper name, where "system" gives 1, "transparent" 3, "self" or empty
     * 0 and any other text 2, read later as a color. The page and fold effects force mode 3. The
     * custom file is tried only for a theme-derived mode other than 3 with custom wallpaper on.
     */
    private void applyBackground() {
        Bitmap bmp = null;
        boolean useTheme = false;
        background = null;

        int type = AppSettings.getInstance().getWallpaperType();
        boolean customWallpaper = AppSettings.getInstance().isCustomWallpaper();
        if (!customWallpaper) {
            type = 0;
        }

        // mode: 0 主题默认壁纸, 1 系统壁纸, 2 纯色, 3 透明
        String name;
        boolean typeFromSettings;
        int mode;
        if (type == 1) {
            name = null;
            typeFromSettings = true;
            mode = 1;
        }
        else if (type == 2) {
            name = null;
            typeFromSettings = true;
            mode = 3;
        }
        else {
            typeFromSettings = false;
            name = LockScreenLayout.getWallpaperName(this);
            if (StringUtils.isNotEmpty(name)) {
                if (name.equalsIgnoreCase("system")) {
                    mode = 1;
                }
                else if (name.equalsIgnoreCase("transparent")) {
                    mode = 3;
                }
                else if (!name.equalsIgnoreCase("self")) {
                    mode = 2;
                }
                else {
                    mode = 0;
                }
            }
            else {
                mode = 0;
            }
        }

        String animationFile = AppSettings.getInstance(this).getEffectType();
        // getEffectType must not return null here, since equals is called on its result.
        if (animationFile.equals("page") || animationFile.equals("fold")) {
            mode = 3;
        }
        BitmapCache loader = BitmapCache.getInstance();

        if (!typeFromSettings && customWallpaper && mode != 3) {
            String path = LockerFiles.getFilesDir2() + "/custom_screenlock_wallpaper.jpeg";
            bmp = loader.loadBitmapFile(path);
        }

        // A loaded custom bitmap wins over every mode; otherwise the mode decides as below.
        if (bmp != null) {
            background = new BitmapDrawable(bmp);
            getWindow().setBackgroundDrawable(background);
        }
        else {
            switch (mode) {
                case 0: {
                    // Mode 0 falls back to the wallpaper theme when the default wallpaper file
                    // cannot be loaded.
                    Bitmap defaultBmp = loader.loadBitmapFile(LockPaths.getDefaultWallpaperPath(this));
                    if (defaultBmp != null) {
                        background = new BitmapDrawable(defaultBmp);
                        getWindow().setBackgroundDrawable(background);
                    }
                    else {
                        useTheme = true;
                    }
                    break;
                }
                case 1:
                    useTheme = true;
                    break;
                case 2:
                    try {
                        // For a name such as "#80FF0000" the color is set as the background and,
                        // because alpha 0x80 is not 0xFF, the wallpaper theme is still chosen so
                        // the system wallpaper shows through; a string parseColor rejects also
                        // falls back to the wallpaper theme.
                        int color = Color.parseColor(name);
                        getWindow().setBackgroundDrawable(new ColorDrawable(color));
                        if (Color.alpha(color) != 0xFF) {
                            useTheme = true;
                        }
                    }
                    catch (Exception e) {
                        useTheme = true;
                    }
                    break;
                // Transparent mode sets no drawable and keeps the translucent theme chosen below.
                case 3:
                    break;
                default:
                    useTheme = true;
                    break;
            }
        }

        if (useTheme) {
            // On the listed models the system wallpaper is drawn from WallpaperManager's fast
            // drawable under a translucent theme instead of using a wallpaper theme.
            if (isSpecialDevice()) {
                WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
                getWindow().setBackgroundDrawable(wpm.getFastDrawable());
                if (AppSettings.getInstance().isLockFullScreen()) {
                    setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                }
                else {
                    setTheme(android.R.style.Theme_Translucent);
                }
            }
            else {
                if (AppSettings.getInstance().isLockFullScreen()) {
                    setTheme(android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen);
                }
                else {
                    setTheme(android.R.style.Theme_Wallpaper);
                }
            }
        }
        else {
            if (AppSettings.getInstance().isLockFullScreen()) {
                setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            }
            else {
                setTheme(android.R.style.Theme_Translucent);
            }
        }

    }

    /**
     * Matches Build.MODEL by substring, so longer model names containing any of these five strings
     * also count; a null model returns false.
     */
    private boolean isSpecialDevice() {
        if (Build.MODEL == null) {
            return false;
        }
        if (Build.MODEL.contains("HTC Desire HD") || Build.MODEL.contains("HTC Velocity 4G") || Build.MODEL.contains("Blade") || Build.MODEL.contains("GT-S5830")
                || Build.MODEL.contains("GT-I9100")) {
            return true;
        }
        return false;
    }

    /**
     * Password mode picks the view from the pattern policy (2 for the full view, 1 for the simple
     * view), makes the window visible and uses that view as the whole content, with no layers or
     * float views. Layer mode sets the layout root as content, loads it, builds float views,
     * applies the weather view, posts LockScreenShowTask to the main thread and starts the
     * triggers. Both paths register the phone listener, and false is returned only when resources
     * are null.
     */
    private boolean initView() {
        long start = System.currentTimeMillis();
        lockViewBuilder = new LockScreenLayout(this, lockHandler);

        container = lockViewBuilder.getRoot();

        // In password mode setContentView replaces the container, which is still assigned from the
        // layout root above.
        if (AppSettings.getInstance().isPassLockMode()) {
            if (getResources() == null) {
                Log.e("LockScreenActivity", "getResources() = null");
                return false;
            }

            if (ScreenLockPasswordUtils.readPatternPolicy(this) == 2) {
                lockView = new LockScreenFullView(this, getResources().getConfiguration(), viewCallback, 0);
            }
            else if (ScreenLockPasswordUtils.readPatternPolicy(this) == 1) {
                lockView = new LockScreenSimpleView(this, getResources().getConfiguration(), viewCallback);
            }
            setVisible(true);

            setContentView((View) lockView);
            registerPhoneListener(getApplicationContext());

            return true;
        }

        setContentView(container);

        DebugLog.error("init time", "time:" + (System.currentTimeMillis() - start));

        lockViewBuilder.load();
        initFloatViews();
        // Checks the same weather setting that initFloatViews uses to create the weather float
        // view.
        if (ScreenLockHelper.isWeatherEnabled(this)) {
            startCallView();
        }

        runOnUiThread(new LockScreenShowTask(this));

        pauseLockView();
        registerPhoneListener(getApplicationContext());
        return true;
    }

    /**
     * Counts the enabled float views from four settings, for example weather and music on gives a
     * count of 2, then creates the manager and only the enabled views. The miss-call setting is
     * read again instead of being stored in a flag like the others.
     */
    private void initFloatViews() {
        floatViewCount = 0;
        if (ScreenLockHelper.isWeatherEnabled(this)) {
            floatViewCount += 1;
            hasCallView = true;
        }
        if (FloatViewSettings.getStatus(getApplicationContext(), "text", false)) {
            floatViewCount += 1;
            hasSmsView = true;
        }
        if (FloatViewSettings.getStatus(getApplicationContext(), "miss_call_and_sms", false)) {
            floatViewCount += 1;
        }
        boolean haveMusicView = false;
        if (FloatViewSettings.getStatus(getApplicationContext(), "music_float_view", false)) {
            floatViewCount += 1;
            haveMusicView = true;
        }

        if (floatViewCount != 0) {
            floatView = new FloatViewManager(this, container, lockHandler);
            if (FloatViewSettings.getStatus(getApplicationContext(), "miss_call_and_sms", false)) {
                callLogView = new MissCallSmsView(this, floatView);
            }
            if (hasCallView) {
                missedCallView = new WeatherFloatView(this, floatView);
            }
            if (hasSmsView) {
                smsView = new TextContentView(this, floatView);
            }
            if (haveMusicView) {
                musicView = new MusicFloatView(this, floatView);
            }
        }
    }

    /**
     * Does nothing when the weather float view was not created.
     */
    private void startCallView() {
        if (missedCallView != null) {
            missedCallView.applyMode();
        }
    }

    public void hideFloatViews() {
        if (floatViewCount != 0) {
            floatView.dismiss();
        }
    }

    /**
     * Losing focus, for example to a pulled-down status bar or a system dialog, collapses the
     * status bar and broadcasts a close-dialogs intent with reason globalactions. Gaining focus
     * records focus, marks a resume pending and wakes a waiter on syncLock; focus loss does not
     * clear the hasFocus field here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DebugLog.debug("LockScreenActivity", "onWindowFocusChanged **** hasFocus=" + hasFocus);
        if (!hasFocus) {
            DebugLog.debug("LockScreenActivity", "onWindowFocusChanged collapseStatusbar");
            collapseStatusBar();
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            closeDialog.putExtra("reason", "globalactions");
            sendBroadcast(closeDialog);
        }
        else {
            this.hasFocus = true;
            resumePending = true;
            releaseWait();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        DebugLog.debug("LockScreenActivity", "onAttachedToWindow");
        // In password mode the window becomes a system alert window, a type that needs the system
        // alert window permission; it is set before super.onAttachedToWindow.
        if (AppSettings.getInstance().isPassLockMode()) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        super.onAttachedToWindow();
    }

    /**
     * The status bar service has no public API here, so the method is called by reflection:
     * collapsePanels from SDK 17 on, collapse before; any failure, including a missing service, is
     * printed and ignored.
     */
    private void collapseStatusBar() {
        Object service = getSystemService("statusbar");
        try {
            Method method = service.getClass().getMethod(Build.VERSION.SDK_INT >= 17 ? "collapsePanels" : "collapse");
            method.invoke(service);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes lockViewBuilder is set, which holds only after initView ran on a real start.
     */
    public LockLayerSurface getLockRenderer() {
        return lockViewBuilder.currentLayer;
    }

    /**
     * Detects back and volume-up held together in either order: onKeyDown sets the first key's
     * flag, and when an event for the second key arrives here, before onKeyDown runs, the other
     * flag is checked. In secure mode the combination is ignored. With a pattern policy on, it
     * only opens the security-answer overlay and only if an answer is stored; otherwise it stops
     * the UI thread and finishes. The event is still passed on so onKeyDown and onKeyUp keep the
     * flags current.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true if the key was handled and consumed, or else false.
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && backKeyDown) {
            if (AppSettings.getInstance().isSecureMode()) {
                return super.dispatchKeyEvent(event);
            }
            if (ScreenLockPasswordUtils.isPatternPolicyEnabled(this)) {
                if (StringUtils.isNotEmpty(ScreenLockPasswordUtils.getSecurityAnswer(this))) {
                    //显示安全答题界面，跳过密码模式
                    startOverlay();
                }
            }
            else {
                dismissAndFinish();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && volumeUpDown) {
            if (AppSettings.getInstance().isSecureMode()) {
                return super.dispatchKeyEvent(event);
            }
            if (ScreenLockPasswordUtils.isPatternPolicyEnabled(this)) {
                if (StringUtils.isNotEmpty(ScreenLockPasswordUtils.getSecurityAnswer(this))) {
                    //显示安全答题界面，跳过密码模式
                    startOverlay();
                }
            }
            else {
                dismissAndFinish();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Returning true consumes most keys, including back, so they get no default handling and back
     * cannot close the lock screen. Volume keys pass through while music plays so the volume still
     * changes, and headset-hook, next and previous always pass through to media handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUpDown = true;
            if (isMusicActive()) {
                return false;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (isMusicActive()) {
                return false;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors onKeyDown for the held-key flags; volume down on release is consumed even while
     * music plays.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUpDown = false;
            if (isMusicActive()) {
                return false;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown = false;
        }
        else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            return false;
        }
        return true;
    }

    /**
     * Stops the UI thread and hides the window before finishing; dismissLock is the static entry
     * for other classes.
     */
    private void dismissAndFinish() {
        stopUiThread();
        finish();
    }

    /**
     * Treats a missing audio service as no music playing.
     */
    private boolean isMusicActive() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return am != null ? am.isMusicActive() : false;
    }

    /**
     * Clears the running flag, interrupts the thread and then notifies syncLock so a thread
     * waiting there wakes and sees the cleared flag; the window is hidden as well.
     */
    public void stopUiThread() {
        if (uiThread != null) {
            uiThread.running = false;
            uiThread.interrupt();
        }
        synchronized (syncLock) {
            syncLock.notify();
        }
        setVisible(false);
    }

    /**
     * When the default launcher resolves to this class, nothing is started, so a Home press cannot
     * relaunch this activity; a failed start is printed and ignored.
     */
    private void goHome() {
        ActivityInfo home = LockHomeKeyActivity.findDefaultLauncher(getPackageManager(), true);
        if (home != null && !LockScreenActivity.class.getName().equals(home.name)) {
            Intent homeInt = new Intent(Intent.ACTION_MAIN);
            homeInt.addCategory(Intent.CATEGORY_DEFAULT);
            homeInt.addCategory(Intent.CATEGORY_HOME);
            homeInt.setClassName(home.packageName, home.name);
            try {
                startActivity(homeInt);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the layer UI with the password view: the view is created lazily from the pattern
     * policy as in initView, the container is emptied, and needsRefresh makes the next onResume
     * put the layers back.
     */
    public void showLockView() {
        LockScreenActivity.showingLockView = true;

        if (lockView == null) {
            if (ScreenLockPasswordUtils.readPatternPolicy(this) == 2) {
                lockView = new LockScreenFullView(this, getResources().getConfiguration(), viewCallback, 0);
            }
            else if (ScreenLockPasswordUtils.readPatternPolicy(this) == 1) {
                lockView = new LockScreenSimpleView(this, getResources().getConfiguration(), viewCallback);
            }
        }

        hideFloatViews();
        container.removeAllViews();
        needsRefresh = true;
        container.addView((View) lockView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lockView.show();
    }

    /**
     * Applies the same wallpaper choice as applyBackground to a single view, without the page/fold
     * override and without any theme change. Here the custom file is tried for every theme-derived
     * mode, mode 1 leaves the view's background as it was, and an unparseable color is ignored.
     */
    private void applyWallpaper(View view) {
        Bitmap bmp;

        int type = AppSettings.getInstance().getWallpaperType();
        boolean customWallpaper = AppSettings.getInstance().isCustomWallpaper();
        if (!customWallpaper) {
            type = 0;
        }

        // mode: 0 主题默认壁纸, 1 系统壁纸, 2 纯色, 3 透明
        String name;
        boolean typeFromSettings = true;
        int mode = 0;
        if (type == 1) {
            name = null;
            mode = 1;
        }
        else if (type == 2) {
            name = null;
            mode = 3;
        }
        else {
            typeFromSettings = false;
            name = LockScreenLayout.getWallpaperName(this);
            if (StringUtils.isNotEmpty(name)) {
                if ("system".equalsIgnoreCase(name)) {
                    mode = 1;
                }
                else if ("transparent".equalsIgnoreCase(name)) {
                    mode = 3;
                }
                else if (!"self".equalsIgnoreCase(name)) {
                    mode = 2;
                }
            }
        }
        BitmapCache loader = BitmapCache.getInstance();

        if (!typeFromSettings && customWallpaper) {
            String path = LockerFiles.getFilesDir2() + "/custom_screenlock_wallpaper.jpeg";
            bmp = loader.loadBitmapFile(path);
        }
        else {
            bmp = null;
        }

        if (bmp != null) {
            view.setBackgroundDrawable(new BitmapDrawable(bmp));
        }
        else {
            switch (mode) {
                case 0: {
                    Bitmap defaultBmp = loader.loadBitmapFile(LockPaths.getDefaultWallpaperPath(this));
                    if (defaultBmp != null) {
                        view.setBackgroundDrawable(new BitmapDrawable(defaultBmp));
                    }
                    break;
                }
                case 2:
                    try {
                        int color = Color.parseColor(name);
                        view.setBackgroundDrawable(new ColorDrawable(color));
                    }
                    catch (Exception e) {
                    }
                    break;
                case 3:
                    view.setBackgroundDrawable(null);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Clears the static flag, resets the lockout deadline and removes the password view from the
     * container; any exception from these is swallowed, so it is safe to call from finish and
     * onResume in any state.
     */
    public void hideLockView() {
        LockScreenActivity.showingLockView = false;

        try {
            if (lockView != null) {
                ScreenLockPasswordUtils.setLockoutAttemptDeadline(this, false);
                container.removeView((View) lockView);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Test-and-clear: returns true once per pending resume, then false until the flag is set
     * again.
     */
    public static boolean consumeResumePending() {
        if (resumePending) {
            resumePending = false;
            return true;
        }
        else {
            return false;
        }
    }

    public static void markResumePending() {
        resumePending = true;
    }

    /**
     * Runs on every exit path, forwarding starts included, so each teardown step checks for null
     * first. overridePendingTransition(0, 0) right after super.finish turns off the window exit
     * animation, and UNLOCKED is broadcast after finishing.
     */
    @Override
    public void finish() {
        lockDismissed = true;
        LockScreenService.screenOffEnabled = false;
        finishing = false;

        hideFloatViews();

        hideLockView();

        if (screenMonitor != null && screenMonitorListener != null) {
            screenMonitor.unregister(screenMonitorListener);
            screenMonitorListener.reset();
        }
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
            catch (Exception ex) {
            }
        }

        if (musicPlayerAgency != null) {
            musicPlayerAgency.unbind();
        }

        super.finish();

        sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.UNLOCKED"));

        overridePendingTransition(0, 0);
    }

    public void setLockAction(LockAction action) {
        lockAction = action;
    }

    public void refreshLockView() {
        if (lockViewBuilder != null) {
            lockViewBuilder.updateParameters();
        }
    }

    /**
     * Static entry to the private animation lookup for other classes.
     */
    public static int resolveAnimation(LockScreenActivity screen, int type) {
        return screen.getAnimationResource(type);
    }

    /**
     * Returns false when no layer is current or the chosen type is 0, so the caller must then
     * unlock without an animation. Type 10 picks a random type from 0 to 9 by truncating
     * Math.random() * 10, so a roll of 0 also means no animation. Types 4, 5 and 8 are built in
     * code and the rest come from getAnimationResource; the listener receives this activity before
     * being attached.
     */
    public boolean playExitAnimation(LockAnimationListener listener) {
        boolean result = true;

        if (lockViewBuilder == null || lockViewBuilder.currentLayer == null) {
            return false;
        }

        int type = ScreenLockHelper.getInt2(getApplicationContext(), "lock_exit_animation", 0);
        if (type == 10) {
            type = (int) (Math.random() * 10);
        }

        if (type != 0) {
            if (type == 4) {
                exitAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                exitAnimation.setDuration(400l);
            }
            else if (type == 5) {
                exitAnimation = new Rotate3DAnimation(0.0f, -90.0f);
                exitAnimation.setDuration(500);
            }
            else if (type == 8) {
                exitAnimation = new Flip3DAnimation();
            }
            else {
                exitAnimation = AnimationUtils
                        .loadAnimation(getApplicationContext(), getAnimationResource(type));
            }
            listener.setActivity(this);
            exitAnimation.setAnimationListener(listener);

            // While the password view is on screen it gets a wallpaper background before the
            // layout runs the transition.
            if (showingLockView && lockView != null) {
                this.applyWallpaper((View) lockView);
            }
            lockViewBuilder.showWithTransition(this, exitAnimation);
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Maps an exit type to an animation resource, with fade_out for 0, 1, 8 and any unknown value;
     * 4 and 6 share slide_down_out. playExitAnimation builds 4, 5 and 8 itself, so those entries
     * are reached only through resolveAnimation.
     */
    private int getAnimationResource(int type) {
        int transition = R.anim.fade_out;

        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                transition = R.anim.zoomout;
                break;
            case 3:
                transition = R.anim.wind_out;
                break;
            case 4:
                transition = R.anim.slide_down_out;
                break;
            case 5:
                transition = R.anim.rotate_out;
                break;
            case 6:
                transition = R.anim.slide_down_out;
                break;
            case 7:
                transition = R.anim.scale_translate_left_top_out;
                break;
            case 9:
                transition = R.anim.jump_out;
                break;
        }
        return transition;
    }

    private void startBackgroundTask() {
        new UnlockSoundThread().start();
    }

    private void startSecondaryTask() {
        new RingtonePlayerThread(this).start();
    }

    /**
     * Sets the static flag and sends the task manager intent as a broadcast below SDK 12 or as a
     * service start otherwise.
     */
    private void freeMemory() {
        freeMemoryRequested = true;
        Intent intent = new Intent("com.qihoo360.launcher.taskmanager.execute");
        if (isPreHoneycomb()) {
            sendBroadcast(intent);
        }
        else {
            startService(intent);
        }
        Log.d("LockScreenAcitvity", "sendBroadcast to free memory");
    }

    public static boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < 12;
    }

    /**
     * Below SDK 16 the lock trigger is restarted on return to the foreground and stopped on
     * leaving it; from 16 on only the float views react.
     */
    public void onForegroundChanged(boolean foreground) {
        if (foreground) {
            if (lockTrigger != null && Build.VERSION.SDK_INT < 16) {
                lockTrigger.stop();
                lockTrigger.start();
            }
            if (floatViewCount != 0) {
                floatView.scheduleShow();
            }
        }
        else {
            if (lockTrigger != null && Build.VERSION.SDK_INT < 16) {
                lockTrigger.stop();
            }
            hideFloatViews();
        }
    }

    /**
     * Only on the model named exactly "u8800" in full-screen mode are the float views hidden
     * first; the overlay is created once per instance and detached again in onPause.
     */
    public void startOverlay() {
        if ("u8800".equals(Build.MODEL) && AppSettings.getInstance().isLockFullScreen()) {
            // U8800 需要
            hideFloatViews();
        }

        if (overlayHelper == null) {
            overlayHelper = new SecurityAnswerView(this);
        }
        overlayHelper.show();
    }

    /**
     * Only stops the UI thread and hides the window; unlike dismissAndFinish it does not finish
     * the activity.
     */
    public void unlock() {
        stopUiThread();
    }

    /**
     * Static accessors that let the handlers, receivers and tasks built around this activity read
     * and change its private state; the setters replace the layout and container used by every
     * later lifecycle call.
     */
    public static LockScreenLayout getLockViewBuilder(LockScreenActivity screen) {
        return screen.lockViewBuilder;
    }

    public static void setLockViewBuilder(LockScreenActivity screen, LockScreenLayout builder) {
        screen.lockViewBuilder = builder;
    }

    public static void setContainer(LockScreenActivity screen, ViewGroup container) {
        screen.container = container;
    }

    public static UiThread getUiThread(LockScreenActivity screen) {
        return screen.uiThread;
    }

    public static void applyParametersFor(LockScreenActivity screen) {
        screen.applyParameters();
    }

    /**
     * Reports the flag set on focus gain; setHasFocus below is the only way shown to clear it.
     */
    public static boolean hasFocus(LockScreenActivity screen) {
        return screen.hasFocus;
    }

    public static void setHasFocus(LockScreenActivity screen, boolean hasFocus) {
        screen.hasFocus = hasFocus;
    }

    public static boolean isScreenOn(LockScreenActivity screen) {
        return screen.screenOn;
    }

    public static void dismissLock(LockScreenActivity screen) {
        screen.dismissAndFinish();
    }

    public static DevicePolicyManager getDevicePolicy(LockScreenActivity screen) {
        return screen.devicePolicy;
    }

    public static LockAction getLockAction(LockScreenActivity screen) {
        return screen.lockAction;
    }

    public static LockContentView getLockView(LockScreenActivity screen) {
        return screen.lockView;
    }

    public static Animation.AnimationListener getAnimationListener(LockScreenActivity screen) {
        return screen.animationListener;
    }

    public static void runBackgroundTaskFor(LockScreenActivity screen) {
        screen.startBackgroundTask();
    }

    public static void runSecondaryTaskFor(LockScreenActivity screen) {
        screen.startSecondaryTask();
    }

    public static MusicFloatView getMusicView(LockScreenActivity screen) {
        return screen.musicView;
    }

    /**
     * Static entry to restartTimeout for classes that handle touches outside dispatchTouchEvent.
     */
    public static void resetTimeout(LockScreenActivity screen) {
        screen.restartTimeout();
    }

    public static void setTimestamp(LockScreenActivity screen, long timestamp) {
        screen.timestamp = timestamp;
    }

    public static void applyWallpaperFor(LockScreenActivity screen, View view) {
        screen.applyWallpaper(view);
    }

}
