/*
 * Retry click handler: hides the host's failure layout first, then asks the host to reload its
 * adapter.
 */
package unnamed;

import android.view.View;

class BoothRefreshClickListener implements View.OnClickListener {
    final BoothGridController host;

    BoothRefreshClickListener(BoothGridController hostArg) {
        host = hostArg;
    }

    @Override
    public void onClick(View v) {
        host.failedLayout.setVisibility(View.GONE);
        host.reloadAdapter();
    }
}
