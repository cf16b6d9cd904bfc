/*
 * Reads one action element of a lock-screen layout into fields, then runs it when the user
 * triggers it. parse takes a launch mode from the type attribute and lets a cached customize value
 * override it; for the standard mode, applyCommand maps the action name to an ActionType. perform
 * decides whether the lock view must be shown first, and execute then runs a built-in command,
 * sends a broadcast or starts an activity. When an intent finds no activity, a ConfirmDialog with
 * ActionConfirmListener and ActionCancelListener offers a lookup through openMarket. parse must
 * run before perform, because type stays null until then and perform does nothing without it.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.List;

import org.w3c.dom.Element;

public class LockScreenAction {

    /**
     * What this holds depends on the mode. In the standard mode it is the built-in action name
     * that applyCommand matches. In the intent and broadcast modes it becomes the Intent action,
     * and in the self mode it is the text parsed into selfAction.
     */
    private String intentAction; //内置的action

    private String uri;

    /**
     * Built in parse only when the type attribute says intent; execute renders it in place of the
     * raw uri, encoded when encode is non-empty.
     */
    private ContentTemplate uriBuilder;

    private String uriParas; //xml中的快捷替换

    private String extra;

    private String encode; //编码

    private String packageName;

    private String className;

    private String flags;

    private String intentType;

    private String category;

    private Context context;

    /**
     * Parallel arrays from the semicolon-separated extra_key, extra_value and extra_type
     * attributes. They are filled only for the intent and broadcast modes, and execute uses them
     * only when keys and values have the same length.
     */
    private String[] extraKeys;

    private String[] extraValues;

    private String[] extraTypes;

    //~ 固定参数

    private LaunchMode type;

    /**
     * Stays null outside the standard mode, or when the action name matches none of the names in
     * applyCommand; in that case the standard branch of execute only logs an event.
     */
    private ActionType command; //内置的功能

    private KeyValueList selfAction;

    private String url = null;

    private String appName = null;

    private String hint = null;

    /**
     * Defaults to true and is overwritten only by a non-empty finish attribute. Boolean.valueOf
     * turns any text other than a case-insensitive true into false. Several standard commands set
     * it back to true when they run, and both dialog listeners read it to decide whether to close
     * the lock screen.
     */
    boolean finish = true;

    /**
     * Shared by PUBLISH_STATUS and PUBLISH_PHOTO when no publish template exists. It stays empty
     * unless a customize value selects publish_photo, in which case parse builds it from the theme
     * name.
     */
    private String intentText = "";

    private String photoSrc;

    private ContentTemplate publishBuilder;

    /**
     * Set in applyCommand when the customize value named a package; execute then tries to launch
     * that app before running the command.
     */
    private boolean customApp;

    private boolean viaUi;

    /**
     * Handed to playExitAnimation in perform; it is created once per action and holds a reference
     * back to this instance.
     */
    private LockAnimationListener lockListener;
    
    public LockScreenAction() {
        lockListener = new LockAnimationListener(this);
    }

    /**
     * Attribute reads rely on the DOM rule that a missing attribute yields an empty string, so
     * absent text fields end up empty rather than null. That is why the code checks them with
     * isNotEmpty.
     */
    public void parse(LockScreenState state, Element element) throws ActionException {
        if (element == null) {
            throw new ActionException("action element is null!");
        }
        // parseType runs first because the builder steps just below depend on the mode taken from
        // the type attribute.
        parseType(element.getAttribute("type"));

        intentAction = element.getAttribute("intent");
        extra = element.getAttribute("extra");
        uri = element.getAttribute("uri");
        uriParas = element.getAttribute("uri_paras");
        // This check sees only the mode from the type attribute; a later customize override to
        // standard does not build a uriBuilder.
        if(this.type == LaunchMode.INTENT){
            this.uriBuilder = new ContentTemplate(uri, uriParas);
            this.uriBuilder.parse();
        }
        encode = element.getAttribute("encode");
        packageName = element.getAttribute("package");
        className = element.getAttribute("classname");
        flags = element.getAttribute("flag");
        intentType = element.getAttribute("intent_type");
        category = element.getAttribute("category");
        url = element.getAttribute("url");

        appName = element.getAttribute("appname");
        hint = element.getAttribute("hint");
        String finishStr = element.getAttribute("finish");
        if (StringUtils.isNotEmpty(finishStr)) {
            finish = Boolean.valueOf(finishStr);
        }
        
        photoSrc = element.getAttribute("photo_src");
        String PublishText = element.getAttribute("publish_content");
        String publishParas = element.getAttribute("publish_paras");
        // The check uses the type attribute's mode as well. An action that customize switches to
        // standard later gets no publishBuilder, so PUBLISH_STATUS and PUBLISH_PHOTO fall back to
        // intentText.
        if(this.type == LaunchMode.STANDARD && StringUtils.isNotEmpty(PublishText)){
            this.publishBuilder = new ContentTemplate(PublishText, publishParas);
            this.publishBuilder.parse();
        }
        
        String value = element.getAttribute("via_ui");
        if ("true".equalsIgnoreCase(value)) {
            viaUi = true;
        }
        
        // context is stored before the customize handling because the publish_photo branch below
        // needs it, and so does the intent mode of execute.
        this.context = state.getContext();
        value = element.getAttribute("customize");
        // An absent customize attribute is the empty string and skips the lookup. A present one is
        // replaced by its cached value, and an empty result leaves the parsed type as it was.
        if (!"".equals(value)){
          value = ParameterStore.getCached(value);
        }
        String originAction = null;
        if (StringUtils.isNotEmpty(value)) {
            //~ customize是最高优先级，直接就识别为Standard
            type = LaunchMode.STANDARD;
            // A value containing a dot is taken as a package name and written back onto the
            // element, where applyCommand reads it. The XML action is saved so applyCommand can
            // fall back to it. For example, a cached value a.b.c turns the action into launch_app
            // for package a.b.c.
            if(value.contains(".")){
                element.setAttribute("custom_app", "true");
                element.setAttribute("package", value);
                originAction = intentAction;
                intentAction = "launch_app";
            } else {
                element.setAttribute("custom_app", "false");
                intentAction = value;
                // Choosing publish_photo through customize sets the photo source to capture and
                // builds the share text around the current theme name. The classic theme name is
                // substituted when the current name is empty, blank, or the default theme.
                if("publish_photo".equals(intentAction)){
                    photoSrc = "capture";
                    String name = ContentCacheHelper.getCurrentThemeName(this.context);
                    if(StringUtils.isEmpty(name) || StringUtils.isBlank(name) || name.equals(this.context.getString(R.string.default_theme)) || name.equals("默认锁屏")) {
                      name = this.context.getString(R.string.classic_theme);
                    }
                    this.intentText = this.context.getString(R.string.follow_blogbody, name);
                }
            }
        } else {
            // applyCommand reads this attribute, so it is reset here whenever no customize value
            // applies.
            element.setAttribute("custom_app", "false");
        }

        //~ 如果type是STANDARD，使用外部定义的标准动作；优先解析
        if (type == LaunchMode.STANDARD) {
            // originAction is non-null only on the dotted customize path, which is also the only
            // case where applyCommand reads it.
            applyCommand(originAction, element);
        } else
            //~ 如果type是SELF，使用自定义的动作；其次解析
            if (type == LaunchMode.SELF) {
                // In the self mode the action text is parsed as a key-value list; release applies
                // it later, and execute does nothing for this mode.
                selfAction = new KeyValueList();
                selfAction.parse(intentAction);
            }

        if (type == LaunchMode.INTENT || type == LaunchMode.BROADCAST) {
            //~ extraType目前仅支持int\string\bool
            String et = element.getAttribute("extra_type");
            if (StringUtils.isNotEmpty(et)) {
                extraTypes = et.trim().split(";");
            }
            et = element.getAttribute("extra_key");
            if (StringUtils.isNotEmpty(et)) {
                extraKeys = et.split(";");
            }
            et = element.getAttribute("extra_value");
            if (StringUtils.isNotEmpty(et)) {
                extraValues = et.split(";");
            }
        }
    }

    /**
     * Any text other than the four names, including an empty attribute, leaves type unchanged. On
     * a new instance that means null, and perform will then do nothing.
     */
    private void parseType(String str) {
        if ("standard".equals(str)) {
            type = LaunchMode.STANDARD;
        } else if ("intent".equals(str)) {
            type = LaunchMode.INTENT;
        } else if ("self".equals(str)) {
            type = LaunchMode.SELF;
        } else if ("broadcast".equals(str)) {
            type = LaunchMode.BROADCAST;
        }
    }

    /**
     * Several names share one ActionType: call_friend and dial both give DIAL; chat_friend,
     * sms_friend and view_sms give VIEW_SMS; feed_friend, switch_friend, sharephoto and myfeed all
     * give UNLOCK. A name not listed leaves command null.
     */
    private void applyCommand(String originAction, Element element) {
        
        String customApp = element.getAttribute("custom_app");
        if ("true".equals(customApp)) {
            this.customApp = true;
            String customPackage = element.getAttribute("package");
            // If the custom package has no launcher activity, the action from the XML intent
            // attribute is restored, so the mapping below uses it instead of launch_app.
            if (!resolveLaunchPackage(customPackage)){
                intentAction = originAction;
            }
        }
        if ("unlock".equals(intentAction)) {
            command = ActionType.UNLOCK;
        } else if ("call_friend".equals(intentAction)) {
            command = ActionType.DIAL;
        } else if ("sms_friend".equals(intentAction)) {
            command = ActionType.VIEW_SMS;
        } else if ("chat_friend".equals(intentAction)) {
            command = ActionType.VIEW_SMS;
        } else if ("feed_friend".equals(intentAction)) {
            command = ActionType.UNLOCK;
        } else if ("setting".equals(intentAction)) {
            command = ActionType.SETTING;
        } else if ("themesetting".equals(intentAction)) {
            command = ActionType.THEMESETTING;
        } else if ("switch_friend".equals(intentAction)) {
            command = ActionType.UNLOCK;
        } else if ("sharephoto".equals(intentAction)) {
            command = ActionType.UNLOCK;
        } else if ("ringer_silent".equals(intentAction)) {
            command = ActionType.RINGER_SILENT;
        } else if ("ringer_vibrate".equals(intentAction)) {
            command = ActionType.RINGER_VIBRATE;
        } else if ("ringer_normal".equals(intentAction)) {
            command = ActionType.RINGER_NORMAL;
        } else if ("toast".equals(intentAction)) {
            command = ActionType.TOAST;
        } else if ("launch_browser".equals(intentAction)) {
            command = ActionType.LAUNCH_BROWSER;
        } else if ("launch_camera".equals(intentAction)) {
            command = ActionType.LAUNCH_CAMERA;
        } else if ("dial".equals(intentAction)) {
            command = ActionType.DIAL;
        } else if ("view_sms".equals(intentAction)) {
            command = ActionType.VIEW_SMS;
        } else if ("myfeed".equals(intentAction)) {
            command = ActionType.UNLOCK;
        } else if ("view_missed_call".equals(intentAction)) {
            command = ActionType.VIEW_MISSED_CALL;
        } else if ("toggle_music".equals(intentAction)) {
            command = ActionType.PLAY_PAUSE_MUSIC;
        } else if ("play_next_music".equals(intentAction)) {
            command = ActionType.PLAY_NEXT_MUSIC;
        } else if ("play_previous_music".equals(intentAction)) {
            command = ActionType.PLAY_PREVIOUS_MUSIC;
        } else if ("stop_music".equals(intentAction)) {
            command = ActionType.STOP_MUSIC;
        } else if ("content".equals(intentAction)) {
            command = ActionType.CONTENT;
        } else if ("play_sound".equals(intentAction)) {
            command = ActionType.PLAY_SOUND;
        } else if ("publish_photo".equals(intentAction)) {
            command = ActionType.PUBLISH_PHOTO;
        } else if ("publish_status".equals(intentAction)) {
            command = ActionType.PUBLISH_STATUS;
        } else if ("trigger".equals(intentAction)) {
            command = ActionType.TRIGGER;
        } else if ("locate".equals(intentAction)) {
            command = ActionType.LOCATE;
        } else if ("launch_app".equals(intentAction)) {
            command = ActionType.LAUNCH_APP;
            // The package is resolved again here. This also covers a launch_app written directly
            // in the XML, where the attribute may hold a package name or a cache key.
            String pkg = element.getAttribute("package");
            resolveLaunchPackage(pkg);
        } else if ("vibrate".equals(intentAction)) {
            command = ActionType.VIBRATE;
        } else if ("toggle_flashlight".equals(intentAction)){
            command = ActionType.TOGGLE_FLASHLIGHT;
        } else if ("effect".equals(intentAction)) {
            command = ActionType.EFFECT;
        } else if ("toggle_flightmode".equals(intentAction)) {
            command = ActionType.TOGGLE_FLIGHTMODE;
        } else if ("toggle_datamode".equals(intentAction)) {
            command = ActionType.TOGGLE_DATAMODE;
        } else if ("toggle_wifimode".equals(intentAction)) {
            command = ActionType.TOGGLE_WIFIMODE;
        } else if ("toggle_bluetoothmode".equals(intentAction)) {
            command = ActionType.TOGGLE_BLUETOOTH;
        } else if ("launch_clock".equals(intentAction)) {
            command = ActionType.LAUNCH_CLOCK;
        }
    }

    /**
     * A dotted name is used as it is; otherwise it is looked up as a key in ParameterStore.
     * packageName is overwritten even when resolution fails. className is set, and true returned,
     * only when the launcher query limited to that package lists at least one activity; the first
     * one listed supplies className.
     */
    private boolean resolveLaunchPackage(String customPackage) {
        if(StringUtils.isNotEmpty(customPackage)){
            if (customPackage.contains(".")) {
                this.packageName = customPackage;
            } else {
                this.packageName = ParameterStore.getCached(customPackage);
            }
            if (this.packageName != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(this.packageName);
                final List<ResolveInfo> apps = RRLSApplication.getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
                if (apps != null && apps.size() > 0) {
                    this.className = apps.get(0).activityInfo.name;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns early until parse has set a mode. The lock view is shown instead of running the
     * action when all of these hold: the lock is not skipped, a pattern policy is enabled, and
     * either skipassociation is set or secure mode meets a fullscreen action. For example,
     * skiplock false, policy on, skipassociation false, secure mode on and command DIAL shows the
     * lock view and runs nothing.
     */
    public void perform(LockScreenActivity lockScreenActivity, boolean skiplock, boolean skipassociation) {
        if (type == null || lockScreenActivity == null) {
            return;
        }
        if (!skiplock && ScreenLockPasswordUtils.isPatternPolicyEnabled(lockScreenActivity) && (skipassociation ||
                (AppSettings.getInstance().isSecureMode() && isFullscreenAction()))) {
            // Only the skipassociation path refreshes the lock view before it is hidden and shown
            // again. Any running screen effect is stopped in both paths.
            if(skipassociation){
                lockScreenActivity.refreshLockView();
            }
            
            ScreenEffect.stopEffect();
            lockScreenActivity.hideLockView();
            lockScreenActivity.showLockView();
        } else {
            
            // When playExitAnimation returns true, execution is left to lockListener. Without
            // skipassociation, or when no animation plays, execute runs at once.
            if(skipassociation && lockScreenActivity.playExitAnimation(lockListener)) {
                //~ 交给退出动画的回调执行
            } else {
                execute(lockScreenActivity);
            }
            
        }
    }
    
    /**
     * Branches on the mode. Standard runs a built-in command, broadcast sends an Intent, and
     * intent starts an activity. Self falls to the default and does nothing here.
     */
    void execute(final LockScreenActivity lockScreenActivity) {
        switch (type) {
            case STANDARD:
                if (command == null) {
                    Analytics.logEvent("Action", "Action is null.");
                } else {
                    // A customize package that resolved to a launcher activity is started first.
                    // When launchApp reports success, the command switch is skipped entirely,
                    // including its finish handling.
                    if(customApp && packageName != null && className != null &&
                              ScreenActions.launchApp(packageName, className, true)){
                        return;
                    }
                    switch (command) {
                        case UNLOCK:
                            // Cases like this force finish to true on the instance, and the value
                            // persists for later reads by the dialog listeners and the finish
                            // checks.
                            finish = true;
                            ScreenActions.finishLockScreen();
                            StatManager.reportUnlock("UNLOCK");
                            break;
                        case THEMESETTING:
                            finish = true;
                            //跳轉到主題設置
                            ScreenActions.openThemeSettings();
                            break;
                        case SETTING:
                            finish = true;
                            //~ 跳转到设置页面
                            ScreenActions.openSettings();
                            break;
                        case RINGER_SILENT:
                            //静音
                            ScreenActions.applyScreenMode(AudioManager.RINGER_MODE_SILENT);
                            break;
                        case RINGER_VIBRATE:
                            //震动
                            ScreenActions.applyScreenMode(AudioManager.RINGER_MODE_VIBRATE);
                            break;
                        case RINGER_NORMAL:
                            //铃声
                            ScreenActions.applyScreenMode(AudioManager.RINGER_MODE_NORMAL);
                            break;
                        case TOAST:
                            Toast.makeText(lockScreenActivity, extra, Toast.LENGTH_LONG).show();
                            break;
                        case LAUNCH_BROWSER:
                            finish = true;
                            //~ 跳转到默认浏览器
                            ScreenActions.openBrowser();
                            StatManager.reportUnlock("LAUNCH_BROWSER");
                            break;
                        case LAUNCH_CAMERA:
                            finish = true;
                            //~ 跳转到摄像头
                            ScreenActions.openCamera();
                            StatManager.reportUnlock("LAUNCH_CAMERA");
                            break;
                        case LAUNCH_CLOCK:
                            // LAUNCH_CLOCK leaves finish as configured and passes it to
                            // launchClock, which is why isDirectAction counts it only when finish
                            // is set.
                            if(finish){
                                ScreenActions.launchClock(true);
                            } else {
                                ScreenActions.launchClock(false);
                            }
                            break;
                        case DIAL:
                            finish = true;
                            //~ 跳转到通话记录
                            ScreenActions.openRecentCalls();
                            StatManager.reportUnlock("DIAL");
                            break;
                        case VIEW_SMS:
                            finish = true;
                            //~ 跳转到短信
                            ScreenActions.openSms(null);
                            StatManager.reportUnlock("VIEW_SMS");
                            break;
                        case VIEW_MISSED_CALL:
                            finish = true;
                            //~ 跳转到未接来电
                            ScreenActions.openCallLog();
                            break;
                        case PLAY_PAUSE_MUSIC:
                            ScreenActions.playPauseMusic();
                            //~ 音乐播放|||
                            break;
                        case PLAY_NEXT_MUSIC:
                            //~ 音乐下一首
                            ScreenActions.playNextMusic();
                            break;
                        case PLAY_PREVIOUS_MUSIC:
                            //~ 音乐上一首
                            ScreenActions.playPreviousMusic();
                            break;
                        case STOP_MUSIC:
                            //~ 音乐停止
                            ScreenActions.stopMusic();
                            break;
                        case CONTENT:
                            if (StringUtils.isNotEmpty(extra)) {
                                // The split is on a literal dot, and extra must have exactly two
                                // parts. For example, a.b dispatches a and b, while a.b.c or a
                                // single word is ignored.
                                String[] defaultValues = extra.split("\\.");
                                if (defaultValues.length == 2) {
                                    ContentLauncher.dispatch(defaultValues[0], defaultValues[1]);
                                }
                            }
                            break;
                        case EFFECT:
                            if (StringUtils.isNotEmpty(extra)) {
                                String value = extra;
                                // Any extra beginning with start is passed whole to startEffect.
                                // Only the exact text stop ends effects, and any other text does
                                // nothing.
                                if (value != null && value.startsWith("start")) {
                                    ScreenEffect.startEffect(value);
                                } else if ("stop".equals(value)) {
                                    ScreenEffect.stopEffect();
                                }
                            }
                            break;
                        case PLAY_SOUND:
                            if (StringUtils.isNotEmpty(extra)) {
                                ScreenActions.playSound(extra);
                            }
                            break;
                        case PUBLISH_STATUS:
                            // A publish_content template takes precedence; otherwise intentText is
                            // shared, which is empty unless parse set it through customize.
                            if(publishBuilder != null){
                                ScreenActions.shareText(publishBuilder.render());
                            } else {
                                ScreenActions.shareText(intentText);
                            }
                            break;
                        case PUBLISH_PHOTO:
                            // Nothing happens without a photo source; the rendered template, if
                            // any, replaces intentText as the accompanying text.
                            if (StringUtils.isNotEmpty(photoSrc)) {
                                String text = intentText;
                                if(publishBuilder != null){
                                    text = publishBuilder.render();
                                }
                                ScreenActions.pickPhoto(lockScreenActivity, photoSrc, text);
                            }
                            break;
                        case TRIGGER:
                            if (StringUtils.isNotEmpty(extra)) {
                                String[] defaultValues = extra.split("\\.");
                                if (defaultValues.length == 2) {
                                    TriggerManager.controlTrigger(defaultValues[0], defaultValues[1]);
                                }
                            }
                            break;
                        case LOCATE:
                            ScreenActions.startSingleLocation();
                            break;
                        case LAUNCH_APP:
                            finish = true;
                            //~ 运行指定的软件
                            if (packageName != null && className != null) {
                                ScreenActions.launchApp(packageName, className, true);
                                StatManager.reportUnlock("LAUNCH_APP");
                            }
                            break;
                        case TOGGLE_FLASHLIGHT:
                            // Only on and off set a fixed state. The text toggle, an empty extra
                            // or anything else toggles the flashlight.
                            if("on".equals(extra)){
                                ScreenActions.enableFlashlight();
                            } else if("off".equals(extra)){
                                ScreenActions.disableFlashlight();
                            } else if("toggle".equals(extra)){
                                ScreenActions.toggleFlashlight();
                            } else {
                                ScreenActions.toggleFlashlight();
                            }
                            break;
                        case TOGGLE_FLIGHTMODE:
                            ScreenActions.toggleAirplaneMode();
                            break;
                        case TOGGLE_DATAMODE:
                            
                            ScreenActions.toggleDataMode();
                            break;
                        case TOGGLE_BLUETOOTH:
                            ScreenActions.applyBluetoothState();
                            break;
                        case TOGGLE_WIFIMODE:
                            ScreenActions.applyWifiState();
                            break;
                        case VIBRATE:
                            
                            // The vibration case does nothing unless dualScreen is set.
                            if(ParameterContainer.dualScreen){
                                //~ 调用系统震动
                                Vibrator vibrator = (Vibrator) lockScreenActivity.getSystemService(Context.VIBRATOR_SERVICE);
                                if(StringUtils.isNotEmpty(extra)){
                                    // extra is a comma-separated list of milliseconds, and entries
                                    // that don't parse become 0. With two or more entries the
                                    // pattern runs once, starting with a delay: 0,100,50,100
                                    // vibrates 100 ms, pauses 50 ms, then vibrates 100 ms. A
                                    // single entry such as 200 vibrates for 200 ms. An extra of
                                    // just a comma splits to an empty array and does nothing.
                                    String []vibrHints = extra.split(",");
                                    if(vibrHints.length > 0){
                                        long [] vibrPattern = new long[vibrHints.length];
                                        for(int i = 0; i < vibrHints.length; i++){
                                            try{
                                                vibrPattern[i] = Long.parseLong(vibrHints[i]);
                                            } catch (NumberFormatException e){
                                                e.printStackTrace();
                                                vibrPattern[i] = 0;
                                            }
                                        }
                                        if(vibrPattern.length > 1){
                                            vibrator.vibrate(vibrPattern, -1);
                                        } else {
                                            vibrator.vibrate(vibrPattern[0]);
                                        }
                                    }
                                
                                } else {
                                    // With no extra, a fixed 50 ms pulse is used.
                                    vibrator.vibrate(50);
                                }
                            }
                            break;
                        default:
                            // Reached by any ActionType without a case of its own; the lock screen
                            // is closed and the event is reported as for UNLOCK.
                            DebugLog.debug("lockscreen", "unknown action:" + command + ", just unlock");
                            ScreenActions.finishLockScreen();
                            StatManager.reportUnlock("UNLOCK");
                            break;
                    }
                }
                break;
            case BROADCAST:
                LockScreenActivity.finishing = true;
                Intent broadcastIntent = new Intent();
                if (StringUtils.isNotEmpty(intentAction)) {
                    broadcastIntent.setAction(intentAction);
                }
                if (StringUtils.isNotEmpty(uri)) {
                    broadcastIntent.setData(Uri.parse(uri));
                }
                if (StringUtils.isNotEmpty(flags)) {
                    // flags must be a decimal integer string, since Integer.valueOf throws
                    // NumberFormatException for anything else and nothing here catches it.
                    broadcastIntent.addFlags(Integer.valueOf(flags));
                }
                if (StringUtils.isNotEmpty(intentType)) {
                    broadcastIntent.setType(intentType);
                }
                if (StringUtils.isNotEmpty(category)) {
                    broadcastIntent.addCategory(category);
                }
                // Extras are added only when keys and values have the same count. Types apply only
                // when their count matches too; otherwise every value is a string. Keys a;b with
                // values 1;true and types int;bool give an int 1 and a boolean true. With types
                // int alone, both are strings.
                if (extraKeys != null && extraValues != null) {
                    int count = extraKeys.length;

                    if (count == extraValues.length) {
                        boolean typeConfigured = (extraTypes != null && extraTypes.length == count);
                        for (int i = 0; i < count; i++) {
                            String key = extraKeys[i].trim();
                            String value = extraValues[i].trim();
                            // Types are compared lowercased, so INT works; any type other than int
                            // or bool, or a key left empty after trimming, falls to the string or
                            // skip branches below.
                            String type = typeConfigured ? extraTypes[i].trim().toLowerCase() : "string";
                            if (StringUtils.isNotEmpty(key)) {
                                if (type.equals("int")) {
                                    broadcastIntent.putExtra(key, Integer.parseInt(value));
                                } else if (type.equals("bool")) {
                                    broadcastIntent.putExtra(key, Boolean.parseBoolean(value));
                                } else {
                                    broadcastIntent.putExtra(key, value);
                                }
                            }
                        }
                    }
                }
                lockScreenActivity.sendBroadcast(broadcastIntent);
                break;
            case INTENT:
                LockScreenActivity.finishing = true;

                Intent in = null;
                // The package manager's launch intent for the package is used as the base when it
                // exists. A null result or any exception falls back to an empty Intent.
                if (StringUtils.isNotEmpty(packageName)) {
                    try {
                        in = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    } catch (Exception e) {}
                }
                if (in == null) {
                    in = new Intent();
                }
                if (StringUtils.isNotEmpty(intentAction)) {
                    in.setAction(intentAction);
                }
                if (StringUtils.isNotEmpty(uri)) {
                    String data = uri;
                    // uriBuilder exists only when the type attribute was intent. It replaces the
                    // raw uri with the rendered template, encoded with the encode attribute when
                    // that is set.
                    if(this.uriBuilder != null){
                        if(StringUtils.isNotEmpty(encode)){
                            data = this.uriBuilder.renderEncoded(encode);
                        } else {
                            data = this.uriBuilder.render();
                        }
                    }
                    Log.v("activity", "intent setDate to " + data);
                    in.setData(Uri.parse(data));
                }
                if (StringUtils.isNotEmpty(flags)) {
                    in.addFlags(Integer.valueOf(flags));
                }
                if (StringUtils.isNotEmpty(intentType)) {
                    in.setType(intentType);
                }
                if (StringUtils.isNotEmpty(category)) {
                    in.addCategory(category);
                }
                if (extraKeys != null && extraValues != null) {
                    int count = extraKeys.length;

                    if (count == extraValues.length) {
                        boolean typeConfigured = (extraTypes != null && extraTypes.length == count);
                        for (int i = 0; i < count; i++) {
                            String key = extraKeys[i].trim();
                            String value = extraValues[i].trim();
                            String type = typeConfigured ? extraTypes[i].trim().toLowerCase() : "string";
                            if (StringUtils.isNotEmpty(key)) {
                                if (type.equals("int")) {
                                    in.putExtra(key, Integer.parseInt(value));
                                } else if (type.equals("bool")) {
                                    in.putExtra(key, Boolean.parseBoolean(value));
                                } else {
                                    in.putExtra(key, value);
                                }
                            }
                        }
                    }
                }

                // Decides whether the lookup dialog is offered. A start that hits
                // ActivityNotFoundException sets it, and a later success clears it.
                boolean notFound = false;
                // The first attempt uses packageName, or classPath when packageName is empty. If
                // that activity is not found, the package is retried with one dotted segment
                // removed each time. For className
                // "x.y.z.Main" with packageName set, the retries are "x.y.z", "x.y", then "x".
                // With packageName empty, classPath already starts at "x.y.z", so the retries are
                // "x.y" then "x".
                if (StringUtils.isNotEmpty(className)) {
                    String classPath = className;
                    int dotPos = classPath.lastIndexOf(".");
                    // Without a package name, the class name minus its last segment serves as the
                    // package for the first attempt.
                    if (StringUtils.isEmpty(packageName) && dotPos >= 0) {
                        classPath = classPath.substring(0, dotPos);
                    }
                    try {
                        in.setClassName(StringUtils.isEmpty(packageName) ? classPath : packageName, className);
                        lockScreenActivity.startActivity(in);
                        StatManager.reportIntent("action:" + intentAction + " class:" + className);
                    } catch (ActivityNotFoundException e) {
                        //~ 逐级缩短包名重试
                        while ((dotPos = classPath.lastIndexOf(".")) >= 0) {
                            classPath = classPath.substring(0, dotPos);
                            in.setClassName(classPath, className);
                            try {
                                lockScreenActivity.startActivity(in);
                                StatManager.reportIntent("action:" + intentAction + " class:" + className);
                                notFound = false;
                                break;
                            } catch (ActivityNotFoundException aee) {
                                notFound = true;
                                Log.v("activity", "aee Exception:" + aee.toString());
                            } catch (Exception e2) {
                                Log.v("activity", "other Exception:" + e2.toString());
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure of the first attempt is only logged, and notFound
                        // stays false, so no dialog appears for it.
                        Log.v("activity", "other Exception:" + e.toString());
                    }
                } else {
                    // Preset so that only ActivityNotFoundException leaves it set; success and any
                    // other exception clear it.
                    notFound = true;
                    try {
                        lockScreenActivity.startActivity(in);
                        StatManager.reportIntent("action:" + intentAction + " class:" + className);
                        notFound = false;
                    } catch (ActivityNotFoundException e) {
                        //~ 没有可启动的Activity
                    } catch (Exception e) {
                        Log.v("activity", "e Exception:" + e.toString());
                        notFound = false;
                    }
                }
                if (notFound) {
                    // The dialog needs something to look up: a url, a package name or an app name.
                    // Without any of them, a missing activity falls through to the finish step
                    // below.
                    if (StringUtils.isNotEmpty(packageName) || StringUtils.isNotEmpty(appName) || StringUtils.isNotEmpty(url)) {
                        final ConfirmDialog dialog = new ConfirmDialog(lockScreenActivity);
                        String hint = LockScreenAction.this.hint;
                        // An explicit hint attribute wins. Otherwise the first non-empty of url,
                        // packageName and appName is appended to a resource string, in the same
                        // order openMarket uses.
                        if (!StringUtils.isNotEmpty(hint)) {
                            if (StringUtils.isNotEmpty(url)) {
                                hint = lockScreenActivity.getString(R.string.intent_download_hint) + url;
                            } else if (StringUtils.isNotEmpty(packageName)) {
                                hint = lockScreenActivity.getString(R.string.intent_market_intent) + packageName;
                            } else if (StringUtils.isNotEmpty(appName)) {
                                hint = lockScreenActivity.getString(R.string.intent_market_intent) + appName;
                            }
                        }
                        dialog.setMessage(hint);
                        dialog.setTitle(lockScreenActivity.getString(R.string.intent_indicator_title));
                        dialog.setOkListener(new ActionConfirmListener(this, dialog, lockScreenActivity, lockScreenActivity));
                        dialog.setCancelListener(new ActionCancelListener(this, dialog, lockScreenActivity));
                        dialog.show();
                        // The activity is told it lost the foreground while the dialog is up; both
                        // listeners restore it on click.
                        lockScreenActivity.onForegroundChanged(false);
                        // This break skips the finish step below; the listeners close the lock
                        // screen themselves when finish is set.
                        break;
                    }
                }
                if (finish) {
                    ScreenActions.finishLockScreen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a view Intent from url, or else a market details query for packageName, or else a
     * market search for appName. With none of them, nothing is started, and a failed start is
     * swallowed.
     */
    void openMarket(android.app.Activity parent) {
        String value = null;
        Intent market = new Intent(Intent.ACTION_VIEW);
        if (StringUtils.isNotEmpty(url)) {
            value = url;
        } else if (StringUtils.isNotEmpty(packageName)) {
            value = "market://details?id=" + packageName;
        } else if (StringUtils.isNotEmpty(appName)) {
            value = "market://search?q=" + appName;
        }
        if (value != null) {
            market.setData(Uri.parse(value));
            try {
                parent.startActivity(market);
            } catch (Exception e) {}
        }
    }

    /**
     * Only self-mode actions have a selfAction, so for the other modes this does nothing.
     */
    public void release() {
        if (selfAction != null) {
            selfAction.apply();
        }
    }

    public LaunchMode getType() {
        return type;
    }

    /**
     * && binds tighter than ||, so finish qualifies only LAUNCH_CLOCK and the intent mode; the
     * other listed commands count regardless of it. Every case here also satisfies
     * isFullscreenAction.
     */
    public boolean isDirectAction() {
        return ActionType.UNLOCK == command ||
                ActionType.SETTING == command ||
                ActionType.THEMESETTING == command ||
                ActionType.LAUNCH_BROWSER == command ||
                ActionType.LAUNCH_CLOCK == command && finish ||
                ActionType.LAUNCH_CAMERA == command ||
                ActionType.DIAL == command ||
                ActionType.VIEW_SMS == command ||
                ActionType.VIEW_MISSED_CALL == command ||
                ActionType.LAUNCH_APP == command ||
                LaunchMode.INTENT == type && finish;
    }

    /**
     * Covers the commands of isDirectAction plus PUBLISH_PHOTO and PUBLISH_STATUS, and ignores
     * finish. perform uses it to demand the lock view in secure mode.
     */
    public boolean isFullscreenAction() {
        return ActionType.UNLOCK == command ||
                ActionType.SETTING == command ||
                ActionType.THEMESETTING == command ||
                ActionType.LAUNCH_BROWSER == command ||
                ActionType.LAUNCH_CLOCK == command ||
                ActionType.LAUNCH_CAMERA == command ||
                ActionType.DIAL == command ||
                ActionType.VIEW_SMS == command ||
                ActionType.VIEW_MISSED_CALL == command ||
                ActionType.LAUNCH_APP == command ||
                ActionType.PUBLISH_PHOTO == command ||
                ActionType.PUBLISH_STATUS == command ||
                LaunchMode.INTENT == type;
    }
}
