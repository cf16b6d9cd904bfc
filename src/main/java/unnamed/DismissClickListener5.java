package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class DismissClickListener5 implements View.OnClickListener {
    public DismissClickListener5(MainScreenLockCenterActivity a, ConfirmDialog dialog) {
        this.activity = a;
        this.dialog = dialog;
    }

    final MainScreenLockCenterActivity activity;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View view) {
        // Closes the confirm dialog with no other action, unlike ConfirmClickListener.
        dialog.dismiss();
    }
}
