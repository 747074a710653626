/*
 * Names the sixteen compass points, each with an abbreviation and a spaced full name. CompassRose
 * picks four, eight or all sixteen of them in clockwise order starting from North. toString and
 * fromString both use the full name, so a printed bearing parses back to the same constant.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * This enum provides names for the 4/8/16 point things.  All math related and other sundry functions for working with/representing
 * them live in {@link CompassRose}
 */
public enum Bearing {
    North("N", "North"),
    NorthNorthEast("NNE", "North North East"),
    NorthEast("NE", "North East"),
    EastNorthEast("ENE", "East North East"),
    East("E", "East"),
    EastSouthEast("ESE", "East South East"),
    SouthEast("SE", "South East"),
    SouthSouthEast("SSE", "South South East"),
    South("S", "South"),
    SouthSouthWest("SSW", "South South West"),
    SouthWest("SW", "South West"),
    WestSouthWest("WSW", "West South West"),
    West("W", "West"),
    WestNorthWest("WNW", "West North West"),
    NorthWest("NW", "North West"),
    NorthNorthWest("NNW", "North North West");

    public static final String TAG = "VehicleDeviceInfo";

    @NonNull
    private final String abbreviation;
    @NonNull
    private final String fullName;

    Bearing(@NonNull String abbreviation, @NonNull String fullName) {
        this.abbreviation = abbreviation;
        this.fullName = fullName;
    }

    /**
     * Matches only the full name, ignoring case. So "north east" gives NorthEast, but "NE" or the
     * constant name "NorthEast" gives null, and so does a null value.
     */
    public static Bearing fromString(@Nullable String value) {
        for (Bearing bearing : values())
            if (bearing.fullName.equalsIgnoreCase(value))
                return bearing;
        return null;
    }

    @NonNull
    public String getAbbreviation() {
        return abbreviation;
    }

    @NonNull
    public String getFullName() {
        return fullName;
    }

    @Override
    @NonNull
    public String toString() {
        return fullName;
    }
}
