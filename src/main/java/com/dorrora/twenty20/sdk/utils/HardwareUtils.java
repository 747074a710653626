package com.dorrora.twenty20.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

public class HardwareUtils {

    /**
     * Returns false for a null context, when no connection event has been sent yet, or when the
     * event has no state extra.
     */
    public static boolean isDocked(@Nullable Context context) {
        boolean isDocked = false;
        if (context != null) {
            // sticky broadcast: registering a null receiver returns the last TCU connection event
            Intent stickyTcuConnectionEvent = context.registerReceiver(null, new IntentFilter("com.dorrora.twenty20.vehicle.intent.action.TCU_CONNECTION_EVENT"));
            if (stickyTcuConnectionEvent != null) {
                isDocked = stickyTcuConnectionEvent.getBooleanExtra("com.dorrora.twenty20.vehicle.intent.extra.TCU_CONNECTION_STATE", false);
            }
        }
        return isDocked;
    }

}
