package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.Nullable;

/**
 * This class provides the math functions for mapping degrees onto a 4/8/16 point compass.
 * Passed degrees are normalized to a value between 0 (inclusive) and 360 (exclusive).  Each point covers
 * 360 / number of points degrees, centered on its direction.
 */
public class CompassRose {

    public enum CompassType {
        FOUR_POINT,
        EIGHT_POINT,
        SIXTEEN_POINT
    }

    /**
     * Each array runs clockwise from North; index i is centred on i * (360 / length) degrees.
     */
    private static final Bearing[] four_point_compass = new Bearing[] {Bearing.North, Bearing.East, Bearing.South, Bearing.West};
    private static final Bearing[] eight_point_compass = new Bearing[] {Bearing.North, Bearing.NorthEast, Bearing.East, Bearing.SouthEast, Bearing.South, Bearing.SouthWest, Bearing.West, Bearing.NorthWest};
    private static final Bearing[] sixteen_point_compass = new Bearing[] {Bearing.North, Bearing.NorthNorthEast, Bearing.NorthEast, Bearing.EastNorthEast, Bearing.East, Bearing.EastSouthEast, Bearing.SouthEast, Bearing.SouthSouthEast, Bearing.South, Bearing.SouthSouthWest, Bearing.SouthWest, Bearing.WestSouthWest, Bearing.West, Bearing.WestNorthWest, Bearing.NorthWest, Bearing.NorthNorthWest};

    public static final CompassType DEFAULT_COMPASS_TYPE = CompassType.EIGHT_POINT;

    @Nullable
    private static Bearing[] getBearingsForCompassType(@Nullable CompassType type) {
        // Null falls back to the eight-point compass; the switch covers every type, so the result
        // is never null.
        if (type == null) {
            type = DEFAULT_COMPASS_TYPE;
        }

        Bearing[] bearings = null;
        switch (type) {
            case FOUR_POINT:
                bearings = four_point_compass;
                break;
            case EIGHT_POINT:
                bearings = eight_point_compass;
                break;
            case SIXTEEN_POINT:
                bearings = sixteen_point_compass;
                break;
        }
        return bearings;
    }

    /**
     *
     * @param degrees degree of this reference direction (0-360) offset from 0=north.  0 == north, 270 == west, etc...
     * @return The compass bearing direction
     */
    @Nullable
    public static Bearing getBearingForDefaultCompass(double degrees) {
        return getBearing(degrees, DEFAULT_COMPASS_TYPE);
    }

    @Nullable
    public static Bearing getBearing(double degrees, CompassType type) {
        Bearing[] compassRose = getBearingsForCompassType(type);
        // normalize between 0 and 360
        while(degrees < 0)      { degrees += 360; }
        while(degrees >= 360)   { degrees -= 360; }

        /* For a 4 point compass this will give us the following:
          0=North
          1=East
          2=South
          3=West
        */
        double azimuth = 360.0/compassRose.length;
        double half_azimuth = azimuth/2.0;
        // offset by half the azimuth to center N-NE-E etc. around their reference 0-90 degrees etc.
        int index = (int) (((degrees+half_azimuth)/azimuth)%compassRose.length);
        return compassRose[index];
    }
}
