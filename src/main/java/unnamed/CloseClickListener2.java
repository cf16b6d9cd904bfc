package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

public class CloseClickListener2 implements View.OnClickListener {

    final BasePreviewActivity activity;

    public CloseClickListener2(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
