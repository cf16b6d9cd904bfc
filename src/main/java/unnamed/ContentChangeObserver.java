/*
 * Calls refresh on its ImageRequest whenever the observed content changes, self-change
 * notifications included; store must be set before any change arrives. With no handler passed to
 * the base class, onChange runs on whichever thread delivers the notification.
 */
package unnamed;

import android.database.ContentObserver;

public final class ContentChangeObserver extends ContentObserver {
    ImageRequest store;

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        store.refresh();
    }

    protected ContentChangeObserver() {
        super(null);
    }
}
