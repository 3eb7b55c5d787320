/*
 * Drives the service's binder through raw parcels, as a caller in another process would, and
 * checks that it reports no user until the settings preferences hold an id and name, and that user
 * afterwards.
 */
package com.du.gamesearch.uservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DKUserInfoRemoteServiceTest {

    /** What another app reads back from the binder's getUser. */
    private static User getUser(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.du.gamesearch.uservice.IDKUserService");
        // The interface token goes first in the request, and the first call code selects the
        // interface's first method.
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.readException();
        // A leading 0 marks a null result; any other value means the User's fields follow.
        return reply.readInt() == 0 ? null : User.CREATOR.createFromParcel(reply);
    }

    @Test
    public void getUserAnswersTheLoggedInUserAndNobodyOtherwise() throws Exception {
        IBinder binder = Robolectric.buildService(DKUserInfoRemoteService.class).create().get().onBind(new Intent());
        assertNull(getUser(binder));

        RuntimeEnvironment.getApplication().getSharedPreferences("settings_preference", 0).edit()
                .putString("user_id", "42").putString("user_name", "Ann").commit();
        User user = getUser(binder);
        assertEquals("42", user.id);
        assertEquals("Ann", user.name);
    }
}
