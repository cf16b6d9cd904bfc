/*
 * Opens the exit-animation dialog through PersonalizedSetting.showExitAnimationDialog when the
 * bound view is clicked; the view itself is not used.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;

public class PersonalizedFirstListener implements View.OnClickListener {
    final PersonalizedSetting activity;
    public PersonalizedFirstListener( PersonalizedSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View arg0)
    {
        PersonalizedSetting.showExitAnimationDialog(activity);
    }

}
