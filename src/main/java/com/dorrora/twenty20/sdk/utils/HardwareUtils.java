/*
 * Reports whether the device is docked by reading the connection-state extra of the last sticky
 * TCU connection broadcast.
 */
package com.dorrora.twenty20.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceStatus;

public class HardwareUtils {

    /**
     * Returns false for a null context, when no such sticky broadcast exists yet, or when the
     * broadcast lacks the state extra.
     */
    public static boolean isDocked(@Nullable Context context) {
        boolean isDocked = false;
        if (context != null) {
            // sticky broadcast: registering a null receiver returns the last TCU connection event
            Intent stickyTcuConnectionEvent = context.registerReceiver(null, new IntentFilter(VehicleDeviceStatus.ACTION_TCU_CONNECTION_EVENT));
            if (stickyTcuConnectionEvent != null) {
                isDocked = stickyTcuConnectionEvent.getBooleanExtra(VehicleDeviceStatus.EXTRA_TCU_CONNECTION_STATE, false);
            }
        }
        return isDocked;
    }

}
