package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.android.internal.widget.LockPatternUtils;

public class PasswordChecker {

    private LockPatternUtils lockPatternUtils;

    public PasswordChecker(Context context) {
        lockPatternUtils = new LockPatternUtils(context);
    }

    /**
     * True only if the lock is secure and its active password quality is not UNSPECIFIED.
     */
    public boolean isPasswordEnabled() {
        return lockPatternUtils.isSecure() && lockPatternUtils.getActivePasswordQuality() != DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
    }
}
