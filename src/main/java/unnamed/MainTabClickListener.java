/*
 * Click listener holding the main tab activity; its onClick body is empty, so clicks routed here
 * have no effect.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.main.MainTabActivity;

public class MainTabClickListener implements View.OnClickListener {
    final MainTabActivity activity;
    public MainTabClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
