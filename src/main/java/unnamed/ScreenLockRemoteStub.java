/*
 * Receives Binder calls under the service's interface descriptor and turns each transaction code
 * into a call on the abstract interface methods a subclass supplies. Each numbered case first
 * checks the caller's interface token and reads its string arguments in the order the caller wrote
 * them. It then runs the method and writes a no-exception marker followed by any result. Intent
 * results are preceded by 1 when present or 0 when null, so the reader knows whether an Intent
 * follows. Codes the switch does not handle go to Binder's default handling.
 */
package unnamed;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScreenLockRemoteStub extends
        Binder implements ScreenLockRemoteInterface {
    /**
     * attachInterface registers this object as the local implementation for the descriptor, so a
     * same-process queryLocalInterface returns it without going through a Parcel.
     */
    public ScreenLockRemoteStub() {
        attachInterface(this, "com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
    }

    /**
     * The stub is itself the Binder that gets handed to clients.
     */
    @Override
    public IBinder asBinder() {
        return (this);
    }

    @Override
    public boolean onTransact(int code, Parcel data,
            Parcel reply, int flags) throws RemoteException {
        // Codes do not follow the interface's declaration order (3 is getIntentFor, 12 is
        // lockDevice, 14 is compareValues), so callers must send exactly these numbers.
        switch (code) {
            // This reply to the descriptor query skips the token check that the numbered cases
            // perform.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                return true;
            }
            case 1: {
                // enforceInterface throws SecurityException when the token the caller wrote does
                // not match this descriptor, so the method is never reached.
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String key = data.readString();
                boolean set = this.isSet(key);
                reply.writeNoException();
                // The boolean travels as an int, 1 for true and 0 for false.
                reply.writeInt(((set) ? (1) : (0)));
                return true;
            }
            case 2: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String key = data.readString();
                String value = this.getValue(key);
                reply.writeNoException();
                reply.writeString(value);
                return true;
            }
            case 3: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String key = data.readString();
                Intent intent = getIntentFor(key);
                reply.writeNoException();
                // The 1/0 flag tells the reader whether an Intent follows, because a null Intent
                // cannot be written itself.
                if ((intent != null)) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the Intent as a return value being
                    // written.
                    intent.writeToParcel(reply,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 4: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                this.unlockDevice();
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                Intent intent = getSettingsIntent();
                reply.writeNoException();
                if ((intent != null)) {
                    reply.writeInt(1);
                    intent.writeToParcel(reply,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 6: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                Intent intent = getUnlockIntent();
                reply.writeNoException();
                if ((intent != null)) {
                    reply.writeInt(1);
                    intent.writeToParcel(reply,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 7: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String key = data.readString();
                this.removeValue(key);
                reply.writeNoException();
                return true;
            }
            case 8: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String key = data.readString();
                this.clearValue(key);
                reply.writeNoException();
                return true;
            }
            case 9: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                String owner = getOwner();
                reply.writeNoException();
                reply.writeString(owner);
                return true;
            }
            case 10: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String key = data.readString();
                // The key must be written before the value, because the arguments are read in that
                // order.
                java.lang.String value = data.readString();
                this.setValue(key, value);
                reply.writeNoException();
                return true;
            }

            case 11: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String key = data.readString();
                java.lang.String value = data.readString();
                this.setExtra(key, value);
                reply.writeNoException();
                return true;
            }

            case 12: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                lockDevice();
                reply.writeNoException();
                return true;
            }

            case 13: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                int status = getStatus();
                reply.writeNoException();
                reply.writeInt(status);
                return true;
            }

            case 14: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                // The new value is read first, then the old one, which matches the parameter order
                // of compareValues.
                java.lang.String newValue = data.readString();
                java.lang.String oldValue = data.readString();
                int result = compareValues(newValue, oldValue);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

        }
        // Unmatched codes reach Binder's own onTransact, which handles its standard transactions
        // and otherwise returns false.
        return super.onTransact(code, data, reply, flags);
    }
}
