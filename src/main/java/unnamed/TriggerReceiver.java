package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the actions of the theme's broadcast triggers and hands each broadcast's extras to the
 * trigger registered for its action.
 */
class TriggerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BroadcastTrigger.triggers == null) {
            return;
        }
        BroadcastTrigger trigger = (BroadcastTrigger) BroadcastTrigger.triggers.get(intent.getAction());
        if (trigger != null) {
            trigger.applyExtras(intent.getExtras());
        }
    }
}
