/*
 * Receives a broadcast that carries a theme code, takes that theme's JSON from ThemeDataPool and
 * passes it to the preview activity's response handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

import org.json.JSONObject;

public class LocalThemeDataReceiver extends BroadcastReceiver {

    final LocalPreviewActivity activity;

    public LocalThemeDataReceiver(LocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The theme code is looked up in ThemeDataPool. A missing entry passes null on to
        // handleCheckResponse.
        Bundle bundle = intent.getExtras();
        // The extra named theme_data holds only the code used as the pool key, not the theme data
        // itself.
        String code = bundle.getString("theme_data");
        JSONObject json = ThemeDataPool.getItem(code);
        LocalPreviewActivity.handleCheckResponse(activity, json);
    }

}
