/*
 * Declares the location, timestamp and odometer accessors that VehicleDeviceInfo implements, with
 * coordinates given both as E7 integers and as degrees.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.support.annotation.NonNull;

import java.util.Date;

public interface VehicleInfoInterface {
    long getOdometerMeters();

    /**
     * VehicleDeviceInfo returns whole miles here only when the engine-source bit is set, and 0
     * otherwise.
     */
    long getOdometerMilesConsiderIsSpeedAndOdometerFromEngine();

    int getLongitudeE7();

    int getLatitudeE7();

    float getLongitude();

    float getLatitude();

    boolean getGPSLinkStatus();

    long getUTCTimestamp();

    @NonNull
    Date getTimestamp();

    boolean isSpeedAndOdometerFromEngine();

    boolean isLocationValid();

    void setUTCTimestamp(long utcTimestamp);

    void setLatitudeE7(int latitudeE7);

    void setLongitudeE7(int longitudeE7);

    void setOdometerMeters(long odometerMeters);
}
