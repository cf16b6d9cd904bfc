/*
 * Runs as a foreground service that shows the custom lock screen and turns the system keyguard off
 * and on. onCreate schedules two daily broadcasts at 3:00 and 15:00, registers one
 * ScreenLockReceiver for screen, network, music, phone and permission-guarded command broadcasts,
 * and installs or upgrades the bundled default theme. Messages reach handleMessage through a
 * Handler bound to this service; it starts LockScreenActivity only when no call is active and the
 * activity is not already started, and it toggles a KeyguardLock created on first use. onDestroy
 * removes pending messages, re-enables the keyguard, cancels the alarms and unregisters the
 * receiver.
 */
package com.qihoo360.launcher.screenlock;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

import unnamed.ContentCacheHelper;
import unnamed.StatManager;
import unnamed.LockPaths;
import unnamed.DebugLog;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockReceiver;
import unnamed.ServiceBinder;
import unnamed.AppSettings;
import unnamed.StringUtils;
import unnamed.SystemInfoMonitor;
import unnamed.ThemeApplier;
import unnamed.ThemeInstaller;
import unnamed.ThemeStore;
import unnamed.UpgradeConfig;

public class LockScreenService extends Service implements Handler.Callback {
	
	/**
	 * Set by onStartCommand when the start intent carries EXTRA_KEY_TRIGGER_IMMEDIATELY.
	 */
	public static boolean triggerImmediately = false;

	/**
	 * In secure mode, while this is true, each MSG_SCREEN_OFF_SHOWLOCK re-queues itself 5 s later,
	 * so the lock screen start and the warning toast are retried.
	 */
	public static boolean screenOffEnabled = false;
	
	public Handler handler;

	public boolean enabled = true;

	private boolean paused;

	private AppSettings config;

	private int retryCount = 0;

	/**
	 * Created once by disableKeyguard; until then enableKeyguard does nothing.
	 */
	private KeyguardManager.KeyguardLock keyguardLock = null;

	private final IBinder binder = new ServiceBinder(this);

	private BroadcastReceiver screenReceiver = new ScreenLockReceiver(this);

	/**
	 * Stops LockScreenActivity from being started again; it changes only through
	 * setActivityStarted.
	 */
	private boolean activityStarted = false;

	/**
	 * Process-wide bundle created lazily by ensureSharedBundle; getSharedBundle can return null
	 * before that happens.
	 */
	private static Bundle sharedBundle = null;

	/**
	 * nextSequence hands out values post-increment: starting from 0, the first call returns 0 and
	 * leaves 1.
	 */
	private static int sequence = 0;

	/**
	 * Created in onCreate as a partial wake lock, but neither acquired nor released in this class.
	 */
	private PowerManager.WakeLock wakeLock;

	private static final int MSG_SCREEN_OFF_SHOWLOCK = 100;

	private static final int MSG_KEYGUARD_DISABLE = 200;

	private static final int MSG_KEYGUARD_ENABLE = 201;

	private static final int MSG_APP_START = 202;

	private static final int MSG_RESET_KEYGUARD = 300;
	
	public static Bundle getSharedBundle() {
		return sharedBundle;
	}

	public static AppSettings getConfig(LockScreenService service) {
		return service.config;
	}

	public static Bundle setSharedBundle(Bundle savedInstanceState) {
		sharedBundle = savedInstanceState;
		return savedInstanceState;
	}
	
	public static int getSequence() {
		return sequence;
	}

	public static int nextSequence() {
		return sequence++;
	}

	public static boolean setActivityStarted(LockScreenService service,
			boolean b) {

		service.activityStarted = b;

		return b;
	}

	public static PowerManager.WakeLock getWakeLock(LockScreenService service) {
		return service.wakeLock;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;

	}

	// 恢复系统锁屏
	private synchronized void enableKeyguard() {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}
	}

	// 禁用锁屏
	private synchronized void disableKeyguard() {
		// Both keyguard methods are synchronized because they share keyguardLock, which is created
		// with an empty tag on first use and then reused.
		if (keyguardLock == null) {
			KeyguardManager kgm = (KeyguardManager) this
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = kgm.newKeyguardLock("");
		}

		keyguardLock.disableKeyguard();
	}

	/**
	 * Re-enables and then disables with the same KeyguardLock. Enabling first restores the system
	 * lock before it is suppressed again.
	 */
	public void resetKeyguard() {
		enableKeyguard();
		disableKeyguard();
	}

	@Override
	public boolean handleMessage(Message message) {

		DebugLog.debug("lock-service",
				"handleMessage--------------" + message.what);

		switch (message.what) {

		case MSG_SCREEN_OFF_SHOWLOCK://定时显示锁屏
			DebugLog.debug("wzt",
					"msg_screen_off time:" + System.currentTimeMillis());

			// Starts the lock activity, with the boolean extra real_start_qihoo_lock set, only
			// when no call is ringing or active and the activity has not been marked as started.
			if (isCallIdle(this)) {
				if (!activityStarted) {

					Intent real_start = new Intent();
					real_start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					real_start.setClass(this, LockScreenActivity.class);
					real_start.putExtra("real_start_qihoo_lock", true);

					startActivity(real_start);
				}
			}
			// The 5 s loop stops when screenOffEnabled turns false, when MSG_RESET_KEYGUARD
			// removes the message in secure mode, or when onDestroy removes it.
			if(AppSettings.getInstance().isSecureMode()){//安全锁屏模式定时提醒
				if (screenOffEnabled) {

					// 添加一个5s的msg_screen_off时间
					handler.sendEmptyMessageDelayed(MSG_SCREEN_OFF_SHOWLOCK, 5000);

					if (isCallIdle(this) && !activityStarted) {
						Toast.makeText(this,
								getResources().getString(R.string.unsecure_unlock_toast),
								Toast.LENGTH_LONG).show();
					}
				}
			}
			break;

		case MSG_KEYGUARD_DISABLE: //禁用系统锁屏
			disableKeyguard();
			break;

		case MSG_KEYGUARD_ENABLE: //恢复系统锁屏
			enableKeyguard();
			break;

		case MSG_RESET_KEYGUARD: //重置系统锁屏
			if(AppSettings.getInstance().isSecureMode())
				handler.removeMessages(MSG_SCREEN_OFF_SHOWLOCK);
			resetKeyguard();
			break;
		default:
			break;

		}
		// Returning true tells Handler that the message was handled, for every code including
		// unknown ones.
		return true;

	}

	public static Bundle ensureSharedBundle() {
		if (sharedBundle == null) {
			sharedBundle = new Bundle();
		}

		return sharedBundle;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
    	config = AppSettings.getInstance();
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis());
		// 设置请求开始时间为第二天的 3:00 和 15:00
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient, so day + 1 rolls into the next month or year; for example, 31
		// January gives 1 February 3:00:00. The repeat interval 1000*60*60*24 equals 86,400,000
		// ms.
		calendar.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH)+1, 3, 0, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.qihoo360.launcher.screenlock.alarm");
		// Request codes 0 and 1 make the two PendingIntents distinct despite the identical intent,
		// so the 15:00 alarm does not replace the 3:00 one. onDestroy rebuilds both codes to
		// cancel them.
		PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 间隔24小时
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000*60*60*24, sender);
		calendar.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH) + 1, 15, 0, 0);
		PendingIntent sender1 = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender1);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000*60*60*24, sender1);
		setPaused(false);

		// Handler(this) uses the looper of the thread running onCreate, the main thread, so
		// messages are handled there by handleMessage.
		handler = new Handler(this);

		handler.sendEmptyMessage(MSG_APP_START);

		// 注册BroadcastReceiver
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF); //屏幕灭屏
		screenFilter.addAction(Intent.ACTION_SCREEN_ON); //屏幕点亮
		screenFilter.addAction(Intent.ACTION_USER_PRESENT); //用户屏幕解锁
		screenFilter.addAction("com.qihoo360.launcher.screenlock.UNLOCKED"); //锁屏滑动解锁
		screenFilter.addAction("com.qihoo360.launcher.screenlock.UNLOCKED_ONSTOP");
		screenFilter.addAction("com.qihoo360.launcher.screenlock.alarm");
		screenFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //网络状态发生改变
		//music
		screenFilter.addAction("com.android.music.playstatechanged"); //system-music-状态改变（播放、暂停）
		screenFilter.addAction("com.android.music.metachanged"); //system-music-歌曲改变
		screenFilter.addAction("com.miui.player.playstatechanged"); //miui-music-状态改变（播放、暂停）
		screenFilter.addAction("com.miui.player.metachanged"); //miui-music-歌曲改变
		screenFilter.addAction("com.qihoo360.launcher.taskmanager.REFRESH");
		screenFilter.addAction("action_failed_answer");//接电话出错
		screenFilter.addAction("action_callin_sms");//被叫短信响应
		screenFilter.addAction("action_remove_smslist");//删除短信列表
		screenFilter.addAction("com.qihoo360.launcher.screenlock.switch");
		screenFilter.addAction("com.qihoo360.launcher.screenlock.getfeeds");
		screenFilter.addAction("com.qihoo360.launcher.screenlock.getappupdate");
		// One receiver instance serves all three filters, so the single unregisterReceiver call in
		// onDestroy removes every registration.
		registerReceiver(screenReceiver, screenFilter);

		// The app's own commands, taken only from senders that hold its signature permission.
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction("com.qihoo360.launcher.screenlock.ENABLE");
		commandFilter.addAction("com.qihoo360.launcher.screenlock.DISABLE");
		commandFilter.addAction("com.qihoo360.launcher.screenlock.downloadinstallapp");
		registerReceiver(screenReceiver, commandFilter, "com.qihoo360.launcher.screenlock.permission.COMMAND", null);

		IntentFilter phoneFilter = new IntentFilter();
		// Maximum priority puts this receiver first for ordered phone broadcasts.
		phoneFilter.setPriority(Integer.MAX_VALUE);
		//系统
		phoneFilter.addAction("android.intent.action.PHONE_STATE"); //来电、去电状态
		//多卡
		phoneFilter.addAction("android.intent.action.PHONE_STATE_2"); //多卡
		phoneFilter.addAction("android.intent.action.PHONE_STATE2"); //多卡
		phoneFilter.addAction("android.intent.action.DUAL_PHONE_STATE"); //多卡
		phoneFilter.addAction("android.intent.action.PHONE_STATE_EXT"); //多卡
		phoneFilter.addAction("android.intent.action.NEW_OUTGOING_CALL"); //拨号
		registerReceiver(screenReceiver, phoneFilter);
		
		//音乐播放控制
		IntentFilter musicfilter = new IntentFilter();
		// check media action.  
		musicfilter.addAction("com.android.music.metachanged");
		musicfilter.addAction("com.android.music.queuechanged");  
		musicfilter.addAction("com.android.music.playbackcomplete");
		musicfilter.addAction("com.android.music.playstatechanged");  
		musicfilter.addAction("android.intent.action.MEDIA_BUTTON");
		musicfilter.setPriority(Integer.MAX_VALUE);  
		
		if(ScreenLockHelper.getBoolean2(RRLSApplication.getAppContext(), "auto_update", true)) {
			// 启动feeds信息定时 
			ScreenLockHelper.scheduleFeedsPull(false);
			// 启动应用更新检测
			ScreenLockHelper.scheduleAppUpdateCheck(false);
		}
		
		// Random switching is rescheduled only when a switch mode is set, checkConflicts returns
		// true and ThemeApplier.canApply is false.
		if (ScreenLockHelper.getRandomSwitchMode(getApplicationContext()) > 0) {
			if (ThemeApplier.checkConflicts(getApplicationContext())) {
				if (!ThemeApplier.canApply) {
					ScreenLockHelper.scheduleRandomSwitch(getApplicationContext(), false);
				}
			}
		}
		
		Notification n = new Notification();  
		n.flags = Notification.FLAG_FOREGROUND_SERVICE;  
		// startForeground with id 1 puts the service in the foreground using a bare Notification.
		startForeground(1, n); 

		// 是否bootcomplete
		if (config.isScreenlockEnabled() && !LockBootReceiver.bootCompleted) {
			disableKeyguard();
		}

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"QIHOOLockscreen");

		// When the theme XML file is missing, the bundled default theme is installed from a class
		// resource.
		File themeXml = new File(LockPaths.getThemeXmlPath(this.getApplicationContext()));
		if(!themeXml.exists()) {
			ThemeInstaller.installFromStream(getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile), this.getApplicationContext(), UpgradeConfig.defaultThemeId);
		}
		
		//EventTracker
		StatManager.init(getApplicationContext());
		StatManager.sendStartOnce(this.getApplicationContext());
		
		//initial default lockscreen
		SystemInfoMonitor.getCustomerId();
		// An empty stored version skips the upgrade check. Otherwise the bundled .data JSON is
		// read, and the default theme is reinstalled only when its theme_local_version is
		// non-empty and differs, for example stored 3 against bundled 4.
		String oldVersion = ContentCacheHelper.getDefaultThemeVersion(this);
		if(StringUtils.isNotEmpty(oldVersion)){
			String defaultJsonResDir = UpgradeConfig.defaultThemePackage;
			JSONObject item = (JSONObject) ThemeStore.readThemeStream(this.getClass().getResourceAsStream(defaultJsonResDir + ".data"));
			if(null != item) {
				String newVersion = item.optString("theme_local_version");
				if(StringUtils.isNotEmpty(newVersion) && !oldVersion.equals(newVersion)){
					ThemeInstaller.installDefaultTheme(this,UpgradeConfig.defaultThemeId,
							UpgradeConfig.defaultThemePackage);
				}
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service. The message is sent only
		// when the screen lock is enabled and the extra asks for it.
		if (config != null && config.isScreenlockEnabled() && handler != null && intent != null) {
            if (intent.getBooleanExtra("EXTRA_KEY_TRIGGER_IMMEDIATELY", false)) {
                DebugLog.debug("lock-service", "---onStartCommand");
                triggerImmediately = true;
                handler.sendEmptyMessage(MSG_SCREEN_OFF_SHOWLOCK);
            }
        }
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		// Pending messages are removed first so no queued disable or show runs after teardown. The
		// keyguard is then re-enabled so the system lock does not stay disabled once the service
		// is gone.
		handler.removeMessages(MSG_KEYGUARD_DISABLE);
		handler.removeMessages(MSG_SCREEN_OFF_SHOWLOCK);
		enableKeyguard();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.qihoo360.launcher.screenlock.alarm");
		PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(sender);
		PendingIntent sender1 = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(sender1);
		Intent random = new Intent("com.qihoo360.launcher.screenlock.switch");
		// cancel finds an alarm only when an equal intent and request code were used to set it.
		PendingIntent randomSync = PendingIntent.getBroadcast(getApplicationContext(), 0, random, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(randomSync);
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		
		super.onDestroy();
	}

	private boolean isCallIdle(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// CALL_STATE_IDLE means no call is ringing, active or on hold.
		return tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
	}
}
