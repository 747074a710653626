package com.dorrora.twenty20.sdk.vehicledevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.CursorVisitorContentResolver;

/**
 * The primary entry-point to the JBUS API.
 */
public class VehicleDeviceManager {
    public static final String TAG = "VehicleDeviceManager";
    /**
     * The mock provider is queried first, and only when it is installed. Its data is used only
     * when its row reports isMockOn as 1.
     */
    public static final Uri URI_MOCK = Uri.parse("content://com.dorrora.twenty20.vehicle.mock/deviceInfo");
    public static final Uri URI = Uri.parse("content://com.dorrora.twenty20.vehicle/deviceInfo");

    public interface Columns {
        String COL_DEVICE_ID = "deviceId";
        String COL_LATITUDE_E7 = "latitudeE7";
        String COL_LONGITUDE_E7 = "longitudeE7";
        String COL_UTC_TIMESTAMP = "utcTimestamp";
        String COL_SPEED = "speed";
        String COL_HEADING = "heading";
        String COL_ODOMETER_METERS = "odometerMeters";
        String COL_POSITION_BITMASK = "positionBitmask";
        String COL_GPS_LAST_UPDATED_TIMESTAMP = "gpsLastUpdatedTimestamp";
        String COL_GPS_LINK_STATUS = "gpsLinkStatus";
        String COL_GSM_LAST_UPDATED_TIMESTAMP = "gsmLastUpdatedTimestamp";
        String COL_GSM_LINK_STATUS = "gsmLinkStatus";
        String COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP = "deviceIdLastUpdatedTimestamp";
        String COL_IS_CONNECTED = "isConnected";
        String COL_IN_MOTION_SPEED_THRESHOLD = "inMotionSpeedThreshold";
        String COL_IS_MOCK_ON = "isMockOn";
        /**
         * Names must match the provider's column names. isMockOn is read only by the cursor
         * visitor; fromCursor ignores it.
         */
        String[] ALL = {
            COL_DEVICE_ID, COL_LATITUDE_E7, COL_LONGITUDE_E7, COL_UTC_TIMESTAMP, COL_SPEED,
            COL_HEADING, COL_ODOMETER_METERS, COL_POSITION_BITMASK, COL_GPS_LAST_UPDATED_TIMESTAMP,
            COL_GPS_LINK_STATUS, COL_GSM_LAST_UPDATED_TIMESTAMP, COL_GSM_LINK_STATUS, COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP,
            COL_IS_CONNECTED, COL_IN_MOTION_SPEED_THRESHOLD, COL_IS_MOCK_ON
        };
    }

    @NonNull
    private final Context context;
    @NonNull
    private final PackageManager packageManager;

    /**
     * Constructor.
     *
     * @param context The Context.
     */
    public VehicleDeviceManager(@NonNull Context context) {
        // Use the application's context to prevent leaks.
        this.context = context.getApplicationContext();
        // Use the application's package manager.
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * @return Returns the Context.
     */
    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * @return Returns the last reported JBUS vehicle information.  Since this value is sourced from the TCU
     * our
     * upstream source is not guaranteed to always up.  If the information is unavailable a default
     * object is returned.
     * @see VehicleDeviceInfoUnavailableException
     */
    @NonNull
    public VehicleDeviceInfo getVehicleDeviceInfo() {
        // On failure this returns a blank instance: all zeros, GPS link down, not connected,
        // default threshold. Callers cannot tell it from a real zero reading; use
        // getVehicleDeviceInfoOrThrow for that.
        try {
            return getVehicleDeviceInfoOrThrow();
        } catch (VehicleDeviceInfoUnavailableException e) {
            // Log so we don't forget about it, but don't act.
            Log.w(TAG, "Returning dummy object due to exception.", e);
            return new VehicleDeviceInfo();
        }
    }

    /**
     * Returns the last reported JBUS vehicle information.  Since this value is sourced from the TCU
     * our
     * upstream source is not guaranteed to always up.  If this method throws an exception then the
     * JBUS information is unknown.
     *
     * @see VehicleDeviceInfoUnavailableException
     */
    @NonNull
    public synchronized VehicleDeviceInfo getVehicleDeviceInfoOrThrow() throws VehicleDeviceInfoUnavailableException {
        // Calls on the same manager run one at a time, because the method is synchronized.
        VehicleInfoCursorVisitor cursorVisitor = null;

        if (packageManager.resolveContentProvider(URI_MOCK.getAuthority(), 0) != null) {
            // First check the mock content provider and see if the mock is on.
            cursorVisitor = new VehicleInfoCursorVisitor();
            cursorVisitor.execute(context, URI_MOCK);
        }

        // If the mock query fails or returns no row, mockIsOn stays false. The real provider is
        // then queried and the mock's error is discarded.
        if (cursorVisitor == null || !cursorVisitor.mockIsOn) {
            // If the mock is off *or* if the mock content provider wasn't found use the real
            // content provider.  To the caller the distinction is transparent.
            cursorVisitor = new VehicleInfoCursorVisitor();
            cursorVisitor.execute(context, URI);
        }
        // Only the last visitor's result or error reaches the caller.
        return cursorVisitor.getOutput();
    }

    /**
     * Returns 0 both when the odometer is not engine-sourced and when the info is unavailable,
     * because the blank instance has a zero bitmask.
     */
    public long getOdometerMiles() {
        VehicleDeviceInfo vehicleDeviceInfo = getVehicleDeviceInfo();
        if (vehicleDeviceInfo.isSpeedAndOdometerFromEngine()) {
            return vehicleDeviceInfo.getOdometerMiles();
        }
        return 0;
    }

    private static class VehicleInfoCursorVisitor extends CursorVisitorContentResolver {
        boolean mockIsOn = false;
        @Nullable
        private VehicleDeviceInfo info = null;
        @Nullable
        private Exception exception = null;

        @Override
        protected void visit(@NonNull Cursor cursor) {
            // Each visit overwrites both fields with the row being visited.
            this.info = VehicleDeviceInfo.fromCursor(cursor);
            this.mockIsOn = cursor.getInt(cursor
                                              .getColumnIndex(VehicleDeviceManager.Columns.COL_IS_MOCK_ON)) == 1;
        }

        @Override
        protected void onException(Exception ex) {
            this.exception = ex;
        }

        @NonNull
        public VehicleDeviceInfo getOutput() throws VehicleDeviceInfoUnavailableException {
            // A recorded exception takes precedence over any info already read.
            if (exception != null) {
                throw new VehicleDeviceInfoUnavailableException(exception);
            }
            // If no row was visited, no info exists, and the info is reported as unavailable.
            if (info == null) {
                throw new VehicleDeviceInfoUnavailableException("Output was null");
            }
            return info;
        }
    }

    /**
     * Indicates the JBUS vehicle information is not available, either because the JBUS upstream
     * source (TCU)
     * is not reporting or device does not have a TCU.
     */
    public static class VehicleDeviceInfoUnavailableException extends Exception {
        public VehicleDeviceInfoUnavailableException(Throwable t) {
            super(t);
        }

        public VehicleDeviceInfoUnavailableException(String s) {
            super(s);
        }
    }
}
