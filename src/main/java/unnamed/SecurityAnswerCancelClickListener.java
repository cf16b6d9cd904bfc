package unnamed;

import android.view.View;

/**
 * Cancel button of the security question overlay on the lock screen: hides the overlay.
 */
class SecurityAnswerCancelClickListener implements View.OnClickListener {
    final SecurityAnswerView owner;

    SecurityAnswerCancelClickListener(SecurityAnswerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hide();
    }
}
