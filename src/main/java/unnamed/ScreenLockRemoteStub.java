package unnamed;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScreenLockRemoteStub extends
        Binder implements ScreenLockRemoteInterface {
    public ScreenLockRemoteStub() {
        attachInterface(this, "com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
    }

    @Override
    public IBinder asBinder() {
        return (this);
    }

    @Override
    public boolean onTransact(int code, Parcel data,
            Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                return true;
            }
            case 1: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                boolean boolean0 = this.isSet(code0);
                reply.writeNoException();
                reply.writeInt(((boolean0) ? (1) : (0)));
                return true;
            }
            case 2: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                String string0 = this.getValue(code0);
                reply.writeNoException();
                reply.writeString(string0);
                return true;
            }
            case 3: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                Intent intent0 = getIntentFor(code0);
                reply.writeNoException();
                if ((intent0 != null)) {
                    reply.writeInt(1);
                    intent0.writeToParcel(reply,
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
                Intent intent0 = getSettingsIntent();
                reply.writeNoException();
                if ((intent0 != null)) {
                    reply.writeInt(1);
                    intent0.writeToParcel(reply,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 6: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                Intent intent0 = getUnlockIntent();
                reply.writeNoException();
                if ((intent0 != null)) {
                    reply.writeInt(1);
                    intent0.writeToParcel(reply,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 7: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                this.removeValue(code0);
                reply.writeNoException();
                return true;
            }
            case 8: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                this.clearValue(code0);
                reply.writeNoException();
                return true;
            }
            case 9: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                String string0 = getOwner();
                reply.writeNoException();
                reply.writeString(string0);
                return true;
            }
            case 10: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                java.lang.String code1 = data.readString();
                this.setValue(code0, code1);
                reply.writeNoException();
                return true;
            }

            case 11: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                java.lang.String code1 = data.readString();
                this.setExtra(code0, code1);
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
                int int0 = getStatus();
                reply.writeNoException();
                reply.writeInt(int0);
                return true;
            }

            case 14: {
                data.enforceInterface("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
                java.lang.String code0 = data.readString();
                java.lang.String code1 = data.readString();
                int int0 = compareValues(code0, code1);
                reply.writeNoException();
                reply.writeInt(int0);
                return true;
            }

        }
        return super.onTransact(code, data, reply, flags);
    }
}
