/*
 * Binder that only carries a reference to the LockScreenService it was created with.
 */
package unnamed;

import android.os.Binder;

import com.qihoo360.launcher.screenlock.LockScreenService;

public class ServiceBinder extends Binder {

    final LockScreenService service;

    public ServiceBinder(LockScreenService service) {
        this.service = service;
    }
}
