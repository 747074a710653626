package com.dorrora.twenty20.sdk.vehicledevice;

import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Encapsulates the JBUS API's vehicle information.
 *
 * @see VehicleDeviceManager#getVehicleDeviceInfo()
 */
public class VehicleDeviceInfo implements Serializable, VehicleInfoInterface {
    /**
     * Coordinates are kept as E7 integers. Dividing by this float scale gives degrees with only
     * about seven significant digits, so the integer getters keep more precision than the float
     * ones. Example: 476062000 / 1e7f is about 47.6062.
     */
    public static final float LATLONG_SCALE_FACTOR = 1e7f;
    // in mm/sec == 3mph
    static final int DEFAULT_IN_MOTION_SPEED_THRESHOLD = 1341;
    /**
     * This is the upper bound for the in-motion threshold. 2240 mm/s is about 5.0 mph (2240 ×
     * 0.00223693629 ≈ 5.01). The default of 1341 mm/s works out to about 3.0 mph.
     */
    private static final int MAX_IN_MOTION_SPEED_THRESHOLD = 2240;

    // Position bitmask constants
    public static final int MOTION_STOP_START_MASK = 1 << 10;
    /**
     * Bit 13 (value 8192) of positionBitmask. When it is set, engine power is on and
     * isVehicleMoving can return true.
     */
    public static final int POWER_ON_MASK = 1 << 13;
    /**
     * Bit 15 (value 32768). When it is set, speed and odometer come from the engine. When it is
     * clear, the engine-only odometer getters return 0.
     */
    public static final int SPEED_ODOMETER_SOURCE_MASK = 1 << 15;
    /**
     * Multiply mm/s by this to get mph, or divide mph by it to get mm/s. Example: 26822 mm/s ×
     * 0.00223693629 ≈ 60.0 mph.
     */
    public static final double MMPSEC_TO_MPH_CONVERSION_FACTOR = 0.00223693629;
    public static final int DEFAULT_IN_MOTION_SPEED_THRESHOLD_MPH = 3;
    /**
     * Every field starts at zero or false, except the threshold. An instance from the no-arg
     * constructor therefore reports an invalid location, not connected and engine off.
     */
    private long deviceId;
    /**
     * Latitude in E7 format (multiplied by 10,000,000).
     */
    private int latitudeE7;

    /**
     * @return The device id formatted as a string.
     */
    @NonNull
    public String getUniqueVehicleId() {
        return Long.toString(deviceId);
    }

    /**
     * @return The device id (VID).
     */
    public long getDeviceId() {
        return deviceId;
    }

    @Override
    public long getUTCTimestamp() {
        return utcTimestamp;
    }

    /**
     * @return Latitude in E7 format (multiplied by 10,000,000).
     */
    @Override
    public int getLatitudeE7() {
        return latitudeE7;
    }

    @Override
    public float getLatitude() {
        // Converts E7 to degrees. Example: -1223321000 gives about -122.3321.
        return latitudeE7 / LATLONG_SCALE_FACTOR;
    }

    @Override
    public int getLongitudeE7() {
        return longitudeE7;
    }

    @Override
    public float getLongitude() {
        return longitudeE7 / LATLONG_SCALE_FACTOR;
    }

    public synchronized void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public synchronized void setLatitudeE7(int latitudeE7) {
        this.latitudeE7 = latitudeE7;
    }

    @Override
    public synchronized void setLongitudeE7(int longitudeE7) {
        this.longitudeE7 = longitudeE7;
    }

    /**
     * @return The odometer reading rounded to whole miles.
     */
    public long getOdometerMiles() {
        // Uses 1609.344 meters per mile and rounds to the nearest mile. Example: 2414 m is 1.49998
        // mi, which becomes 1.
        return Math.round(getOdometerMeters() / DistanceUnits.METERS_PER_MILE);
    }

    /**
     * @return The odometer reading in miles, rounded to tenths of a mile.
     */
    public double getOdometerMilesTenths() {
        // Rounds at one decimal place. Example: 2414 m gives round(14.9998) = 15, which becomes
        // 1.5.
        return Math.round(10.0 * (getOdometerMeters() / DistanceUnits.METERS_PER_MILE)) / 10.0;
    }

    /**
     * Longitude in E7 format (multiplied by 10,000,000).
     * A negative value represents longitudes West of the prime meridian.
     */
    private int longitudeE7;

    /**
     * @return The odometer reading in whole miles if sourced from the engine, otherwise 0.
     */
    public long getOdometerMilesFromEngine() {
        // A non-engine odometer yields 0, which cannot be told apart from a true zero reading.
        return isSpeedAndOdometerFromEngine() ? getOdometerMiles() : 0;
    }

    /**
     * UTC timestamp in seconds.
     */
    private long utcTimestamp;
    /**
     * Speed in mm/s.
     */
    private long speed;

    /**
     * @return The current speed in units of mm/s (Millimeters per second).
     * @see #getSpeedInMph()
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * @return The speed in miles-per-hour.
     * @see #getSpeed()
     * @see #setSpeedInMph(float)
     */
    public long getSpeedInMph() {
        // Rounds to the nearest whole mph. Example: 1341 mm/s gives 3.
        return Math.round(speed * MMPSEC_TO_MPH_CONVERSION_FACTOR);
    }

    /**
     * The current heading, where north is 0 degrees and increasing toward east,
     * in units of hundredths of a degree.
     */
    private int heading;

    /**
     * @return The heading in hundredths of a degree.
     */
    public int getHeading() {
        return heading;
    }

    /**
     * @return The heading in decimal degrees.
     */
    public float getHeadingInDecimalDegrees() {
        // Example: 9000 hundredths gives 90.0 degrees (east).
        return heading / 100.0f;
    }

    /**
     * The odometer reading, in units of meters.
     */
    private long odometerMeters;

    /**
     * @return Returns the Odometer in meters.
     * @see #getOdometerMiles()
     */
    @Override
    public long getOdometerMeters() {
        return odometerMeters;
    }

    /**
     * Status bits, see the *_MASK constants.
     */
    private int positionBitmask;

    /**
     * The bitmask field (useful for masking off or on individual bits)
     */
    public int getPositionBitmask() {
        return positionBitmask;
    }

    /**
     * Speed calculation updates the device speed.
     *
     * @see #getSpeed()
     */
    public synchronized void setSpeed(final long speed) {
        this.speed = speed;
    }

    /**
     * Speed calculation updates the device speed.
     *
     * @see #getSpeedInMph()
     * @see #getSpeed()
     */
    public synchronized void setSpeedInMph(float speedInMph) {
        // speed is in mph and convert it to mm/s
        speed = (long) (speedInMph / MMPSEC_TO_MPH_CONVERSION_FACTOR);
    }

    /**
     * 1 km/h is 1,000,000 mm per 3600 s, about 277.78 mm/s. The cast truncates, so 100 km/h is
     * stored as 27777 mm/s.
     */
    public void setSpeedInKMph(float speedInKMph) {
        // speed is in kmph and convert it to mm/s
        speed = (long) (speedInKMph * (1000 * 1000f / (TimeUnit.HOURS.toSeconds(1))));
    }

    /**
     * Heading calculation updates the device heading.
     */
    public synchronized void setHeading(final int heading) {
        this.heading = heading;
    }

    /**
     * Odometer calculation updates the device odometer as read from engine or JBus.
     *
     * @see #getOdometerMeters()
     */
    @Override
    public synchronized void setOdometerMeters(final long odometerMeters) {
        this.odometerMeters = odometerMeters;
    }

    /**
     * Position calculation updates the positionBitmask.
     */
    public synchronized void setPositionBitmask(final int positionBitmask) {
        this.positionBitmask = positionBitmask;
    }

    /**
     * @return Whether the vehicle is currently in motion.  This will be true if engine power is on and speed is above
     * the current in-motion threshold.
     * @see #setInMotionSpeedThresholdMillimetersPerSecond(int)
     */
    public boolean isVehicleMoving() {
        // A speed exactly equal to the threshold counts as moving. With engine power off, the
        // vehicle is never moving, whatever the speed.
        return isEnginePowerOn() && speed >= getInMotionSpeedThresholdMillimetersPerSecond();
    }

    /**
     * @return Whether engine power is currently on.
     */
    public boolean isEnginePowerOn() {
        return (positionBitmask & POWER_ON_MASK) != 0;
    }

    /**
     * @return Whether the speed and odometer are sourced from engine or JBus.
     */
    @Override
    public boolean isSpeedAndOdometerFromEngine() {
        return (positionBitmask & SPEED_ODOMETER_SOURCE_MASK) != 0;
    }

    /**
     * @return Whether getLatitude() and getLongitude() are valid for consumption.
     */
    @Override
    public boolean isLocationValid() {
        // Coordinates of exactly 0,0 are treated as no fix. A zero on only one axis still counts
        // as valid, provided the GPS link is up.
        return getGPSLinkStatus() && (getLatitudeE7() != 0 || getLongitudeE7() != 0);
    }

    /**
     * @return true when the device is connected.
     */
    public boolean isConnected() {
        return isConnected;
    }

    private long deviceIdLastUpdatedTimestamp;
    private long gpsLastUpdatedTimestamp;
    private boolean gpsLinkStatus;
    private long gsmLastUpdatedTimestamp;
    private boolean gsmLinkStatus;
    private boolean isConnected;
    private int inMotionSpeedThreshold = DEFAULT_IN_MOTION_SPEED_THRESHOLD;

    /**
     * Timestamp of the last change of the vehicle moving state.
     */
    @Nullable
    private Long lastVehicleMovingChangeTimestamp;

    /**
     * @return Amount of time that has passed since last getting a time from device
     */
    public long getTimeSinceDeviceIdLastUpdated() {
        // Math.abs keeps the result non-negative when the stored stamp is ahead of the clock. A
        // stamp of 0, which is the default, yields the full current epoch time in ms.
        return Math.abs(System.currentTimeMillis() - deviceIdLastUpdatedTimestamp);
    }

    /**
     * Sets the timestamp for when you last got a device ID. Helper method to manually adjust the timestamp of when you
     * last got a device ID.
     *
     * @param deviceIdLastUpdatedTimestamp the timestamp to set for when you last got a device id
     */
    public synchronized void setDeviceIdLastUpdatedTimestamp(final long deviceIdLastUpdatedTimestamp) {
        // Stores the stamp as given. updateConnectedStatus, by contrast, stamps the current time.
        this.deviceIdLastUpdatedTimestamp = deviceIdLastUpdatedTimestamp;
    }

    /**
     * @return Last time you got a device ID
     */
    public long getDeviceIdLastUpdatedTimestamp() {
        return deviceIdLastUpdatedTimestamp;
    }

    /**
     * Sets whether the device is connected
     *
     * @param isConnected whether the device is connected
     */
    private synchronized void setIsConnected(final boolean isConnected) {
        // Changes only the flag. deviceIdLastUpdatedTimestamp keeps its value, so fromCursor can
        // restore the two independently.
        this.isConnected = isConnected;
    }

    /**
     * Update the connection status of the device
     *
     * @param isConnected whether you're connected
     */
    public synchronized void updateConnectedStatus(final boolean isConnected) {

        // The stamp advances on every call, even when the connected state does not change.
        deviceIdLastUpdatedTimestamp = System.currentTimeMillis();
        this.isConnected = isConnected;
    }

    /**
     * Gets the last time that the GPS was updated.
     *
     * @return GPS's last update timestamp
     */
    public long getGPSLastUpdatedTimestamp() {
        return gpsLastUpdatedTimestamp;
    }

    /**
     * Update the timestamp of the last GPS update.
     *
     * @param gpsLastUpdatedTimestamp the timestamp of the last GPS update.
     */
    public synchronized void setGPSLastUpdatedTimestamp(final long gpsLastUpdatedTimestamp) {
        this.gpsLastUpdatedTimestamp = gpsLastUpdatedTimestamp;
    }

    /**
     * Gets the amount of time that has passed since the last GPS update.
     *
     * @return the milliseconds that have passed since the GPS's last update.
     */
    public long getTimeSinceGPSLastUpdated() {
        return Math.abs(System.currentTimeMillis() - gpsLastUpdatedTimestamp);
    }

    /**
     * Sets the GPS status.
     *
     * @param gpsLinkStatus true if the GPS is turned on.
     */
    public synchronized void setGPSLinkStatus(final boolean gpsLinkStatus) {
        this.gpsLinkStatus = gpsLinkStatus;
    }

    /**
     * @return the status of the GPS.
     */
    @Override
    public boolean getGPSLinkStatus() {
        return gpsLinkStatus;
    }

    /**
     * Updates the GPS link status.
     */
    public synchronized void updateGPSLinkStatus(final boolean gpsLinkStatus) {
        // The stamp advances on every call, even when the link state does not change.
        gpsLastUpdatedTimestamp = System.currentTimeMillis();
        this.gpsLinkStatus = gpsLinkStatus;
    }


    /**
     * Gets the last time that the GSM was updated.
     *
     * @return GSM's last update timestamp
     */
    public long getGSMLastUpdatedTimestamp() {
        return gsmLastUpdatedTimestamp;
    }

    /**
     * Update the timestamp of the last GSM update.
     */
    public synchronized void setGSMLastUpdatedTimestamp(final long gsmLastUpdatedTimestamp) {
        this.gsmLastUpdatedTimestamp = gsmLastUpdatedTimestamp;
    }

    /**
     * Gets the amount of time that has passed since the last GSM update.
     *
     * @return the milliseconds that have passed since the GSM's last update.
     */
    public long getTimeSinceGSMLastUpdated() {
        return Math.abs(System.currentTimeMillis() - gsmLastUpdatedTimestamp);
    }

    /**
     * Sets the GSM status.
     */
    public synchronized void setGSMLinkStatus(final boolean gsmLinkStatus) {
        this.gsmLinkStatus = gsmLinkStatus;
    }

    /**
     * Get the link status of the GSM for the device
     *
     * @return true when the GSM is active
     */
    public boolean getGSMLinkStatus() {
        return gsmLinkStatus;
    }

    /**
     * Updates the GSM status.
     */
    public synchronized void updateGSMLinkStatus(final boolean gsmLinkStatus) {
        // The stamp advances on every call, even when the link state does not change.
        gsmLastUpdatedTimestamp = System.currentTimeMillis();
        this.gsmLinkStatus = gsmLinkStatus;
    }

    /**
     * Gets the last in motion threshold value.
     * <p>
     * Please refer to {@link #setInMotionSpeedThresholdMillimetersPerSecond(int)} for more information.
     * </p>
     *
     * @return the in motion threshold (mm/sec).
     */
    public int getInMotionSpeedThresholdMillimetersPerSecond() {
        return inMotionSpeedThreshold;
    }

    /**
     * Sets the in motion threshold used to determine whether the device (e.g., vehicle) is in motion. Values outside
     * the range (0, 2240] are ignored.
     *
     * @param inMotionSpeedThreshold The in motion threshold (mm/sec).
     */
    public synchronized void setInMotionSpeedThresholdMillimetersPerSecond(
        int inMotionSpeedThreshold
    ) {
        // Zero, negative values and anything above 2240 are silently ignored and the previous
        // value is kept. 2240 itself is accepted.
        if (inMotionSpeedThreshold > 0 && inMotionSpeedThreshold <= MAX_IN_MOTION_SPEED_THRESHOLD) {
            this.inMotionSpeedThreshold = inMotionSpeedThreshold;
        }
    }

    /**
     * Builds an instance from the cursor's current row. A boolean column counts as true only when
     * it holds exactly 1. The threshold goes through its range-checked setter, so an out-of-range
     * stored value leaves the default of 1341. lastVehicleMovingChangeTimestamp is not read and
     * stays null.
     */
    @NonNull
    public static VehicleDeviceInfo fromCursor(@NonNull final Cursor c) {
        final VehicleDeviceInfo result = new VehicleDeviceInfo();
        result.setDeviceId(c.getLong(c.getColumnIndex(VehicleDeviceManager.Columns.COL_DEVICE_ID)));
        result.setLatitudeE7(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_LATITUDE_E7)));
        result.setLongitudeE7(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_LONGITUDE_E7)));
        result.setUTCTimestamp(c.getLong(c.getColumnIndex(VehicleDeviceManager.Columns.COL_UTC_TIMESTAMP)));
        result.setSpeed(c.getLong(c.getColumnIndex(VehicleDeviceManager.Columns.COL_SPEED)));
        result.setHeading(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_HEADING)));
        result.setOdometerMeters(c.getLong(c.getColumnIndex(VehicleDeviceManager.Columns.COL_ODOMETER_METERS)));
        result.setPositionBitmask(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_POSITION_BITMASK)));
        result.setGPSLastUpdatedTimestamp(c.getLong(c.getColumnIndex(VehicleDeviceManager.Columns.COL_GPS_LAST_UPDATED_TIMESTAMP)));
        result.setGPSLinkStatus(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_GPS_LINK_STATUS)) == 1);
        result.setGSMLastUpdatedTimestamp(c.getLong(c.getColumnIndex(VehicleDeviceManager.Columns.COL_GSM_LAST_UPDATED_TIMESTAMP)));
        result.setGSMLinkStatus(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_GSM_LINK_STATUS)) == 1);
        result.setDeviceIdLastUpdatedTimestamp(c.getLong(c.getColumnIndex(VehicleDeviceManager.Columns.COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP)));
        // Uses the private setter so that the stored deviceIdLastUpdatedTimestamp, read just
        // above, is not replaced with the current time.
        result.setIsConnected(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_IS_CONNECTED)) == 1);
        result.setInMotionSpeedThresholdMillimetersPerSecond(c.getInt(c.getColumnIndex(VehicleDeviceManager.Columns.COL_IN_MOTION_SPEED_THRESHOLD)));
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return "Is Connected:" + isConnected() + ", DeviceId:" + deviceId + ", getGPSLinkStatus:"
               + getGPSLinkStatus() + ", isVehicleMoving:" + isVehicleMoving() + ", Coord:"
               + latitudeE7 + "/" + longitudeE7 + ", UTC Timestamp:" + utcTimestamp + ", Speed:"
               + speed + ", Odometer:" + odometerMeters + ", Heading:" + heading + ", Bitmask:"
               + positionBitmask + ", JBus Source:" + isSpeedAndOdometerFromEngine()
               + ", Engine On:" + isEnginePowerOn() + ", In Motion Threshold:"
               + inMotionSpeedThreshold;
    }

    /**
     * Null until set. fromCursor never sets it.
     */
    @Nullable
    public Long getLastVehicleMovingChangeTimestamp() {
        return lastVehicleMovingChangeTimestamp;
    }

    public void setLastVehicleMovingChangeTimestamp(
        @Nullable Long lastVehicleMovingChangeTimestamp
    ) {
        this.lastVehicleMovingChangeTimestamp = lastVehicleMovingChangeTimestamp;
    }

    @NonNull
    public Location toLocation() {
        Location output = new Location(LocationManager.GPS_PROVIDER);
        output.setSpeed(this.speed / 1000f);
        output.setLatitude(this.getLatitude());
        output.setLongitude(this.getLongitude());
        output.setBearing(this.getHeadingInDecimalDegrees());
        // Fixed accuracy in meters.
        output.setAccuracy(107);
        // Converts UTC seconds to the milliseconds that Location expects.
        output.setTime(this.getUTCTimestamp() * 1000);

        return output;
    }

    public void setLatitude(float latitude) {
        // The cast truncates toward zero. ±180 degrees becomes ±1,800,000,000, which fits in an
        // int.
        latitudeE7 = (int) (latitude * LATLONG_SCALE_FACTOR);
    }


    public void setLongitude(float longitude) {
        longitudeE7 = (int) (longitude * LATLONG_SCALE_FACTOR);
    }

    @Override
    public long getOdometerMilesConsiderIsSpeedAndOdometerFromEngine() {
        return isSpeedAndOdometerFromEngine() ? getOdometerMiles() : 0;
    }

    @NonNull
    public String getCoord() {
        return getLatitude() + "," + getLongitude();
    }

    @Override
    @NonNull
    public Date getTimestamp() {
        // Converts seconds to milliseconds. Example: 1 becomes 1000 ms after the epoch.
        return new Date(utcTimestamp * 1000);
    }

    @Override
    public synchronized void setUTCTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    public void setOdometerMiles(float odometer) {
        // Math.ceil rounds meters up, so 1.0 mile is stored as 1610 m. getOdometerMiles on that
        // value still returns 1.
        odometerMeters = (long) Math.ceil(odometer * DistanceUnits.METERS_PER_MILE);
    }

    /**
     * @return The current heading as a bearing (e.g. north, east)
     */
    @Nullable
    public Bearing getBearing() {
        return CompassRose.getBearingForDefaultCompass(getHeadingInDecimalDegrees());
    }
}
