/*
 * Shows a dialog as soon as the activity is created. Its message, button text and listener depend
 * on whether the ThemeId extra names a lock package: password text with a ChooseLockListener, or
 * else theme-support text with a MainCenterListener. The same listener instance is passed for both
 * button slots, and a shared cancel label is used.
 */
package com.qihoo360.launcher.screenlock.core.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.R;

import unnamed.ChooseLockListener;
import unnamed.MainCenterListener;
import unnamed.ScreenLockHelper;

public class DialogActivity extends Activity {
    
    String themeId;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent=this.getIntent();
		themeId=intent.getStringExtra("ThemeId");
		// The check runs once in onCreate, so the dialog's content is fixed for the life of this
		// activity instance.
		if (ScreenLockHelper.isLockPackage(themeId)){
		    ChooseLockListener listener=new ChooseLockListener(this);
		    ScreenLockHelper.createDialogWithNeutral(this, getString(R.string.application_name), getString(R.string.screenlock_oldthemepasword), 
                    getString(R.string.screenlock_newlokerpassword), listener, getString(R.string.theme_cancel), listener);
		}else{
		    MainCenterListener listener=new MainCenterListener(this);
            ScreenLockHelper.createDialogWithNeutral(this, getString(R.string.application_name), getString(R.string.screenlock_oldthemesupport), 
                    getString(R.string.screenlock_newloker), listener, getString(R.string.theme_cancel), listener);
		}
	
	}

}
