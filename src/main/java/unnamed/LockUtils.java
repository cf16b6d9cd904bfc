package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the user to confirm the stored PIN, password or pattern before it is changed.
 */
public class LockUtils {
    private final Activity activity;

    public LockUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the confirm screen of the stored secret for a result under request. Returns false,
     * starting nothing, when no secret is set.
     */
    public boolean confirmCredentials(int request, CharSequence header, CharSequence description) {
        Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(activity);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, request);
        return true;
    }
}
