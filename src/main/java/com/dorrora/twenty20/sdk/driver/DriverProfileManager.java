package com.dorrora.twenty20.sdk.driver;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dorrora.twenty20.sdk.db.CursorVisitorContentResolver;

public class DriverProfileManager {
    private static final Uri DRIVER_PROFILE_URI = Uri.parse("content://com.dorrora.twenty20.drivers");
    @NonNull
    private final Context context;

    public DriverProfileManager(@NonNull Context context) {
        // Keeps the application context so that the manager does not hold on to a shorter-lived
        // Activity or Service.
        this.context = context.getApplicationContext();
    }

    /**
     * This method is used in other SDK apis and is not meant for general public use.
     *
     * @return the content URI of the driver profiles
     */
    @NonNull
    public static Uri getDriversUri() {
        return DRIVER_PROFILE_URI;
    }

    /**
     * Fetches all of the logged in drivers.
     *
     * @return The drivers currently logged in. Will return an empty {@link Drivers} if no
     * drivers are logged in.
     */
    @NonNull
    public Drivers getLoggedInDrivers() {
        // Slot 0 holds the driver and slot 1 the co-driver, matching the order of the Drivers
        // constructor.
        final DriverProfile[] driverProfiles = {null, null};
        new CursorVisitorContentResolver() {
            @Override
            protected void visit(@NonNull Cursor cursor) {
                DriverProfile driverProfile = new DriverProfile();
                driverProfile.from(cursor, DriverProfileManager.this.context);

                // Rows logged in as driver go to slot 0 and every other row goes to slot 1. A
                // later row in the same slot replaces an earlier one.
                int index = driverProfile.isLoggedInAsDriver() ? 0 : 1;
                driverProfiles[index] = driverProfile;
            }
        }.execute(context, getDriversUri(), null, null, null, null);
        return new Drivers(driverProfiles[0], driverProfiles[1]);
    }
}
