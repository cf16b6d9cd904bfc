/*
 * Drives installation of a lock-screen theme described by a JSONObject. tryInstallTheme checks
 * storage, then loadThemeSettings reads resolution, effect and wallpaper settings from the theme's
 * rtz zip into AppSettings. showInstallDialog then either opens one of three confirm dialogs or
 * starts a weighted progress run of install steps. The dialogs are built once in the constructor,
 * and their button listeners call back into the package-visible fields and methods here. So
 * themeData and the listener fields are state shared between showing a dialog and pressing its
 * button.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ThemeInstallAction {
    private static final String TAG = "StrategyInstallAction";

    Context context;
    private ProgressDialog2 progressDialog;
    /**
     * Runs the weighted step lists on progressDialog; the reinstall and recovery button listeners
     * also change its message before starting a run.
     */
    ProgressDialogManager progressHelper;

    private ConfirmDialog updateInstallDialog;
    private ConfirmDialog reinstallDialog;
    private ConfirmDialog recoveryDialog;
    private ConfirmDialog applyThemeDialog;

    /**
     * Theme JSON of the flow in progress, set by loadThemeSettings and showInstallDialog and read
     * by every dialog button listener; the code here casts it to JSONObject wherever it reads a
     * field.
     */
    Object themeData;
    /**
     * tryInstallTheme passes installListener as the per-run result listener and updateListener as
     * the listener handed to requestThemeUpdate when an install fails.
     */
    InstallResultListener installListener;
    InstallResultListener updateListener;
    InstallResultListener resultListener;
    /**
     * Set by requestThemeUpdate; RecoveryClickListener later passes it to startRecovery so the
     * recovery result reaches the same listener.
     */
    InstallResultListener pendingListener;

    // 安装主题前，设计分辨率
    float baseWidth;
    /**
     * Restored by CancelInstallClickListener when the user declines the apply-theme alert.
     */
    float baseHeight;

    /**
     * Remaining SD card error toasts. Each failed attempt with showDialogIfNeed true shows one
     * toast and uses one count, and any accepted attempt resets it to 5. So at most five toasts
     * appear between successes.
     */
    private int retryCount = 5;

    /**
     * The progress dialog is created first because ProgressDialogManager wraps it. The four
     * confirm dialogs follow, each with listeners bound to this instance.
     */
    public ThemeInstallAction(Context context) {
        this.context = context;
        this.progressDialog = (ProgressDialog2) createDialog(DialogType4.BLOCK_PROGRESS_DIALOG);
        this.progressHelper = new ProgressDialogManager(progressDialog);

        this.updateInstallDialog = (ConfirmDialog) createDialog(DialogType4.UPDATE_INSTALL_DIALOG);
        this.reinstallDialog = (ConfirmDialog) createDialog(DialogType4.REINSTALL_DIALOG);
        this.recoveryDialog = (ConfirmDialog) createDialog(DialogType4.RECOVERY_DIALOG);
        this.applyThemeDialog = (ConfirmDialog) createDialog(DialogType4.ALERT_APPLY_THEME_DIALOG);
    }

    /**
     * Both setters return this for chaining; the stored listeners are read later, when
     * tryInstallTheme starts an install.
     */
    public ThemeInstallAction setInstallListener(InstallResultListener l) {
        this.installListener = l;
        return this;
    }

    public ThemeInstallAction setUpdateListener(InstallResultListener l) {
        this.updateListener = l;
        return this;
    }

    /**
     * Same as tryInstallTheme with the SD card toast enabled.
     */
    public void installTheme(Object data, int intentType) {
        tryInstallTheme(data, intentType, true);
    }

    /**
     * Goes ahead when the SD card is mounted or the theme's code equals the default theme id.
     * Otherwise, while counts remain and showDialogIfNeed is true, it shows the SD card toast and
     * uses one count. Example: with the card absent and toasts on, five calls show five toasts and
     * the sixth returns silently.
     */
    public void tryInstallTheme(Object data, int intentType, boolean showDialogIfNeed) {
        String code = ((JSONObject) data).optString("code");
        if (SystemInfoMonitor.isSdCardMounted() || UpgradeConfig.defaultThemeId.equals(code)) {
            // A successful attempt restores the full toast budget before the settings are loaded.
            retryCount = 5;
            loadThemeSettings(data, intentType, installListener, updateListener);
            return;
        }

        if (retryCount <= 0 || !showDialogIfNeed) {
            return;
        }
        ToastHelper.showSdcardError();
        retryCount--;
    }

    /**
     * Queries local theme rows whose theme_need_reinstalled column equals needInstalled. Each row
     * is turned into JSON and handed to tryInstallTheme with updateFlag as the intent type and
     * toasts off.
     */
    public void reinstallThemes(int needInstalled, int updateFlag) {
        DebugLog.debug(TAG, "InstallThemeReceiver with database： " + needInstalled);
        Cursor cursor = context.getContentResolver().query(LocalThemesColumns.CONTENT_URI,
                null, "theme_need_reinstalled=?", new String[]{needInstalled + ""}, null);
        // A null cursor and an empty one both end the call; the cursor is closed only when one
        // exists.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        DebugLog.debug(TAG, "InstallThemeReceiver with database： " + needInstalled);

        LocalThemeConverter.getInstance().parseAll(cursor, new ThemeReinstallCallback(this, updateFlag));
        cursor.close();
    }

    /**
     * Loads the action set's retry steps and weights into the progress manager with a
     * RecoveryProgressListener reporting to l, then starts the run on data. Unlike
     * showInstallDialog, it neither sets the message nor closes other dialogs;
     * RecoveryClickListener sets the message first.
     */
    public void startRecovery(final Object data, final InstallResultListener l) {
        ThemeActionSet setHelper = new ThemeActionSet(context, data);
        progressHelper.setTasks(setHelper.getRetrySteps(), setHelper.getRetryWeights(),
                new RecoveryProgressListener(this, progressHelper, l));
        progressHelper.start(data);
    }

    /**
     * Flags the current theme's row for a later reinstall pass and may broadcast an install-theme
     * intent naming the current code. The flag is 2 when data's code differs from the current code
     * and 3 when they match, and the same value goes into the intent's theme_update extra. Nothing
     * happens without a mounted SD card.
     */
    public void requestThemeUpdate(final Object data, final InstallResultListener l) {
        if (!SystemInfoMonitor.isSdCardMounted()) {
            return;
        }

        String code = ((JSONObject) data).optString("code");
        String curCode = ThemeDataPool.getCurrentCode();
        // Stored before the database write so the recovery dialog, if shown later, reports to this
        // listener.
        pendingListener = l;

        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();

        if (!curCode.equals(code)) {
            values.put("theme_need_reinstalled", 2);
        } else {
            values.put("theme_need_reinstalled", 3);
        }
        // The row updated is keyed by curCode, the current theme, not by the code of the theme
        // passed in.
        cr.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{curCode});

        // The broadcast goes out only while one of these four activities is in front; otherwise
        // only the database flag records the pending work.
        if (RRLSApplication.isTopActivity("com.qihoo360.launcher.screenlock", ".center.main.MainTabActivity")
                || RRLSApplication.isTopActivity("com.qihoo360.launcher.screenlock", ".center.local.LocalPreviewActivity")
                || RRLSApplication.isTopActivity("com.qihoo360.launcher.screenlock", ".center.center.CenterPreviewActivity")
                || RRLSApplication.isTopActivity("com.qihoo360.launcher.screenlock", ".util.TransparentActivity")) {

            Intent i = new Intent("com.qihoo360.launcher.screenlock.intent.action.install_theme");
            i.putExtra("theme_data", curCode);

            if (!curCode.equals(code)) {
                i.putExtra("theme_update", 2);
            } else {
                i.putExtra("theme_update", 3);
            }
            context.sendBroadcast(i);
        }

    }

    /**
     * Saves the current lock size, then applies defaults: base size reset, fit-all on, custom
     * wallpaper on, effect none. It then reads theme/theme.xml and theme/setting.xml from the
     * theme's rtz zip to override those defaults. A parse or file exception is logged and leaves
     * whatever was set so far, and the flow continues to showInstallDialog.
     */
    final void loadThemeSettings(Object data, int intentType, InstallResultListener l, InstallResultListener resultListener) {
        this.themeData = data;

        // Read before resetBaseSize below, so CancelInstallClickListener can later restore the
        // previous size.
        baseWidth = AppSettings.getInstance(context).getLockWidth();
        baseHeight = AppSettings.getInstance(context).getLockHeight();

        // Defaults are applied before parsing, so a missing zip, entry or attribute leaves these
        // values in place.
        AppSettings.getInstance(context).resetBaseSize();
        AppSettings.getInstance(context).setFitAllResolution(true);
        AppSettings.getInstance(context).setCustomWallpaper(true);
        AppSettings.getInstance(context).setEffectType("none");

        ZipFile zipFile = null;
        try {
            if (data != null) {
                String code = ((JSONObject) data).optString("code");
                // Themes with debug 1 are opened by name from the debug rtz location; all others
                // by code.
                if (((JSONObject) data).optInt("debug") == 1) {
                    String name = ((JSONObject) data).optString("name");
                    zipFile = new ZipFile(LockerFiles.getDebugRtzFile(name));
                } else {
                    zipFile = new ZipFile(LockerFiles.getRtzFile(code));
                }
                if (zipFile != null) {
                    // reparse theme.xml
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    ZipEntry entry = zipFile.getEntry("theme/theme.xml");
                    if (entry != null) {
                        Document doc = builder.parse(zipFile.getInputStream(entry));
                        Element ele = doc.getDocumentElement();
                        String baseSize = ele.getAttribute("resolution");
                        if (StringUtils.isNotEmpty(baseSize)) {
                            baseSize = baseSize.toLowerCase();
                            // The resolution is width and height split by '*' or 'x', compared in
                            // lower case. Example: "480X800" lowercases to "480x800". With no '*',
                            // index is 3 at 'x', giving width 480, height 800 and fit-all off.
                            int index = baseSize.indexOf('*');
                            if (index < 0) {
                                index = baseSize.indexOf('x');
                            }
                            // Index 0, a leading separator, or -1, no separator, gives no usable
                            // size, so the theme fits all resolutions.
                            if (index > 0) {
                                // A non-numeric part throws NumberFormatException, which the catch
                                // below logs, leaving the defaults set earlier.
                                int width = Integer.valueOf(baseSize.substring(0, index));
                                int height = Integer.valueOf(baseSize.substring(index + 1));
                                AppSettings.getInstance(context).setBaseSize(width, height);
                                AppSettings.getInstance(context).setFitAllResolution(false);
                                Log.v("install", "set theme base dimension to (" + width + ", " + height + ").");
                            } else {
                                AppSettings.getInstance(context).setFitAllResolution(true);
                            }
                        } else {
                            AppSettings.getInstance(context).resetBaseSize();
                            AppSettings.getInstance(context).setFitAllResolution(true);
                        }
                        // Only the first layer element's effect attribute counts; a missing layer
                        // or an empty attribute means effect "none".
                        NodeList nodes = ele.getElementsByTagName("layer");
                        if (nodes != null && nodes.getLength() > 0) {
                            Element grid = (Element) nodes.item(0);
                            String testEffectType = grid.getAttribute("effect");
                            if (StringUtils.isNotEmpty(testEffectType)) {
                                AppSettings.getInstance(context).setEffectType(testEffectType);
                            } else {
                                AppSettings.getInstance(context).setEffectType("none");
                            }
                        } else {
                            AppSettings.getInstance(context).setEffectType("none");
                        }
                        // setting.xml is read only when theme.xml exists, and it can only turn
                        // custom wallpaper off; any value other than "false" keeps the default of
                        // on.
                        ZipEntry settingEntry = zipFile.getEntry("theme/setting.xml");
                        if (settingEntry != null) {
                            Document settingDoc = builder.parse(zipFile.getInputStream(settingEntry));
                            Element settingEle = settingDoc.getDocumentElement();
                            String isCustomWallpaper = settingEle.getAttribute("customize_wallpaper");
                            if ("false".equalsIgnoreCase(isCustomWallpaper)) {
                                AppSettings.getInstance(context).setCustomWallpaper(false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v("install", "get theme base dimension exception: " + e.toString());
        } finally {
            // The zip is closed on every path out of the try, including after a parse failure.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    Log.v("install", "close theme file exception: " + e.toString());
                }
            }
        }

        showInstallDialog(themeData, intentType, l, resultListener);
    }

    /**
     * Chooses by intentType. Type 1 opens the update-install dialog with the theme name appended
     * to its message, type 2 the reinstall dialog, and type 3 the recovery dialog. Any other value
     * starts the install steps at once. The update, reinstall and apply buttons come back here
     * with type 0 to reach the progress run; the recovery button goes to startRecovery instead.
     */
    final void showInstallDialog(Object data, int intentType, InstallResultListener l, InstallResultListener resultListener) {
        this.themeData = data;

        if (intentType == 1) { // update install
            // The message is rebuilt on each call because the same dialog object serves every
            // theme.
            updateInstallDialog.setMessageText(context.getString(R.string.dialog_detail_update_install) + ((JSONObject) themeData).optString("name"));
            dismissDialogs();

            DebugLog.debug(TAG, "UpdateInstallDialog");

            updateInstallDialog.show();
            return;
        }

        if (intentType == 2) {
            dismissDialogs();
            reinstallDialog.show();
            return;
        }

        if (intentType == 3) {
            dismissDialogs();
            recoveryDialog.show();
            return;
        }

        // Type 0 or any unmatched value loads the install steps and weights with an
        // InstallProgressListener. On failure, that listener calls requestThemeUpdate with
        // resultListener.
        ThemeActionSet actionSet = new ThemeActionSet(context, data);
        progressHelper.setMessage(context.getString(R.string.dialog_title_install));
        progressHelper.setTasks(actionSet.getInstallSteps(), actionSet.getInstallWeights(), new InstallProgressListener(this, progressHelper, l, resultListener));
        // Every dialog, the progress one included, is closed before start is called on the
        // manager.
        dismissDialogs();
        progressHelper.start(data);
    }

    /**
     * Builds one dialog per type. Each confirm dialog's positive listener holds this instance and
     * the dialog itself, so a click can read shared state and close it. Only the apply-theme alert
     * gets a negative listener, which cancels the install and restores the saved size.
     */
    private Dialog createDialog(DialogType4 dialogType) {
        Dialog dialog = null;

        switch (dialogType) {
            case BLOCK_PROGRESS_DIALOG:
                dialog = DialogFactory2.create(DialogType5.PROGRESS_DIALOG, context);
                break;
            case UPDATE_INSTALL_DIALOG:
                dialog = ((ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, context))
                        .setTitleText(context.getString(R.string.dialog_title_update_install));
                ((ConfirmDialog) dialog).setPositiveClickListener(new UpdateInstallClickListener(this, (ConfirmDialog) dialog));
                break;
            case REINSTALL_DIALOG:
                dialog = ((ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, context))
                        .setTitleText(context.getString(R.string.dialog_title_reinstall))
                        .setMessageText(context.getString(R.string.dialog_detail_reinstall));
                ((ConfirmDialog) dialog).setPositiveClickListener(new ReinstallClickListener(this, (ConfirmDialog) dialog));
                break;
            case RECOVERY_DIALOG:
                dialog = ((ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, context))
                        .setTitleText(context.getString(R.string.dialog_title_recovery))
                        .setMessageText(context.getString(R.string.dialog_detail_recovery));
                ((ConfirmDialog) dialog).setPositiveClickListener(new RecoveryClickListener(this, (ConfirmDialog) dialog));
                break;
            case ALERT_APPLY_THEME_DIALOG:
                dialog = DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, context);
                ((ConfirmDialog) dialog).setTitleText(context.getString(R.string.dialog_title_install));
                ((ConfirmDialog) dialog).setMessageText(context.getString(R.string.appy_theme_alert_info));
                ((ConfirmDialog) dialog).setPositiveClickListener(new ApplyThemeClickListener(this, (ConfirmDialog) dialog));
                ((ConfirmDialog) dialog).setNegativeClickListener(new CancelInstallClickListener(this, (ConfirmDialog) dialog));
                break;
        }

        return dialog;

    }

    /**
     * All five dismiss calls share one try block, so an exception from one stops the remaining
     * calls and is only printed.
     */
    public void dismissDialogs() {
        try {
            progressDialog.dismiss();
            updateInstallDialog.dismiss();
            reinstallDialog.dismiss();
            recoveryDialog.dismiss();
            applyThemeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the context and the four listener fields; the dialogs, themeData and the saved base
     * size are left as they are.
     */
    public void release() {
        context = null;
        installListener = null;
        updateListener = null;
        resultListener = null;
        pendingListener = null;
    }

}
