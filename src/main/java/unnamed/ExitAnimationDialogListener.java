/*
 * Handles a choice in the exit-animation dialog. It stores the chosen index under
 * "lock_exit_animation", shows the matching entry of the exit-animation string array as the
 * screen's summary text, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;

public class ExitAnimationDialogListener implements DialogInterface.OnClickListener
{
    final PersonalizedSetting activity;
    private ExitAnimationDialogListener( PersonalizedSetting setting )
    {
        activity = setting;
    }

    /**
     * The second argument is never read; only the settings screen is kept.
     */
    public ExitAnimationDialogListener( PersonalizedSetting setting, PersonalizedCloseListener ignored )
    {
        this(setting);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ScreenLockHelper.putInt(activity.getApplicationContext(), "lock_exit_animation", which);
        Resources res = activity.getResources();
        String[] exitAnimations = res.getStringArray(R.array.lockscreen_exit_array);

        // The same which value is used both as the stored setting and as the index into the string
        // array.
        PersonalizedSetting.getScreenUnlockAnimSum(activity).setText(exitAnimations[which]);
        dialog.dismiss();
    }

}
