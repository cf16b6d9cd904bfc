/*
 * Offers an app update described by a JSON string in the "jason" extra, showing its version name
 * and release notes. On confirm, it either opens the installer for an already downloaded apk whose
 * checksum matches, or starts a download tagged "update_app" and a NotificationCenter service.
 * onCreate closes early while such a download is running or when the JSON does not parse, so
 * onButtonClick can rely on updateInfo being set.
 */
package com.qihoo360.launcher.screenlock.core.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileChecksum;
import unnamed.DownloadManager;
import unnamed.DebugLog;
import unnamed.ScreenLockHelper;
import unnamed.LockerFiles;
import unnamed.PreviewUtils;
import unnamed.SystemInfoMonitor;
import unnamed.UpdateManager;

public class NewAppDialogActivity extends com.qihoo360.launcher.dialog.DialogActivity {
    /**
     * Stays null when parsing fails, and onCreate then finishes before any view or button is set
     * up.
     */
    private JSONObject updateInfo = null;

    private TextView versionView;

    private TextView notesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before any parsing, so reopening during a running download only shows a toast
        // and closes. "update_app" must stay the same tag that start uses below.
        if (DownloadManager.getInstance().containsUrl("update_app")) {
            DebugLog.debug("TTT", "UPDATE_APP is in downloading");
            Toast.makeText(this, R.string.screenlock_downloading, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        String jasonString = bundle.getString("jason");

        try {
            updateInfo = new JSONObject(jasonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (updateInfo == null) {
            finish();
            return;
        }

        setTitle(getString(R.string.dialog_title_app_auto_update));
        // optString returns an empty string for a missing key, so the hint and the version view
        // then show no version rather than failing.
        setMessage(String.format(getString(R.string.new_app_hint), updateInfo.optString("versionName")));
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_changelog_content, null);
        setCustomView(view);
        versionView = (TextView) findViewById(R.id.text2);
        notesView = (TextView) findViewById(R.id.text4);
        String versionName = updateInfo.optString("versionName");
        String notes = PreviewUtils.unescapeNewlines(updateInfo.optString("releaseNotes"));
        versionView.setText(versionName);
        // On builds whose display id contains LeWa_ROM, each CR LF pair in the notes becomes a
        // single LF.
        if (Build.DISPLAY != null && Build.DISPLAY.contains("LeWa_ROM")) {
            notes = notes.replaceAll("\\r\\n", "\n");
        }
        notesView.setText(notes);
        // Index 0 confirms and index 1 cancels, matching the checks in onButtonClick.
        setButton(0, getString(R.string.ok));
        setButton(1, getString(R.string.cancel));
    }

    @Override
    protected void onButtonClick(int which) {
        if (which == 1) {
            finish();
        } else if (which == 0) {
            // With no SD card mounted the dialog closes. With no network it only shows a toast and
            // stays open, so the user can press the button again.
            if (!SystemInfoMonitor.isSdCardMounted()) {
                Toast.makeText(this, R.string.no_sdcard_error_message, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            if (!ScreenLockHelper.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.download_checking_connection_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            String url = updateInfo.optString("url");
            String md5 = updateInfo.optString("checksum");
            String versionName = updateInfo.optString("versionName");
            // The stored apk is reused only when the url is non-empty, the versioned file exists
            // and its checksum matches. In every other case the code falls through to a fresh
            // download into the temp update file.
            if (url != null && !"".equals(url)) {
                File vapk = LockerFiles.getVersionedUpdateApk(versionName);
                if (vapk.exists() && FileChecksum.verify(vapk, updateInfo.optString("checksum"))) {
                    DebugLog.debug("CheckUpdate", "new version apk exists version " + versionName);
                    Intent i = UpdateManager.getApkIntent(versionName);
                    startActivity(i);
                    finish();
                    return;
                }
            }

            // The version name is saved before the download starts, so it is already stored while
            // the download runs.
            ScreenLockHelper.commitString(this, "update_versionname", versionName);
            // The "update_app" tag is the one onCreate checks, so reopening this dialog during the
            // download is refused.
            DownloadManager.getInstance().start(url, LockerFiles.getTempUpdateFile().getAbsolutePath(),
                    "update_app", md5);

            // The service receives the same url and md5 that were handed to DownloadManager.
            Intent _intent = new Intent(this, NotificationCenter.class);
            _intent.putExtra("ACTION_TYPE", 1);
            _intent.putExtra("url", url);
            _intent.putExtra("md5", md5);
            _intent.putExtra("UniqueMethod", true);
            startService(_intent);

            finish();
        }
    }
}
