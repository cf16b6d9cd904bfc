package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

/**
 * Result of applying the theme from the theme display screen: on success (1) tells the user and
 * closes the screen; a failure leaves it open.
 */
public class LoadCallbackImpl implements InstallResultListener {
    final ThemeDisplayActivity activity;

    public LoadCallbackImpl(ThemeDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultType) {
        if (resultType == 1) {
            Toast.makeText(activity.getApplicationContext(), R.string.screenlock_setthemeok, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
