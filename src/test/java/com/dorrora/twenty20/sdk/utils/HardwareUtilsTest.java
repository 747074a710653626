/*
 * Checks that HardwareUtils.isDocked follows the sticky TCU connection broadcast: false for a null
 * context or with no sticky intent, false for an intent without the state extra, and true once the
 * extra is true.
 */
package com.dorrora.twenty20.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HardwareUtilsTest {

    @Test
    public void dockedFollowsStickyTcuConnectionEvent() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(HardwareUtils.isDocked(null));
        assertFalse(HardwareUtils.isDocked(context));

        context.sendStickyBroadcast(new Intent(VehicleDeviceStatus.ACTION_TCU_CONNECTION_EVENT));
        assertFalse(HardwareUtils.isDocked(context));

        // A second sticky broadcast with the same action replaces the first, so isDocked now sees
        // the extra.
        context.sendStickyBroadcast(new Intent(VehicleDeviceStatus.ACTION_TCU_CONNECTION_EVENT)
                .putExtra(VehicleDeviceStatus.EXTRA_TCU_CONNECTION_STATE, true));
        assertTrue(HardwareUtils.isDocked(context));
    }
}
