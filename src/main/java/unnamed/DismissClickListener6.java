package unnamed;

import android.view.View;

class DismissClickListener6 implements View.OnClickListener {
    final ConfirmDialog dialog;

    DismissClickListener6(UpdateManager updateManager, ConfirmDialog confirmdialog)
    {
        manager = updateManager;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final UpdateManager manager;
}
