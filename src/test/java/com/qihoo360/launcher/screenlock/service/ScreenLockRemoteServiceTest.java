/*
 * Binds ScreenLockRemoteService in-process and calls its binder with a hand-built parcel, as a
 * client in another app would, expecting status 0 from transaction 13.
 */
package com.qihoo360.launcher.screenlock.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote service another app binds: code 13 reports the status, 0 on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockRemoteServiceTest {

    @Test
    public void statusIsReadyOnAFreshInstall() throws Exception {
        IBinder binder = Robolectric.buildService(ScreenLockRemoteService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // In AIDL the token must match the interface descriptor, or the stub rejects the call.
        data.writeInterfaceToken("com.qihoo360.launcher.screenlock.service.IScreenLockRemoteService");
        binder.transact(13, data, reply, 0);
        // readException consumes the status header at the start of an AIDL reply and rethrows if
        // the service threw; the int result comes after it.
        reply.readException();
        assertEquals(0, reply.readInt());
    }
}
