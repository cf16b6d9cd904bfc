/*
 * Content-provider observer that refreshes its SystemProviderContent owner on each change
 * notification, delivered through the given handler.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class ProviderObserver extends ContentObserver {
   final SystemProviderContent owner;

   public ProviderObserver(SystemProviderContent owner, Handler handler) {
      super(handler);
      this.owner = owner;
   }

   @Override
   public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      this.owner.refresh();
   }
}
