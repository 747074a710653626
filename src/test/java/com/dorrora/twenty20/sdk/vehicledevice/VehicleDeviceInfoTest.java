/*
 * Checks VehicleDeviceInfo's unit handling against worked values: speed in millimetres per second,
 * heading in hundredths of a degree, coordinates in 1e-7 degrees and time in seconds, plus mph,
 * km/h, metre and mile conversions. It also covers the motion threshold's range, the bits that
 * gate movement and the engine odometer, when a location is valid, and how CompassRose and Bearing
 * map angles and names to compass points.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VehicleDeviceInfoTest {

    @Test
    public void convertsToLocationAndBearing() {
        VehicleDeviceInfo info = new VehicleDeviceInfo();
        info.setLatitude(47.38f);
        // -1222300000 divided by 1e7 gives the expected -122.23 degrees.
        info.setLongitudeE7(-1222300000);
        // 26822 mm/s is 26.822 m/s, about 60 mph.
        info.setSpeed(26822);
        // 13500 hundredths is 135 degrees, which the eight-point rose names SouthEast.
        info.setHeading(13500);
        // Seconds here; Location.getTime is expected in milliseconds.
        info.setUTCTimestamp(1700000000L);

        Location location = info.toLocation();

        assertEquals(47.38, location.getLatitude(), 1e-5);
        assertEquals(-122.23, location.getLongitude(), 1e-5);
        assertEquals(26.822f, location.getSpeed(), 0f);
        assertEquals(135f, location.getBearing(), 0f);
        assertEquals(1700000000000L, location.getTime());
        assertEquals(Bearing.SouthEast, info.getBearing());
    }

    @Test
    public void convertsUnits() {
        VehicleDeviceInfo info = new VehicleDeviceInfo();
        info.setSpeed(26822);
        assertEquals(60L, info.getSpeedInMph());
        info.setSpeedInMph(60f);
        assertEquals(26822L, info.getSpeed());
        info.setSpeedInKMph(100f);
        // 100 km/h is 27.777... m/s, stored as 27777 mm/s with the fraction dropped.
        assertEquals(27777L, info.getSpeed());

        info.setOdometerMeters(2414);
        assertEquals(1L, info.getOdometerMiles());
        // 2414 m is about 1.49998 miles, giving 1 whole mile and 1.5 in tenths.
        assertEquals(1.5, info.getOdometerMilesTenths(), 0.0);
        info.setOdometerMiles(1.0f);
        assertEquals(1610L, info.getOdometerMeters());

        // 10 miles is 16.09 km and 2500 m is 2.5 km; both results drop the fraction.
        assertEquals(16L, DistanceUnits.Kilometers.fromMiles(10));
        assertEquals("10 mi", DistanceUnits.Miles.fromMilesWithUnits(10));
        assertEquals(1000L, DistanceUnits.Miles.fromMeters(1609344));
        assertEquals("2 km", DistanceUnits.Kilometers.fromMetersWithUnits(2500));
        assertEquals(DistanceUnits.Kilometers, DistanceUnits.fromString("km"));
        // "km" matches but "KM" does not, and the unmatched string falls back to Miles.
        assertEquals(DistanceUnits.Miles, DistanceUnits.fromString("KM"));
    }

    @Test
    public void motionThresholdKeepsItsRange() {
        VehicleDeviceInfo info = new VehicleDeviceInfo();
        // 0, -5 and 2241 are each rejected, leaving the default 1341.
        for (int ignored : new int[] {0, -5, 2241}) {
            info.setInMotionSpeedThresholdMillimetersPerSecond(ignored);
            assertEquals(1341, info.getInMotionSpeedThresholdMillimetersPerSecond());
        }
        info.setInMotionSpeedThresholdMillimetersPerSecond(2240);
        assertEquals(2240, info.getInMotionSpeedThresholdMillimetersPerSecond());

        // A speed equal to the threshold counts as moving only once the power-on bit is set; one
        // below it does not.
        info.setSpeed(2240);
        assertFalse(info.isVehicleMoving());
        info.setPositionBitmask(VehicleDeviceInfo.POWER_ON_MASK);
        assertTrue(info.isVehicleMoving());
        info.setSpeed(2239);
        assertFalse(info.isVehicleMoving());
    }

    @Test
    public void engineOdometerNeedsSourceBit() {
        VehicleDeviceInfo info = new VehicleDeviceInfo();
        // 16093 m is 10 miles, yet both engine getters give 0 until the speed and odometer source
        // bit is set.
        info.setOdometerMeters(16093);
        assertEquals(0L, info.getOdometerMilesFromEngine());
        assertEquals(0L, info.getOdometerMilesConsiderIsSpeedAndOdometerFromEngine());
        info.setPositionBitmask(VehicleDeviceInfo.SPEED_ODOMETER_SOURCE_MASK);
        assertEquals(10L, info.getOdometerMilesFromEngine());
        assertEquals(10L, info.getOdometerMilesConsiderIsSpeedAndOdometerFromEngine());
    }

    @Test
    public void locationNeedsGpsLinkAndAFix() {
        VehicleDeviceInfo info = new VehicleDeviceInfo();
        // A valid location needs both the GPS link and a non-zero latitude.
        info.setLatitudeE7(10);
        assertFalse(info.isLocationValid());
        info.setGPSLinkStatus(true);
        assertTrue(info.isLocationValid());
        info.setLatitudeE7(0);
        assertFalse(info.isLocationValid());
    }

    @Test
    public void compassBoundariesAndNormalisation() {
        // Eight-point sectors are 45 degrees wide, centred on each point, so North ends at 22.49
        // and resumes at 337.5; a null type acts as eight-point.
        assertEquals(Bearing.North, CompassRose.getBearing(22.49, CompassRose.CompassType.EIGHT_POINT));
        assertEquals(Bearing.NorthEast, CompassRose.getBearing(22.5, CompassRose.CompassType.EIGHT_POINT));
        assertEquals(Bearing.North, CompassRose.getBearing(337.5, CompassRose.CompassType.EIGHT_POINT));
        assertEquals(Bearing.NorthWest, CompassRose.getBearing(337.49, null));
        // Angles are normalised first: -90 becomes 270 (West) and 764.9 becomes 44.9, still North
        // in a four-point rose where 45 falls to East.
        assertEquals(Bearing.West, CompassRose.getBearing(-90, CompassRose.CompassType.FOUR_POINT));
        assertEquals(Bearing.North, CompassRose.getBearing(764.9, CompassRose.CompassType.FOUR_POINT));
        assertEquals(Bearing.East, CompassRose.getBearing(45, CompassRose.CompassType.FOUR_POINT));
        // Sixteen-point sectors are 22.5 degrees wide, so 11.25 starts NorthNorthEast and -11.26,
        // normalised to 348.74, lands in NorthNorthWest.
        assertEquals(Bearing.NorthNorthEast, CompassRose.getBearing(11.25, CompassRose.CompassType.SIXTEEN_POINT));
        assertEquals(Bearing.NorthNorthWest, CompassRose.getBearing(-11.26, CompassRose.CompassType.SIXTEEN_POINT));
    }

    @Test
    public void bearingFromFullNameOnly() {
        // Only full names parse, such as a spaced lower-case form or the toString value; an
        // abbreviation or null gives null.
        assertEquals(Bearing.NorthEast, Bearing.fromString("north east"));
        assertEquals(Bearing.SouthSouthWest, Bearing.fromString(Bearing.SouthSouthWest.toString()));
        assertNull(Bearing.fromString("NE"));
        assertNull(Bearing.fromString(null));
    }
}
