/*
 * Shows the About settings page: an application bar whose return action is handled by
 * AboutSettingCloseListener, the current version name, and the update, follow_weibo and about
 * rows. onCreate inflates the layout, then initViews finds and fills the views and bindListeners
 * attaches one click listener to each row. The rows must be found before they are bound, which the
 * call order in onCreate ensures.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AppSettings;
import unnamed.AboutSettingCloseListener;
import unnamed.AboutSettingHomeListener;
import unnamed.FollowWeiboClickListener;
import unnamed.SettingAboutClickListener;
import unnamed.UpdateManager;
import unnamed.PageType;

public class AboutSetting extends Activity {

    private RelativeLayout updateLayout;

    private RelativeLayout weiboLayout;

    private RelativeLayout aboutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_setting_layout);

        ApplicationBar appBar = (ApplicationBar)findViewById(R.id.appliationbar_about_setting);
        appBar.configureMode(PageType.SETTING, getString(R.string.about_lockscreen));
        appBar.setReturnListener(new AboutSettingCloseListener(this));

        initViews();
        bindListeners();
    }

    private void initViews() {
        updateLayout = (RelativeLayout)findViewById(R.id.update);
        weiboLayout = (RelativeLayout)findViewById(R.id.follow_weibo);
        aboutLayout = (RelativeLayout)findViewById(R.id.about);

        // The version text comes from the shared AppSettings instance.
        String currentVersion = AppSettings.getInstance().getVersionName();
        TextView currentSWVersion = (TextView)findViewById(R.id.current_sw_version);
        currentSWVersion.setText(currentVersion);

        // Called only for its effect on the UpdateManager instance; the returned object is not
        // kept.
        UpdateManager.getInstance(this);
    }

    private void bindListeners() {
        // Each row hands this activity to its listener so the listener can act on the page.
        updateLayout.setOnClickListener(new AboutSettingHomeListener(this));
        weiboLayout.setOnClickListener(new FollowWeiboClickListener(this));
        aboutLayout.setOnClickListener(new SettingAboutClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
