/*
 * Handler that turns status messages into ParameterContainer values. For missed calls (100) and
 * unread sms (101), the count in arg2 is stored only when arg1 is 200. Battery (104) stores the
 * state from arg1 and the level from arg2 without any check. Music (105) normalises the bundle's
 * playing flag, writes the play state and track metadata, and passes the bundle on to the music
 * view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * Class: LockScreenStatusHandler
 * Handle missed call, unread sms, battery and music messages.
 */
public class LockScreenStatusHandler extends Handler {
    final LockScreenActivity activity;

    public LockScreenStatusHandler(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        // missed calls
        case 100:
            DebugLog.debug("mark",
                    "handle message: Missed Calls, count = " + msg.arg2);
            // arg1 acts as a status gate: with arg1 200 and arg2 3, slot 3 gets 3, and any other
            // arg1 leaves the old count.
            if (200 == msg.arg1) {
                ParameterContainer.setValueAt(3,
                        msg.arg2);
            }
            break;

        // unread sms
        case 101:
            DebugLog.debug("mark",
                    "handle message: unread sms, count = " + msg.arg2);
            if (200 == msg.arg1) {
                ParameterContainer
                        .setValueAt(2, msg.arg2);
            }
            break;

        // battery state and level
        case 104:
            DebugLog.debug("mark", "handle message: Battery information, state = "
                    + msg.arg1 + ", level = " + msg.arg2);
            ParameterContainer.setValueAt(5,
                    msg.arg1);
            ParameterContainer.setValueAt(6,
                    msg.arg2);
            break;

        // music play information
        case 105:
            DebugLog.debug("mark", "handle message: Music play information");

            Bundle bundle = msg.getData();
            if (bundle != null) {
                DebugLog.debug("music", "  id=" + bundle.getLong("id", -1));
                DebugLog.debug("music", "  artist=" + bundle.getString("artist"));
                DebugLog.debug("music", "  album=" + bundle.getString("album"));
                DebugLog.debug("music", "  track=" + bundle.getString("track"));
                DebugLog.debug("music", "  playing=" + bundle.getBoolean("playing", false));
                // A "status" of "playing" becomes playing=true and the status key is removed, so
                // the music view sees only the boolean.
                if ("playing".equals(bundle.getString("status"))) {
                    bundle.putBoolean("playing", true);
                    bundle.remove("status");
                } else if (!bundle.containsKey("status") && !bundle.containsKey("playing")) {
                    bundle.putBoolean("playing", false);
                }
                // Slot 7 holds 1 while playing and 0 otherwise, and a missing flag counts as not
                // playing.
                if (bundle.getBoolean("playing", false)) {
                    ParameterContainer.setValueAt(7, 1D);
                    Log.v("LockScreenActivitywf","ParameterContainer.SYS_MUSIC_PLAY_STATE, 1");
                }  else {
                    ParameterContainer.setValueAt(7, 0D);
                    Log.v("LockScreenActivitywf","ParameterContainer.SYS_MUSIC_PLAY_STATE, 0");
                }
                ParameterContainer.setString("music_artist", bundle.getString("artist"));
                ParameterContainer.setString("music_album", bundle.getString("album"));
                ParameterContainer.setString("music_track", bundle.getString("track"));
                
                // For arg1 100, music_meta_change is set to 1 and straight back to 0, a pulse that
                // leaves it at 0 once this returns.
                if (msg.arg1 == 100) {
                    ParameterContainer.setValue("music_meta_change", 1D);
                    ParameterContainer.setValue("music_meta_change", 0D);
                }
                
                // The view gets the bundle after normalisation, so it sees the rewritten playing
                // flag.
                if (LockScreenActivity.getMusicView(activity) != null) {
                    LockScreenActivity.getMusicView(activity).updateMusic(bundle);
                }
            }
            break;
        default:
            break;
        }
    }
}
