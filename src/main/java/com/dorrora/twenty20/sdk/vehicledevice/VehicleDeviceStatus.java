/*
 * Declares string names for intent actions about cellular and GPS status, vehicle motion, device
 * changes, engine power, bearing and TCU connection, plus the extra keys for their values. The
 * interface has no methods, so it serves only as a shared home for these constants.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

public interface VehicleDeviceStatus {
    String ACTION_CELLULAR_STATUS_ACTIVE = "com.dorrora.twenty20.vehicle.intent.action.CELLULAR_STATUS_ACTIVE";
    String ACTION_CELLULAR_STATUS_INACTIVE = "com.dorrora.twenty20.vehicle.intent.action.CELLULAR_STATUS_INACTIVE";
    String ACTION_GPS_STATUS_ACTIVE = "com.dorrora.twenty20.vehicle.intent.action.GPS_STATUS_ACTIVE";
    String ACTION_GPS_STATUS_INACTIVE = "com.dorrora.twenty20.vehicle.intent.action.GPS_STATUS_INACTIVE";
    /**
     * The motion, engine power, bearing and TCU actions are each followed by an EXTRA_ key named
     * for the value that goes with them.
     */
    String ACTION_VEHICLE_MOTION = "com.dorrora.twenty20.vehicle.intent.action.VEHICLE_MOTION";
    String EXTRA_IS_VEHICLE_MOVING = "com.dorrora.twenty20.vehicle.intent.extra.IS_VEHICLE_MOVING";
    String ACTION_DEVICE_CHANGED = "com.dorrora.twenty20.vehicle.intent.action.DEVICE_CHANGED";
    String ACTION_ENGINE_POWER_STATUS_CHANGED = "com.dorrora.twenty20.vehicle.intent.action.ENGINE_POWER_STATUS_CHANGED";
    String EXTRA_ENGINE_POWER_STATUS = "com.dorrora.twenty20.vehicle.intent.extra.ENGINE_POWER_STATUS";
    String ACTION_BEARING_CHANGED = "com.dorrora.twenty20.vehicle.intent.action.BEARING_CHANGED";
    String EXTRA_BEARING = "com.dorrora.twenty20.vehicle.intent.extra.BEARING";
    String ACTION_TCU_CONNECTION_EVENT = "com.dorrora.twenty20.vehicle.intent.action.TCU_CONNECTION_EVENT";
    String EXTRA_TCU_CONNECTION_STATE = "com.dorrora.twenty20.vehicle.intent.extra.TCU_CONNECTION_STATE";
}
