/*
 * Converts miles or meters into whole miles or kilometers and formats them with the unit
 * abbreviation; the constant the method is called on selects the target unit.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.NonNull;

import java.io.Serializable;

public enum DistanceUnits implements Serializable {
    Miles("mi"),
    Kilometers("km");

    public static final double METERS_PER_MILE = 1609.344;
    public static final double METERS_PER_KILOMETERS = 1000.0;

    public static final double KILOMETERS_PER_MILE = 1.609344;
    public static final double MILE_PER_KILOMETERS = 0.621371;

    @NonNull
    public final String abbrev;

    DistanceUnits(@NonNull String abbrev) {
        this.abbrev = abbrev;
    }

    /**
     * Truncates toward zero: Kilometers.fromMiles(10) computes 16.09344 and returns 16, while
     * Miles returns the input unchanged.
     */
    public long fromMiles(long miles) {
        return this == Miles ? miles : (long) (miles*KILOMETERS_PER_MILE);
    }

    @NonNull
    public String fromMilesAsString(long miles) {
        return Long.toString(fromMiles(miles));
    }

    @NonNull
    public String fromMilesWithUnits(long miles) {
        return fromMilesAsString(miles) + " " + abbrev;
    }

    /**
     * Also truncates: 5000 meters gives 3 for Miles (3.1069) and 5 for Kilometers.
     */
    public long fromMeters(long meters) {
        return (long) ( this == Miles ? meters/METERS_PER_MILE : meters/METERS_PER_KILOMETERS );
    }

    @NonNull
    public String fromMetersAsString(long meters) {
        return Long.toString(fromMeters(meters));
    }

    @NonNull
    public String fromMetersWithUnits(long meters) {
        return fromMetersAsString(meters) + " " + abbrev;
    }

    @NonNull
    public static DistanceUnits fromString(String string) {
        for(DistanceUnits du : values()) {
            if(du.abbrev.equals(string)) return du;
        }
        return Miles;
    }
}
