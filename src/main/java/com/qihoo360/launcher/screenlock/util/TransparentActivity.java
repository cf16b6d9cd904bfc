/*
 * Activity with no content view of its own that applies or deletes one lock-screen theme, chosen
 * by the THEME_CODE extra and the APPLY_THEME or DELETE_THEME flags. Applying reads the lock_mode
 * attribute of theme/theme.xml in the theme archive and, when the device lacks the matching
 * pattern or password lock, sends the user to ChooseLockGeneric first; a theme without a lock mode
 * may instead require confirming the current credential. Deleting uninstalls any package carrying
 * the theme through the system uninstall screen, then removes the theme data behind a progress
 * dialog. These steps meet in onActivityResult under request codes 200, 212, 300 and 301, with
 * pendingTheme, pendingDeleteTheme, deleteFlow and themeName carrying state from each call to its
 * result. Most exits send a change notice on the local themes URI.
 */
package com.qihoo360.launcher.screenlock.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import unnamed.ActivityCloseListener;
import unnamed.ConfirmDialog;
import unnamed.DialogDismissClickListener;
import unnamed.DialogDismissClickListenerAlt;
import unnamed.DialogFactory2;
import unnamed.DialogType;
import unnamed.DialogType5;
import unnamed.WallpaperUtil;
import unnamed.InstallResultListener;
import unnamed.ProgressDialog2;
import unnamed.ProgressDialogManager;
import unnamed.ScreenLockHelper;
import unnamed.ThemeInfo;
import unnamed.ThemeInstallAction;
import unnamed.ThemeInstallFailureListener;
import unnamed.ThemeInstallReceiver;
import unnamed.ThemeInstallSuccessListener;
import unnamed.ThemeOperationSet;
import unnamed.ThemeDataPool;
import unnamed.ScreenLockRegistry;
import unnamed.LocalThemesColumns;
import unnamed.ContentCacheHelper;
import unnamed.AppSettings;
import unnamed.ToastHelper;
import unnamed.ScreenLockPasswordUtils;
import unnamed.LockerFiles;
import unnamed.DebugLog;
import unnamed.StreamUtils;
import unnamed.StringUtils;

public class TransparentActivity extends Activity {

    /**
     * Install action built in onCreate with the success and failure listeners; applyTheme hands it
     * the theme JSON and onPause closes its dialogs.
     */
    private ThemeInstallAction themeManager;
    /**
     * Runs the delete tasks of deleteTheme on the shared progress dialog created in onCreate.
     */
    private ProgressDialogManager themeDeleter;
    /**
     * Theme name saved by uninstallTheme so the 301 result can look up the same stored .rtz value
     * again; cleared once that result is handled.
     */
    private String themeName = null;
    /**
     * Tells the 200 result whether a confirmed credential continues the delete (true) or applies
     * pendingTheme (false).
     */
    private boolean deleteFlow = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // The listener and receiver fields are initialized when the object is constructed, before
        // onCreate runs, so they are already set here even though they are declared further down.
        themeManager = new ThemeInstallAction(this).setInstallListener(positiveListener)
                .setUpdateListener(negativeListener);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo360.launcher.screenlock.intent.action.install_theme");
        filter.addAction("com.qihoo360.launcher.screenlock.intent.action.cancel_install_theme");
        // Registered here and unregistered in onDestroy, so install and cancel broadcasts are
        // heard for the whole life of the activity.
        registerReceiver(themeReceiver, filter);

        // This single progress dialog is shared by themeDeleter and closed in onPause.
        progressDialog = (ProgressDialog2) createDialog(DialogType.BLOCK_PROGRESS_DIALOG);
        themeDeleter = new ProgressDialogManager(progressDialog);
        
        boolean applyFlag = getIntent().getBooleanExtra("APPLY_THEME", false);
        boolean deleteFlag = getIntent().getBooleanExtra("DELETE_THEME", false);
        String code = getIntent().getStringExtra("THEME_CODE");
        DebugLog.debug("TransparentActivity", "themeCode:" + code + " apply:" + applyFlag + " delete:" + deleteFlag);
        
        if (StringUtils.isNotEmpty(code)) {
            // Apply takes precedence when both flags are set.
            if (applyFlag) {
                
                String lastCode = ContentCacheHelper.getCurrentThemeId();
                
                // code is non-empty here, so a null lastCode just fails the match; re-applying the
                // current theme only sends the notice and closes.
                if (code.equals(lastCode)) {
                    sendThemeChangedNotice();
                    finish();
                }  else if (!WallpaperUtil.isSdCardMounted()) { 
                    ToastHelper.showSdcardError();
                    sendThemeChangedNotice();
                    finish();
                } else {
                    JSONObject json = ContentCacheHelper.getThemeInfo(code);
                    JSONObject currentTheme = ContentCacheHelper.getThemeInfo(lastCode);
                    
                    if (json != null) {
                        
                        // The requested theme and the current theme are both put into the pool
                        // under one lock token before prepareLockMode can start the install.
                        Object token = ThemeDataPool.getInstance().getLockToken();
                        ThemeDataPool.putItemWithToken(code, json, token);
                        ThemeDataPool.putItemWithToken(lastCode, currentTheme, token);
                        // prepareLockMode has already applied the theme or launched
                        // ChooseLockGeneric when it returns 1 or 2; only 0, a theme with no
                        // readable pattern or password mode, is handled below.
                        int policy = prepareLockMode(json);
    
                        if (policy == 0) {
                            // Moving from pass lock mode to a theme without a lock mode first asks
                            // for the current credential; the 200 result then clears the lock and
                            // applies pendingTheme.
                            boolean passLockMode = AppSettings.getInstance(this).isPassLockMode();
                            Intent intent = null;
                            if (passLockMode) {
                                pendingTheme = json;
                                intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(this);
                                if (intent != null) {
                                    deleteFlow = false;
                                    startActivityForResult(intent, 200);
                                }
                            } else {
                                // Pass lock mode is already off on this branch; writing false
                                // keeps the stored setting in line with a theme that declares no
                                // lock mode.
                                AppSettings.getInstance(this).setPassLockMode(false);
                                applyTheme(json);
                            }
                          
                        }
                    } else {
                        sendThemeChangedNotice();
                        finish();
                    }
                }
                
            } else if (deleteFlag) {
                // Delete goes through deleteThemeFlow, which may ask for the credential or
                // uninstall a package before the data is removed.
                JSONObject json = ContentCacheHelper.getThemeInfo(code);
                if (json == null) {
                    sendThemeChangedNotice();
                    finish();
                } else {
                    deleteThemeFlow(json);
                }
                
            }
        }
        
    }
    
    /**
     * Static accessors give code that holds a TransparentActivity a way to trigger the change
     * notice and reach its install action, both private members.
     */
    public static void notifyThemeChanged(TransparentActivity act) {
        act.sendThemeChangedNotice();
    }
    
    public static ThemeInstallAction getThemeManager(TransparentActivity act) {
        return act.themeManager;
    }
    
    private BroadcastReceiver themeReceiver = new ThemeInstallReceiver(this);
    
    private InstallResultListener positiveListener = new ThemeInstallSuccessListener(this);
    private InstallResultListener negativeListener = new ThemeInstallFailureListener(this);
    private ProgressDialog2 progressDialog;
    /**
     * Theme JSON waiting on a credential (200) or lock choice (212) result before it is applied;
     * set in onCreate and in prepareLockMode.
     */
    private Object pendingTheme;
    /**
     * Theme JSON being deleted, set by deleteThemeFlow and cast back to JSONObject by the 200, 300
     * and 301 results.
     */
    private Object pendingDeleteTheme;
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the install dialogs and the shared progress dialog every time the activity leaves
        // the foreground.
        if (themeManager != null) {
            themeManager.dismissDialogs();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate and runs before super.onDestroy.
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    
        switch (requestCode) {
            case 200:
                // A confirmed credential clears the existing lock first: pattern policy off,
                // policy 0 and pass lock mode off, then either the delete continues or the new
                // theme is applied.
                if (resultCode == Activity.RESULT_OK) {
                    ScreenLockPasswordUtils.setPatternPolicyEnabled(this, false);
                    ScreenLockPasswordUtils.setPatternPolicy(this, 0);
                    AppSettings.getInstance(this).setPassLockMode(false);
                    
                    if (deleteFlow) {
                        if (pendingDeleteTheme != null) {
                            // The theme's package is looked up by its code in the registry;
                            // uninstallTheme still checks the apk-style package names before using
                            // it.
                            String pkgName = ScreenLockRegistry.getInstance()
                                    .getPackageById(((JSONObject)pendingDeleteTheme).optString("code"));
                            uninstallTheme(pendingDeleteTheme, pkgName);
                        }
                        
                    } else {
                        if (pendingTheme != null) {
                            applyTheme(pendingTheme);
                        }
                    }
                } else {
                    // Backing out of the credential screen abandons the operation and closes the
                    // activity.
                    finish();
                }
                break;
                
            case 212:// lock chosen for a theme that needs one
                // Result of ChooseLockGeneric started by prepareLockMode; the theme is applied
                // only when a pattern policy is now enabled, and pass lock mode is turned on after
                // the install starts.
                if (resultCode == Activity.RESULT_OK) {
                    if (ScreenLockPasswordUtils.isPatternPolicyEnabled(this)) {
                        if (pendingTheme != null) {
                            
                            applyTheme(pendingTheme);
                            AppSettings.getInstance(this).setPassLockMode(true);
                            
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                
                break;
                
            case 300:// theme package uninstall finished
                // Same registry package that uninstallTheme sent to the uninstall screen under
                // request 300.
                String packageName = ScreenLockRegistry.getInstance()
                        .getPackageById(((JSONObject)pendingDeleteTheme).optString("code"));

                // A package that can no longer be found means the uninstall went through, so the
                // activity closes and the theme data is removed; the break skips the change notice
                // at the end of this case.
                if (ThemeInfo.find(getApplicationContext(), packageName) == null) {
                    finish();
                    deleteTheme((JSONObject)pendingDeleteTheme);
                    break;
                }

                // A package still present but not available is treated as finished without
                // removing the theme data.
                if (!ThemeInfo.find(getApplicationContext(), packageName).isAvailable()) {
                    finish();
                } else {
                    // uninstall not completed: restore the lock policy from the saved key
                    String key = AppSettings.getInstance(this).getCurrentScreenlockKey();
                    
                    // A non-OK result with the theme still usable means the uninstall was backed
                    // out, so the lock that the 200 branch may have cleared is rebuilt from the
                    // saved key: policy 1 or 2 uses the same numbering deleteThemeFlow compares
                    // against getThemeLockType, and any other key only shows a toast.
                    if (resultCode != RESULT_OK && StringUtils.isNotEmpty(key)) {
                        if (ScreenLockHelper.is139(key)) {
                            ScreenLockPasswordUtils.setPatternPolicyEnabled(this, true);
                            ScreenLockPasswordUtils.setPatternPolicy(this, 1);
                            AppSettings.getInstance(this).setPassLockMode(true);
                            
                        } else if (ScreenLockHelper.is138(key)) {
                            ScreenLockPasswordUtils.setPatternPolicyEnabled(this, true);
                            ScreenLockPasswordUtils.setPatternPolicy(this, 2);
                            AppSettings.getInstance(this).setPassLockMode(true);
                        } else {
                            ScreenLockHelper.showToast(getApplicationContext(), R.string.screenlock_deteletheme);
                        }
                    }
                
                    finish();
                }
                // Sent for both the not-available and the still-installed outcomes.
                sendThemeChangedNotice();
                break;
                
             // installed from apk, uninstalling
             case 301:
                DebugLog.error("zzz", "resultCode = " + resultCode);
                // Rebuilds the two package names uninstallTheme checked, relying on themeName as
                // recorded there to find the stored .rtz value.
                String fakePackageName = "com.qihoo360.launcher.locktheme.theme" + ((JSONObject)pendingDeleteTheme).optString("code");
                String name = themeName + ".rtz";

                String rtzPath = ScreenLockHelper.loadString(getApplicationContext(), name);
                // If either package is still installed the uninstall did not happen and only the
                // activity closes; otherwise the theme data is removed as well. In both cases
                // themeName is cleared and the notice is sent.
                if (ScreenLockHelper.isPackageInstalled(getApplicationContext(),
                        fakePackageName) || (rtzPath != null && ScreenLockHelper.isPackageInstalled(getApplicationContext(), rtzPath))) {
                    finish();
                    themeName = null;
                    // Delete failed, skip and return
                } else {
                
                    // Delete succeed
                    DebugLog.error("zzz", "uninstall apk successfully");
                    deleteTheme((JSONObject)pendingDeleteTheme);
                    finish();
                    themeName = null;
                }
            
            sendThemeChangedNotice();
            break;
        }
        
    }

    /**
     * Every apply in this class passes install mode 0; themeManager is only null before onCreate
     * assigns it.
     */
    private void applyTheme(Object theme) {
        if (themeManager != null) {
            themeManager.installTheme(theme, 0);
        }
    }
    
    private void deleteTheme(JSONObject json) {
        DebugLog.error("zzz", "enter deleteThemeBase ====================");

        // With no theme data there is nothing to remove, so the activity just closes.
        if (json == null) {
            finish();
        } else {
            // The operation set supplies the delete actions and their weights; themeDeleter runs
            // them with the delete title as its message and a close listener built from this
            // activity and the manager.
            ThemeOperationSet ops = new ThemeOperationSet(this, json);
            DebugLog.error("zzz", "enter deleteThemeBase ==================== call delete action");
            //call delete action
            themeDeleter.setMessage(getString(R.string.dialog_title_delete));
            themeDeleter.setTasks(ops.getActions(), ops.getWeights(),
                    new ActivityCloseListener(this, themeDeleter));
            themeDeleter.start(json);
        }
    }    
    
    /**
     * Types other than the two handled return null, so a caller must check the result before
     * casting or showing it.
     */
    private Dialog createDialog(DialogType type) {
        Dialog result = null;

        switch (type) {
            case BLOCK_PROGRESS_DIALOG:
                result = DialogFactory2.create(DialogType5.PROGRESS_DIALOG, this);
                break;

            case DELETE_CHOOSE_DIALOG:
                // The yes-or-no dialog gets the delete title and warning text; confirm and cancel
                // each get a dismiss-click listener bound to this activity and the dialog.
                result = ((ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, this))
                        .setTitleText(getString(R.string.dialog_title_delete))
                        .setMessageText(getString(R.string.dialog_detail_delete_wraning));

                ConfirmDialog confirmDialog = (ConfirmDialog) result;
                confirmDialog.setConfirmListener(new DialogDismissClickListenerAlt(this,
                        confirmDialog)).setCancelListener(
                        new DialogDismissClickListener(this, confirmDialog));
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Reads the lock_mode attribute of theme/theme.xml in the theme archive.
     * @return 2 for pattern, 1 for password, 0 otherwise
     */
    protected int getThemeLockType(Object theme) {
        ZipFile zf = null;
        try {

            if (theme != null) {
                String code = ((JSONObject)theme).optString("code");
                // Themes marked debug are opened from the debug archive by name, all others from
                // the regular archive by code.
                if (((JSONObject)theme).optInt("debug") == 1) {
                    zf = new ZipFile(LockerFiles.getDebugRtzFile(((JSONObject)theme).optString("name")));
                } else {
                    zf = new ZipFile(LockerFiles.getRtzFile(code));
                }
                if (zf != null) {
                    // Read layout attribute from theme.xml
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    ZipEntry zeThemeXml = zf.getEntry("theme/theme.xml");
                    if (zeThemeXml != null) {
                        Document doc = builder
                                .parse(zf.getInputStream(zeThemeXml));
                        Element rootElement = doc.getDocumentElement();
                        // Matching ignores case, so lock_mode Pattern still gives 2; an absent or
                        // unknown value matches neither mode.
                        String mode = rootElement.getAttribute("lock_mode");

                        if ("pattern".equalsIgnoreCase(mode)) {
                            return 2;
                        } else if ("password".equalsIgnoreCase(mode)) {
                            return 1;
                        }
                    }
                }
            }
            
        } catch (ZipException ze) {
            ze.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(zf);
        }
        // Reached for any other mode, a missing theme.xml entry, a null theme or a caught zip, I/O
        // or XML failure; the finally block closes the archive on every path through the try.
        return 0;
    }
    /**
     * Applies the theme when its lock mode is already set up, otherwise asks the user to choose it.
     * return 1 indicate tha pin mode
     * return 2 indicate tha pattern mode
     */
    protected int prepareLockMode(Object theme) {
        ZipFile zf = null;
        try {
            
            if (theme != null) {
                String code = ((JSONObject)theme).optString("code");
                if (((JSONObject)theme).optInt("debug") == 1) {
                    zf = new ZipFile(LockerFiles.getDebugRtzFile(((JSONObject)theme).optString("name")));
                } else {
                    zf = new ZipFile(LockerFiles.getRtzFile(code));
                }
                if (zf != null) {
                    // Read layout attribute from theme.xml
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    ZipEntry zeThemeXml = zf.getEntry("theme/theme.xml");
                    if (zeThemeXml != null) {
                        Document doc = builder
                                .parse(zf.getInputStream(zeThemeXml));
                        Element rootElement = doc.getDocumentElement();
                        String mode = rootElement.getAttribute("lock_mode");
                        
                        // pendingTheme is set as soon as theme.xml is found, so a later 212 result
                        // applies this theme.
                        pendingTheme = theme;
                        Intent intent = new Intent();
                        intent.setClass(this, ChooseLockGeneric.class);
                        
                        // Pattern theme: with a pattern policy already in place it is applied at
                        // once with pass lock mode on; otherwise ChooseLockGeneric starts with
                        // password_type 65536 and the 212 result finishes the job. It returns 2
                        // either way, so onCreate takes no further step.
                        if ("pattern".equalsIgnoreCase(mode)) {
                            if (ScreenLockPasswordUtils.isPatternPolicy(this)) {
                                AppSettings.getInstance(this).setPassLockMode(true);
                                applyTheme(theme);
                            } else {
                                intent.putExtra("lockscreen.password_type", 65536);
                                startActivityForResult(intent, 212);
                            }
                            return 2;
                        } else if ("password".equalsIgnoreCase(mode)) {
                            // Password theme follows the same steps with isPasswordPolicy and
                            // password_type 131072, returning 1.
                            if (ScreenLockPasswordUtils.isPasswordPolicy(this)) {
                                AppSettings.getInstance(this).setPassLockMode(true);
                                applyTheme(theme);
                            } else {
                                intent.putExtra("lockscreen.password_type", 131072);
                                startActivityForResult(intent, 212);
                            }
                            return 1;
                        }
                    }
                }
            }

        } catch (ZipException ze) {
            ze.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(zf);
        }
        // 0 sends onCreate to its own branch, which decides by the current pass lock mode.
        return 0;
    }
    
    private void deleteThemeFlow(Object json) {
        pendingDeleteTheme = json;
        String code = ((JSONObject)json).optString("code");
        //0 none, 1 password, 2 pattern
        int type = getThemeLockType(json);
        // Stored policy number, compared directly with the 0, 1 or 2 read from the archive.
        int currentPolicy = ScreenLockPasswordUtils.readPatternPolicy(this);
        
        Intent intent = null;
        // Confirmation is asked only when the theme's lock type equals the stored policy while
        // pass lock mode and the pattern policy are both on, e.g. lock_mode password gives 1
        // against policy 1; the 200 result then clears the lock and uninstalls. Any other
        // combination starts the uninstall at once.
        if (type == currentPolicy && AppSettings.getInstance(this).isPassLockMode() &&
                ScreenLockPasswordUtils.isPatternPolicyEnabled(this)) {
            intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(this);
            if (intent != null) {
                deleteFlow = true;
                startActivityForResult(intent, 200);
            }
        } else {
            String packageName = ScreenLockRegistry.getInstance().getPackageById(code);
            uninstallTheme(json, packageName);
        }
        
    }
    
    /**
     * Shows a toast and returns null when the package is a system app or cannot be found;
     * otherwise returns an ACTION_DELETE intent with data package:<name>, which opens the system
     * uninstall screen.
     */
    private static Intent buildUninstallIntent(Context context, String packageName) {
        Intent intent = null;
        
        PackageManager pm = context.getPackageManager();

        try {
          ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
          if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            ScreenLockHelper.showToast(context, R.string.uninstall_system_app_alert);
            return intent;
          }
        } catch (PackageManager.NameNotFoundException e) {
            ScreenLockHelper.showToast(context, R.string.uninstall_app_not_exist_alert);
            return intent;
        }

        intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));

        return intent;
    }
    private void uninstallTheme(Object json, String packageName) {
        String code = null;
        String name = null;
        
        // getString throws when a key is missing, leaving code or name null so its check below is
        // skipped.
        try {
            code = ((JSONObject)json).getString("code");
            name = ((JSONObject)json).getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String fakePackageName = null;
        boolean isfakePackInstalled = false;
        
        if (code != null) {
            // Apk-packaged themes carry the prefix plus the code, e.g. code 42 gives
            // com.qihoo360.launcher.locktheme.theme42.
            fakePackageName = "com.qihoo360.launcher.locktheme.theme" + code;
            isfakePackInstalled = ScreenLockHelper.isPackageInstalled(getApplicationContext(),
                    fakePackageName);
        }

        String rtzPath = null;
        boolean rtzInstalled = false;
        // Only when the prefixed package is absent is the value stored under name plus .rtz loaded
        // and checked as a package name; themeName is kept for the 301 result.
        if (!isfakePackInstalled && name != null) {
            rtzPath = ScreenLockHelper.loadString(getApplicationContext(), name + ".rtz");
            themeName = name;
            rtzInstalled = (rtzPath != null && ScreenLockHelper.isPackageInstalled(getApplicationContext(), rtzPath));
        }
        
        // is installed from apk,  call uninstall action first
        if (isfakePackInstalled || rtzInstalled) {

            DebugLog.error("zzz", "installed from apk, call uninstall action first");
            // The prefixed package takes priority over the stored one, and its outcome comes back
            // as request 301.
            Intent uninstallIntent = buildUninstallIntent(getApplicationContext(),
                    isfakePackInstalled ? fakePackageName : rtzPath);
            if (uninstallIntent != null) {
                startActivityForResult(uninstallIntent, 301);
            } else {
                finish();
            }
        } else if (packageName != null && ScreenLockHelper.isPackageInstalled(getApplicationContext(),
                packageName)) {

            Intent uninstallIntent = buildUninstallIntent(getApplicationContext(), packageName);
            if (uninstallIntent != null) {
                startActivityForResult(uninstallIntent, 300);
            } else {
                finish();
            }
        } else { 
            deleteTheme((JSONObject)json);
        }
    }

    /**
     * Passing a null observer notifies every registered observer of the local themes URI that the
     * list changed.
     */
    private void sendThemeChangedNotice() {
        RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);
    }
}
