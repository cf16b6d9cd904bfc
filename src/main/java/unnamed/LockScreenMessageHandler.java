/*
 * Handler for the lock screen's control messages. what 0 runs the LockAction parcelled under
 * "action" with false, 1 stores the current time through setTimestamp, 2 copies a list of
 * key/type/value bundles into ParameterContainer, and 300 may reset the touch state before running
 * case 3's resetTimeout.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;
import com.qihoo360.launcher.screenlock.core.ui.LockAction;

import java.util.ArrayList;

/** 
 * Class: LockScreenMessageHandler
 * Handles lock actions, time updates and parameter updates.
 */
public class LockScreenMessageHandler extends Handler {
    final LockScreenActivity activity;

    public LockScreenMessageHandler(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        // run the lock action carried in the message
        case 0: {
            Bundle b = msg.getData();
            LockAction lockAction = b
                    .getParcelable("action");
            lockAction.runActions(activity, false);
            boolean onDrag = b.getBoolean("isdragto");
            // The selection is cancelled only for actions triggered by a drag, and only when a
            // builder and its current layer both exist.
            if (onDrag && LockScreenActivity.getLockViewBuilder(activity) != null
                    && LockScreenActivity.getLockViewBuilder(activity).currentLayer != null) {
                LockScreenActivity.getLockViewBuilder(activity).currentLayer.cancelSelected();
            }
            break;
        }
        case 1:
            LockScreenActivity.setTimestamp(activity, System.currentTimeMillis());
            break;
        // list of parameter bundles: key, type, value
        case 2:
            Log.v("content", "receive update paramter message!");
            ArrayList<Bundle> bundles = (ArrayList<Bundle>) msg.obj;
            Log.v("content",
                    "==================update parameter start================");
            // A null list is skipped, so all parameters stay as they were.
            if (bundles != null) {
                for (Bundle b : bundles) {
                    String key = b.getString("key");
                    int type = b.getInt("type");
                    String valueStr = b.getString("value");
                    Log.v("content", "  " + key + ":type=" + type + ", value="
                            + valueStr);
                    // Keys rejected by StringUtils.isValidParameterKey are skipped without error.
                    if (StringUtils.isValidParameterKey(key)) {
                        switch (type) {
                        // Types 0 and 5 are parsed as integers; a malformed value such as "12a"
                        // throws, the exception is swallowed, and the parameter keeps its old
                        // value.
                        case 0:
                        case 5:
                            try {
                                int value = Integer.valueOf(valueStr);
                                ParameterContainer.setValue(key, value);
                            } catch (Exception e) {
                            }
                            break;
                        // Type 1 is parsed as a float, so "1.5" stores 1.5f; parse failures are
                        // dropped the same way.
                        case 1:
                            try {
                                float value = Float.valueOf(valueStr);
                                ParameterContainer.setValue(key, value);
                            } catch (Exception e) {
                            }
                            break;
                        // Types 2 and 4 are stored as raw strings; any other type is ignored.
                        case 2:
                        case 4:
                            ParameterContainer.setString(key, valueStr);
                            break;
                        }
                    }
                }
            }
            Log.v("content",
                    "==================update parameter end================");
            break;
        // falls through to case 3
        case 300:
            // touchState is reset only when weather is enabled, available and loaded; the timeout
            // reset below runs either way.
            if (ScreenLockHelper.isWeatherEnabled(activity
                    .getApplicationContext()) && WeatherSubject.isWeatherAvailable(activity
                            .getApplicationContext()) && WeatherUpdater.weatherLoaded) {
                ParameterContainer.touchState.reset();
            }
        case 3:
            LockScreenActivity.resetTimeout(activity);
            break;
        default:
            break;
        }
    }

}
