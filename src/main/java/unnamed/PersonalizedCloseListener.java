/*
 * Finishes the personalized settings activity when the bound view is clicked.
 * ExitAnimationDialogListener and ToneDialogListener take an instance of it but never read it.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;

public class PersonalizedCloseListener implements View.OnClickListener {
    final PersonalizedSetting activity;
    public PersonalizedCloseListener( PersonalizedSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
