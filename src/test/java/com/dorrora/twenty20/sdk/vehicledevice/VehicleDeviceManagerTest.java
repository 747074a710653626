/*
 * Checks how VehicleDeviceManager reads vehicle rows from a ShellProvider registered under the
 * real or the mock uri. Each test writes rows through putRow, builds a manager on the application
 * context, and checks the parsed VehicleDeviceInfo, the odometer shortcut, the choice between real
 * and mock source, and the blank result or exception when no row answers.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dorrora.twenty20.stubs.ShellProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleDeviceManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a ShellProvider for the uri's authority and inserts one row; every known column is
     * first set to 1 so none is missing, then the columns under test get specific values.
     */
    private void putRow(Uri uri, long deviceId, int bitmask, int mockOn) {
        ShellProvider.register(context, uri.getAuthority());
        ContentValues row = new ContentValues();
        for (String column : VehicleDeviceManager.Columns.ALL) {
            row.put(column, 1);
        }
        row.put(VehicleDeviceManager.Columns.COL_DEVICE_ID, deviceId);
        // 16093 m is 10 miles, counted only when the bitmask has the source bit.
        row.put(VehicleDeviceManager.Columns.COL_ODOMETER_METERS, 16093L);
        row.put(VehicleDeviceManager.Columns.COL_SPEED, 26822L);
        // 27000 hundredths of a degree is 270, which maps to West.
        row.put(VehicleDeviceManager.Columns.COL_HEADING, 27000);
        row.put(VehicleDeviceManager.Columns.COL_POSITION_BITMASK, bitmask);
        // Speed 26822 is above this threshold of 2000, so with the power-on bit the row reads as
        // moving.
        row.put(VehicleDeviceManager.Columns.COL_IN_MOTION_SPEED_THRESHOLD, 2000);
        row.put(VehicleDeviceManager.Columns.COL_IS_MOCK_ON, mockOn);
        context.getContentResolver().insert(uri, row);
    }

    @Test
    public void readsVehicleDeviceInfo() throws Exception {
        int engine = VehicleDeviceInfo.POWER_ON_MASK | VehicleDeviceInfo.SPEED_ODOMETER_SOURCE_MASK;
        putRow(VehicleDeviceManager.URI, 9001L, engine, 0);
        VehicleDeviceManager manager = new VehicleDeviceManager(context);

        VehicleDeviceInfo info = manager.getVehicleDeviceInfoOrThrow();

        assertEquals(9001L, info.getDeviceId());
        assertTrue(info.isConnected());
        assertTrue(info.isVehicleMoving());
        assertEquals(2000, info.getInMotionSpeedThresholdMillimetersPerSecond());
        assertEquals(Bearing.West, info.getBearing());
        assertEquals(10L, manager.getOdometerMiles());
    }

    @Test
    public void odometerIsZeroWhenNotFromEngine() {
        putRow(VehicleDeviceManager.URI, 9001L, VehicleDeviceInfo.POWER_ON_MASK, 0);
        assertEquals(0L, new VehicleDeviceManager(context).getOdometerMiles());
    }

    @Test
    public void usesMockOnlyWhenInstalledAndOn() throws Exception {
        putRow(VehicleDeviceManager.URI, 1L, 0, 0);
        // The mock row's mock-on column is 0, so the real device id 1 is read.
        putRow(VehicleDeviceManager.URI_MOCK, 2L, 0, 0);
        VehicleDeviceManager manager = new VehicleDeviceManager(context);
        assertEquals(1L, manager.getVehicleDeviceInfoOrThrow().getDeviceId());

        // Once a mock row has mock-on set, the mock provider is read instead.
        putRow(VehicleDeviceManager.URI_MOCK, 3L, 0, 1);
        assertEquals(3L, manager.getVehicleDeviceInfoOrThrow().getDeviceId());

        // register lists each provider under a package named after its authority, hence this
        // ComponentName; once the mock provider no longer resolves, the manager falls back to the
        // real uri.
        shadowOf(context.getPackageManager()).removeProvider(
                new ComponentName(VehicleDeviceManager.URI_MOCK.getAuthority(), ShellProvider.class.getName()));
        assertEquals(1L, manager.getVehicleDeviceInfoOrThrow().getDeviceId());
    }

    @Test
    public void blankInfoOrExceptionWhenNothingAnswers() {
        VehicleDeviceManager manager = new VehicleDeviceManager(context);

        // With no provider registered, getVehicleDeviceInfo gives a blank info with zero id and
        // false flags and getOdometerMiles gives 0, while the throwing variant raises.
        VehicleDeviceInfo blank = manager.getVehicleDeviceInfo();
        assertEquals(0L, blank.getDeviceId());
        assertFalse(blank.isConnected());
        assertFalse(blank.getGPSLinkStatus());
        assertEquals(0L, manager.getOdometerMiles());
        assertThrows(VehicleDeviceManager.VehicleDeviceInfoUnavailableException.class,
                manager::getVehicleDeviceInfoOrThrow);

        // A provider that answers with no rows still counts as unavailable.
        ShellProvider.register(context, VehicleDeviceManager.URI.getAuthority());
        assertThrows(VehicleDeviceManager.VehicleDeviceInfoUnavailableException.class,
                manager::getVehicleDeviceInfoOrThrow);
    }
}
