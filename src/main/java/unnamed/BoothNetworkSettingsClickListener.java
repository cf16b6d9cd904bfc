/*
 * Click handler that opens the system Settings screen through the host controller's context, by
 * starting an activity for the generic settings action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

class BoothNetworkSettingsClickListener implements View.OnClickListener {
    final BoothGridController host;

    BoothNetworkSettingsClickListener(BoothGridController hostArg) {
        host = hostArg;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.settings.SETTINGS");
        host.context.startActivity(intent);
    }
}
