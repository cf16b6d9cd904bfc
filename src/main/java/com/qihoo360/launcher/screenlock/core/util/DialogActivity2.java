/*
 * Shows a fixed dialog on a shared dialog base class. Button 0 opens the screen lock center and
 * closes this activity, and button 1 only closes it. The ThemeId extra is stored on creation.
 */
package com.qihoo360.launcher.screenlock.core.util;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class DialogActivity2 extends com.qihoo360.launcher.dialog.DialogActivity {
    String themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        themeId = intent.getStringExtra("ThemeId");
        setTitle(getString(R.string.application_name));
        setMessage(getString(R.string.screenlock_oldthemesupport));
        setButton(0, getString(R.string.screenlock_newloker));
        setButton(1, getString(R.string.theme_cancel));
    }

    /**
     * Index 0 matches the new-locker label and index 1 matches the cancel label set in onCreate.
     * Any other index does nothing and leaves the dialog open.
     */
    @Override
    protected void onButtonClick(int which) {
        if (which == 1) {
            finish();
        } else if (which == 0) {
            Intent intent = new Intent();
            intent.setClass(this, MainScreenLockCenterActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
