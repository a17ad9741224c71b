/*
 * Checks that MyPref stores the two response strings in persistent preferences, not on the
 * instance. Values start null and stay readable through a new instance built on the same context.
 */
package com.evlelor.jpmdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPrefTest {
    @Test
    public void responsesPersistAcrossInstancesAndStartNull() {
        Context context = RuntimeEnvironment.getApplication();
        MyPref first = new MyPref(context);
        // Nothing has been stored yet, so both getters return null.
        assertNull(first.getIpResponse());
        assertNull(first.getDPResponse());
        first.setIpResponse("ip");
        first.setDPResponse("dp");

        // A fresh instance sees the values, so they were written to storage shared through the
        // context.
        MyPref second = new MyPref(context);
        assertEquals("ip", second.getIpResponse());
        assertEquals("dp", second.getDPResponse());
    }
}
