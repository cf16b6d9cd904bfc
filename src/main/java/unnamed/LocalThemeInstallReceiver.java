/*
 * Broadcast receiver through which the local preview reacts to install requests. An install
 * broadcast carries a theme code and an update mode; the code is looked up in ThemeDataPool and,
 * if found, handed to the activity's action panel together with the mode. A cancel broadcast
 * instead re-applies random switching through ScreenLockHelper.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

import org.json.JSONObject;

public class LocalThemeInstallReceiver extends BroadcastReceiver {

    final LocalPreviewActivity activity;

    public LocalThemeInstallReceiver(LocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.qihoo360.launcher.screenlock.intent.action.install_theme".equals(action)){
            Bundle bundle = intent.getExtras();
            final String code = bundle.getString("theme_data");
            int which = bundle.getInt("theme_update");
            JSONObject json = ThemeDataPool.getItem(code);
            if(json != null){
                // Only modes 1, 2 and 3 reach installTheme. Any other mode, or a code that is not
                // in the pool, drops the broadcast without effect.
                if(which == 1){
                    LocalPreviewActivity.getActionPanel(activity).installTheme(json, 1);
                }else if(which == 2){
                    LocalPreviewActivity.getActionPanel(activity).installTheme(json, 2);
                }else if(which == 3){
                    LocalPreviewActivity.getActionPanel(activity).installTheme(json, 3);
                }
            }
        }else if("com.qihoo360.launcher.screenlock.intent.action.cancel_install_theme".equals(action)){
            ScreenLockHelper.applyRandomSwitch(context);
        }
    }

}
