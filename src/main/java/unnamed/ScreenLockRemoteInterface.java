/*
 * Declares the operations a Binder lock service exposes. ScreenLockRemoteStub maps transaction
 * codes 1 to 14 onto these methods, one code each, so signatures and codes must change together.
 */
package unnamed;

import android.content.Intent;
import android.os.IInterface;

public interface ScreenLockRemoteInterface extends IInterface {

    public abstract boolean isSet(String key);

    public abstract String getValue(String key);

    public abstract void lockDevice();

    public abstract void unlockDevice();

    public abstract void setValue(String key, String value);

    public abstract void setExtra(String key, String value);

    /**
     * The int result is written unchanged into the Binder reply.
     */
    public abstract int compareValues(String newValue,
            String oldValue);

    public abstract void clearValue(String key);

    public abstract void removeValue(String key);

    public abstract int getStatus();

    public abstract String getOwner();

    public abstract Intent getSettingsIntent();

    public abstract Intent getUnlockIntent();

    public abstract Intent getIntentFor(String key);

}
