/*
 * For any broadcast it receives, looks up the theme JSON in ThemeDataPool by the "theme_data"
 * extra and hands it to the activity's processResult.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;

import org.json.JSONObject;

public class ThemeDataReceiver extends BroadcastReceiver {
    final CenterPreviewActivity activity;

    public ThemeDataReceiver(CenterPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extra = intent.getExtras();
        String tag = extra.getString("theme_data");
        // There is no null check here, so whatever the pool returns for the tag goes to
        // processResult as it is.
        JSONObject data = ThemeDataPool.getItem(tag);
        CenterPreviewActivity.processResult(activity, data);
    }
}
