package unnamed;

import android.app.KeyguardManager;
import android.content.Context;


public class PasswordChecker {

    private KeyguardManager keyguardManager;

    public PasswordChecker(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * True only if the system keyguard is secured by a PIN, pattern or password.
     */
    public boolean isPasswordEnabled() {
        return keyguardManager.isKeyguardSecure();
    }
}
