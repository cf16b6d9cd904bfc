/*
 * Asks the user to set a new pattern or password for a lock theme, then installs and activates
 * that theme. Button 0 opens ChooseLockGeneric with request code 212 and a password type picked
 * from the SCREEN_LOCK_ID extra, and cancel clears the current key. When request 212 returns and
 * the pattern policy is enabled, several steps follow in order. The .rtz file and previews are
 * extracted if absent, a local theme row is inserted if none exists, and a JSON record is put into
 * ThemeDataPool under a lock token. The theme is then installed from the .rtz stream, and the
 * current key and pass-lock mode are set. Any other request code clears the key; all paths close
 * the dialog.
 */
package com.qihoo360.launcher.screenlock.core.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocalThemesColumns;
import unnamed.AppSettings;
import unnamed.ScreenLockPasswordUtils;
import unnamed.LockerFiles;
import unnamed.ScreenLockRegistry;
import unnamed.ScreenLockHelper;
import unnamed.ThemeDataPool;
import unnamed.ThemeInfo;
import unnamed.ThemeInstaller;

public class PassOrPatternDialog extends com.qihoo360.launcher.dialog.DialogActivity {

    /**
     * Theme code from THEME_ID. It names the .rtz file, the preview files and the database row.
     */
    String themeId;

    /**
     * Lock package id from SCREEN_LOCK_ID. It picks the password type and is used to look up the
     * ThemeInfo.
     */
    String screenLockId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        themeId = intent.getStringExtra("THEME_ID");
        screenLockId = intent.getStringExtra("SCREEN_LOCK_ID");

        setTitle(getString(R.string.application_name));
        setMessage(getString(R.string.screenlock_oldthemepasword));
        setButton(0, getString(R.string.screenlock_newlokerpassword));
        setButton(1, getString(R.string.theme_cancel));
    }

    @Override
    protected void onButtonClick(int which) {
        // Cancel stores an empty key through the raw setter before closing.
        if (which == 1) {
            AppSettings.getInstance(this).setCurrentScreenlockKeyRaw("");
            finish();
        } else if (which == 0) {
            Intent intent = new Intent();
            intent.setClass(this, ChooseLockGeneric.class);
            // The comparison ignores case. If screenLockId is null or matches neither id, nothing
            // starts and the dialog stays open.
            if ("net.renrira.launcher.screenlock.pattern".equalsIgnoreCase(screenLockId)) {
                intent.putExtra("lockscreen.password_type", 65536);
                startActivityForResult(intent, 212);
            } else if ("net.renrira.launcher.screenlock.password".equalsIgnoreCase(screenLockId)) {
                intent.putExtra("lockscreen.password_type", 131072);
                startActivityForResult(intent, 212);
            }
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent intent) {
        // The result code is not checked, so a cancelled chooser still leads to installation when
        // the pattern policy reports enabled. When the policy is not enabled, the dialog just
        // finishes and the key is left as it was.
        if (212 == request) {
            if (ScreenLockPasswordUtils.isPatternPolicyEnabled(this)) {
                String themeCode = themeId;
                // Both ids are required. If either is missing, the method skips straight to
                // finish.
                if (themeCode != null && screenLockId != null) {
                    ThemeDataPool.getInstance();
                    File rtzFile = LockerFiles.getRtzFile(themeCode);
                    Context context = getApplicationContext();
                    ThemeInfo installer = null;
                    // Theme details come from screenLockId, while file names and the database code
                    // come from themeId.
                    installer = ThemeInfo.find(context, screenLockId);
                    JSONObject packageNode = new JSONObject();
                    // Extraction happens only when the .rtz is missing. It saves the preview and
                    // thumbnail under names built from themeCode, then extracts themeCode.rtz from
                    // the theme's package.
                    if (!rtzFile.exists()) {
                        ScreenLockHelper.saveBitmapToFile(installer.getPreview(),
                                LockerFiles.getPreviewsDownloadDir(), themeCode + "_preview_lockscreen_1");
                        ScreenLockHelper.saveBitmapToFile(installer.getOverview(),
                                LockerFiles.getPreviewsDownloadDir(), themeCode + "_preview_lockscreen_1_thumbnail");
                        installer.extractThemeFile(context, installer.getPackageName(), themeCode + ".rtz");
                    }

                    // The token is fetched before the record is built and is handed back to
                    // putItemWithToken below.
                    Object token = ThemeDataPool.getLockToken();
                    ContentResolver contentResolver = RRLSApplication.getAppContext().getContentResolver();
                    String packageUri = ScreenLockRegistry.getDownloadUrl(themeCode);
                    // Looking up the code first means a row is inserted only when none exists, so
                    // repeated runs do not duplicate it.
                    Cursor cursor = contentResolver.query(LocalThemesColumns.CONTENT_URI,
                            new String[] {
                                "code"
                            }, "code=?", new String[] {
                                themeCode
                            }, null);
                    int count = cursor.getCount();
                    cursor.close();
                    if (count == 0) {
                        ContentValues values = new ContentValues();
                        values.put("code", themeCode);
                        values.put("name", installer.getName());
                        values.put("size", installer.getSize());
                        values.put("author", installer.getAuthor());
                        values.put("versionName", installer.getId());
                        values.put("preview_count", "1");
                        values.put("theme_debug", -1);
                        values.put("theme_installed", 1);
                        contentResolver.insert(LocalThemesColumns.CONTENT_URI, values);
                    }
                    // Any exception while building or storing the record is caught, so
                    // installation still goes ahead if registration fails.
                    try {
                        packageNode.put("code", themeCode);
                        packageNode.put("name", installer.getName());
                        packageNode.put("versionName", "1.0");
                        packageNode.put("size", installer.getSize());
                        packageNode.put("author", installer.getAuthor());
                        packageNode.put("preview_lockscreen_1", themeCode + "_preview_lockscreen_1");
                        packageNode.put("preview_count", "1");
                        packageNode.put("theme_update", 1);
                        packageNode.put("file", packageUri);
                        packageNode.put("downloads", "100");
                        packageNode.put("theme_installed", 1);
                        ThemeDataPool.putItemWithToken(packageNode.getString("code"),
                                packageNode, token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }

                    try {
                        // If the .rtz is still missing, the exception is printed and the dialog
                        // closes without setting the key, toast or pass-lock mode below.
                        ThemeInstaller.installFromStream(new FileInputStream(rtzFile), context, themeCode);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                    // The key is set only after installFromStream returns. A missing .rtz returns
                    // early in the catch above, before this point.
                    AppSettings.getInstance(context).setCurrentScreenlockKey(themeCode);
                    Toast.makeText(
                            context,
                            context.getString(R.string.screenlock_setthemeok),
                            Toast.LENGTH_SHORT).show();
                    AppSettings.getInstance(this).setPassLockMode(true);


                }
            }
        } else {
            // Any request code other than 212 clears the key the same way cancel does.
            AppSettings.getInstance(this).setCurrentScreenlockKeyRaw("");
        }
        // Every path except the early return in the FileNotFoundException handler reaches this
        // finish.
        finish();

    }
}
