/*
 * Click listener bound at construction to one ChooseLockGeneric activity; any click, whichever
 * view sent it, calls finish on that activity.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

/**
 * Finishes the lock chooser activity when clicked.
 */
public class FinishOnClickListener implements View.OnClickListener {

    final ChooseLockGeneric activity;

    public FinishOnClickListener(ChooseLockGeneric activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.finish();
    }

}
