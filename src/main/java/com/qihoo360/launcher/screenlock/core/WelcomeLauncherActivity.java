/*
 * Full-screen welcome page that offers to install or open the launcher, then hands off to
 * GuideStart or finishes with RESULT_OK. Statistics are switched off every time it is created. On
 * a first start or upgrade where the launcher is already updated, it skips straight to proceed.
 * The install button and the finish image both lead to proceed, and key-ups for Back and Search
 * are consumed.
 */
package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.GuideStart;

import unnamed.DownloadManager;
import unnamed.ScreenLockHelper;
import unnamed.StatManager;

public class WelcomeLauncherActivity extends Activity implements OnClickListener {

    private boolean firstStart;
    private boolean upgraded;

    private ImageView finishView;
    private Button installButton;
    private TextView scrollText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ScreenLock.WelcomeLauncherActivity", "onCreate at " + System.currentTimeMillis());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_launcher_layout);

        finishView = (ImageView)findViewById(R.id.welcome_finish);
        finishView.setOnClickListener(this);

        scrollText = (TextView)findViewById(R.id.scroll_text);

        installButton = (Button)findViewById(R.id.install_launcher);
        installButton.setOnClickListener(this);

        firstStart = getIntent().getBooleanExtra("firstStart", false);
        upgraded = getIntent().getBooleanExtra("upgraded", false);

        StatManager.setStatEnabled(getApplicationContext(), false);

        // When this path is taken, GuideStart is started from onCreate, before the user touches
        // the page.
        if ((firstStart || upgraded) && ScreenLockHelper.isLauncherUpdated(this)) {
            proceed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == installButton) {
            // The launcher is opened or downloaded only when it is not updated and the download
            // manager holds no LAUNCHER entry; either way the flow moves on.
            if (!ScreenLockHelper.isLauncherUpdated(this) && !DownloadManager.getInstance().containsUrl("LAUNCHER")) {
                ScreenLockHelper.openOrDownloadLauncher(getApplicationContext());
            }
            proceed();
        } else if (v == finishView) {
            proceed();
        }
    }

    /**
     * Above API level 15, GuideStart opens with request code 1 and onActivityResult does the
     * finishing; otherwise the activity finishes now.
     */
    private void proceed() {
        if (Build.VERSION.SDK_INT > 15) {
            startActivityForResult(new Intent(this, GuideStart.class), 1);
        } else {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Any result ends the activity with RESULT_OK and the original intent, whatever the request or
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            // Both keys are consumed at key-up, so neither reaches the default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        installButton.setOnClickListener(null);
        finishView.setOnClickListener(null);
    }
}
