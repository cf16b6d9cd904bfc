package unnamed;

import com.qihoo360.launcher.screenlock.R;

/**
 * Stages of the set-password screen, each with its header for a password and for a PIN.
 */
public enum UiStage {
    Introduction(R.string.lockpassword_choose_your_password_header,
            R.string.lockpassword_choose_your_pin_header),
    NeedToConfirm(R.string.lockpassword_confirm_your_password_header,
            R.string.lockpassword_confirm_your_pin_header),
    ConfirmWrong(R.string.lockpassword_confirm_passwords_dont_match,
            R.string.lockpassword_confirm_pins_dont_match);

    public final int alphaHeader;
    public final int pinHeader;

    UiStage(int alphaHeader, int pinHeader) {
        this.alphaHeader = alphaHeader;
        this.pinHeader = pinHeader;
    }
}
