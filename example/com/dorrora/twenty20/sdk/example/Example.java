/*
 * Runs the SDK's managers and tiles against rows held by ShellProvider under Robolectric, and
 * prints what they return. run() first writes the shell's rows (putInShellData) and registers a
 * receiver for tile broadcasts (listenForTiles). Only then does it read the organization, asset,
 * drivers and vehicle through the managers, so every query finds its row. The three tile
 * subclasses at the end build RemoteViews that send() broadcasts to that receiver. main() lets the
 * class run as a plain program by driving JUnit itself.
 */
package com.dorrora.twenty20.sdk.example;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.widget.RemoteViews;

import com.dorrora.twenty20.sdk.deviceprofile.AssetInfo;
import com.dorrora.twenty20.sdk.deviceprofile.DeviceProfileManager;
import com.dorrora.twenty20.sdk.deviceprofile.OrganizationProfile;
import com.dorrora.twenty20.sdk.driver.DriverProfile;
import com.dorrora.twenty20.sdk.driver.DriverProfileManager;
import com.dorrora.twenty20.sdk.driver.Drivers;
import com.dorrora.twenty20.sdk.driver.HomeTerminal;
import com.dorrora.twenty20.sdk.tiles.NavTile;
import com.dorrora.twenty20.sdk.tiles.ShellTile;
import com.dorrora.twenty20.sdk.tiles.ShellTilePlusSecondary;
import com.dorrora.twenty20.sdk.tiles.ShellTileSecondary;
import com.dorrora.twenty20.sdk.utils.HardwareUtils;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceInfo;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceManager;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceStatus;
import com.dorrora.twenty20.stubs.ShellProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK at work as an app on the device uses it. Robolectric is the Android host (JUnit's runner
 * starts it), the stand-in provider of stubs/ serves the shell's data, and run() does the rest of
 * the shell's part. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * JUnitCore runs run() under the Robolectric runner named on the class. Each failure's stack
     * trace goes to standard error, and the process exits with 1 if any test failed, 0 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Example.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // Both setup steps come first: the managers below query the rows written here, and the
        // receiver has to be registered before the tiles broadcast or their intents would go
        // unseen.
        putInShellData(context);
        listenForTiles(context);

        DeviceProfileManager deviceProfileManager = new DeviceProfileManager(context);
        OrganizationProfile org = deviceProfileManager.getOrganizationProfile();
        System.out.println("Organization: " + org.getCustomerName() + ", DOT " + org.getDotNumber()
                + ", units " + org.getDistanceUnits());
        System.out.println("Address:\n" + org.getFormattedCustomerAddress());
        AssetInfo asset = deviceProfileManager.getAssetInfo();
        // Length and weight are the 7.5 and 36000 put in the asset_info row; the "m" and "kg"
        // labels are only text in this line.
        System.out.println("Asset: " + asset.assetNumber + ", " + asset.type + " by " + asset.manufacturer
                + ", VIN " + asset.vin + ", plate " + asset.licensePlateNum + " (" + asset.jurisdiction + "), "
                + asset.length + " m long, " + asset.weight + " kg");

        // Of the three driver rows written, id 1 is logged in as driver, id 2 as co-driver and id
        // 3 not at all, so both slots of the loop are filled and id 3 never prints. Driver 1 has
        // an empty carrier name, which the manager fills from the organization profile.
        Drivers drivers = new DriverProfileManager(context).getLoggedInDrivers();
        for (DriverProfile driver : new DriverProfile[] {drivers.getDriver(), drivers.getCoDriver()}) {
            System.out.println("Logged in " + driver.getLoginStatus() + ": " + driver.getFullName()
                    + ", carrier " + driver.getCarrierName() + " (" + driver.getCarrierId() + "), license "
                    + driver.getLicenseInfo() + ", home terminal\n" + driver.getHomeTerminal());
        }

        VehicleDeviceManager vehicleDeviceManager = new VehicleDeviceManager(context);
        VehicleDeviceInfo vehicle = vehicleDeviceManager.getVehicleDeviceInfo();
        Location location = vehicle.toLocation();
        System.out.println("Vehicle: " + vehicle);
        // The odometer row holds 160934400 meters, which is 100000 miles at 1609.344 m per mile.
        // The organization's "metric" units select kilometers, so the same figure is also printed
        // converted through its DistanceUnits.
        System.out.println("Location: " + location.getLatitude() + "," + location.getLongitude() + " at "
                + vehicle.getSpeedInMph() + " mph, bearing " + vehicle.getBearing() + ", moving "
                + vehicle.isVehicleMoving() + ", odometer " + vehicleDeviceManager.getOdometerMiles() + " mi ("
                + org.getDistanceUnits().fromMilesWithUnits(vehicleDeviceManager.getOdometerMiles()) + ")");

        // The primary tile carries the secondary tile's views along with its own and is sent with
        // a badge count of 3; the nav tile sends only its own views.
        new ExampleTile(context, new ExampleSecondaryTile(context)).send(3, true);
        new ExampleNavTile(context).send(false);
        // Robolectric queues broadcasts on the main looper and delivers them only when that looper
        // runs. idle() drains the queue so the receiver prints the tile intents here, before the
        // docked lines below.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Docked before the TCU event: " + HardwareUtils.isDocked(context));
        // A sticky broadcast stays stored after delivery, so later reads of that action still find
        // the connection state true. The isDocked calls on either side show the answer before and
        // after the event.
        context.sendStickyBroadcast(new Intent(VehicleDeviceStatus.ACTION_TCU_CONNECTION_EVENT)
                .putExtra(VehicleDeviceStatus.EXTRA_TCU_CONNECTION_STATE, true));
        System.out.println("Docked after the TCU event: " + HardwareUtils.isDocked(context));
    }

    /** The shell's data, put in through the stand-in provider. */
    private static void putInShellData(Context context) {
        // Each of the three authorities is given to ShellProvider before any insert, so every
        // insert and later query has a provider to go to.
        String deviceProfile = Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE).getAuthority();
        ShellProvider.register(context, deviceProfile);
        ShellProvider.register(context, DriverProfileManager.getDriversUri().getAuthority());
        ShellProvider.register(context, VehicleDeviceManager.URI.getAuthority());

        OrganizationProfile org = new OrganizationProfile();
        org.setCustomerName("Acme Freight");
        // Underscores separate address parts; getFormattedCustomerAddress later puts each part on
        // its own line, giving four lines here.
        org.setCustomerAddress("Acme Freight_12 Dock Rd_Kent WA_98032");
        org.setDotNumber(1234567);
        org.setUnitsOfMeasure("metric");
        org.setAccountCode("ACME-1");
        org.setDefaultTimezone("America/Los_Angeles");
        // The organization row is built by copying the one row of org.toCursor() into
        // ContentValues, so the inserted columns are the ones the profile itself writes rather
        // than a hand-kept list. moveToFirst is needed because a fresh cursor sits before its
        // first row.
        ContentValues orgRow = new ContentValues();
        try (Cursor c = org.toCursor()) {
            c.moveToFirst();
            DatabaseUtils.cursorRowToContentValues(c, orgRow);
        }
        context.getContentResolver().insert(
                Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/organization_profile"), orgRow);

        // Asset columns are put by name; these are the same keys the device profile manager reads
        // back into AssetInfo.
        ContentValues asset = new ContentValues();
        asset.put("assetNumber", "T-100");
        asset.put("type", "Tractor");
        asset.put("manufacturer", "Kenworth");
        asset.put("tagNumber", 42);
        asset.put("vin", "1XKAD49X0CJ123456");
        asset.put("ecuVin", "1XKAD49X0CJ123456");
        asset.put("licensePlateNum", "C12345");
        asset.put("jurisdiction", "WA");
        asset.put("height", 4.1f);
        asset.put("weight", 36000f);
        asset.put("weightPerAxle", 7200f);
        asset.put("width", 2.6f);
        asset.put("length", 7.5f);
        asset.put("carryingDangerousCargo", "no");
        asset.put("assetId", 100);
        asset.put("mobileDeviceTypeId", 7);
        asset.put("exsid", "EX-100");
        asset.put("powerUnitNumber", "PU-100");
        context.getContentResolver().insert(
                Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/asset_info"), asset);

        // One home terminal is shared by all three drivers, and its 47.38, -122.23 is the same
        // point the vehicle row gives below.
        HomeTerminal terminal = new HomeTerminal("Kent Yard", "12 Dock Rd", "Kent", "WA", "98032",
                "US", "King", 47.38f, -122.23f);
        context.getContentResolver().insert(DriverProfileManager.getDriversUri(),
                driver(1, "Ann", "Lee", "", DriverProfile.LoginStatus.AS_DRIVER, terminal).getContentValues());
        context.getContentResolver().insert(DriverProfileManager.getDriversUri(),
                driver(2, "Bo", "Ray", "Ray Haulage", DriverProfile.LoginStatus.AS_CO_DRIVER, terminal).getContentValues());
        context.getContentResolver().insert(DriverProfileManager.getDriversUri(),
                driver(3, "Cy", "Doe", "", DriverProfile.LoginStatus.NOT_LOGGED_IN, terminal).getContentValues());

        // now is in milliseconds. The UTC timestamp column gets now / 1000, whole seconds, while
        // the last-updated columns get the milliseconds themselves.
        long now = System.currentTimeMillis();
        ContentValues vehicle = new ContentValues();
        vehicle.put(VehicleDeviceManager.Columns.COL_DEVICE_ID, 9001L);
        // 473800000 and -1222300000 are 47.38 and -122.23 times 10^7, the home terminal's
        // position.
        vehicle.put(VehicleDeviceManager.Columns.COL_LATITUDE_E7, 473800000);
        vehicle.put(VehicleDeviceManager.Columns.COL_LONGITUDE_E7, -1222300000);
        vehicle.put(VehicleDeviceManager.Columns.COL_UTC_TIMESTAMP, now / 1000);
        vehicle.put(VehicleDeviceManager.Columns.COL_SPEED, 26822L);
        vehicle.put(VehicleDeviceManager.Columns.COL_HEADING, 13500);
        vehicle.put(VehicleDeviceManager.Columns.COL_ODOMETER_METERS, 160934400L);
        // The bitwise OR sets both flags in the one bitmask value.
        vehicle.put(VehicleDeviceManager.Columns.COL_POSITION_BITMASK,
                VehicleDeviceInfo.POWER_ON_MASK | VehicleDeviceInfo.SPEED_ODOMETER_SOURCE_MASK);
        vehicle.put(VehicleDeviceManager.Columns.COL_GPS_LAST_UPDATED_TIMESTAMP, now);
        vehicle.put(VehicleDeviceManager.Columns.COL_GPS_LINK_STATUS, 1);
        vehicle.put(VehicleDeviceManager.Columns.COL_GSM_LAST_UPDATED_TIMESTAMP, now);
        vehicle.put(VehicleDeviceManager.Columns.COL_GSM_LINK_STATUS, 1);
        vehicle.put(VehicleDeviceManager.Columns.COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP, now);
        vehicle.put(VehicleDeviceManager.Columns.COL_IS_CONNECTED, 1);
        vehicle.put(VehicleDeviceManager.Columns.COL_IN_MOTION_SPEED_THRESHOLD, 1341);
        vehicle.put(VehicleDeviceManager.Columns.COL_IS_MOCK_ON, 0);
        context.getContentResolver().insert(VehicleDeviceManager.URI, vehicle);
    }

    /**
     * Only id, names, carrier, license, login status and terminal are set; every other field keeps
     * DriverProfile's default.
     */
    private static DriverProfile driver(int id, String first, String last, String carrier,
                                        DriverProfile.LoginStatus status, HomeTerminal terminal) {
        DriverProfile driver = new DriverProfile();
        driver.setId(id);
        driver.setFirstName(first);
        driver.setLastName(last);
        driver.setCarrierName(carrier);
        // The license string ends in the id, so id 1 gives "WA-LIC-12341", of which the license
        // getter returns the last four, "2341"; id 2 gives "2342".
        driver.setLicenseInfo("WA-LIC-" + id + "234" + id);
        driver.setLoginStatus(status);
        driver.setHomeTerminal(terminal);
        return driver;
    }

    /** The shell's receiver for tiles. */
    private static void listenForTiles(Context context) {
        // The filter takes the two tile actions and the nav widget action, the three actions the
        // tiles below send.
        IntentFilter filter = new IntentFilter(ShellTile.ACTION_TILE_UPDATED);
        filter.addAction(ShellTile.ACTION_TILE_UPDATED_IMPORTANT);
        filter.addAction(NavTile.ACTION_UPDATE_NAV_WIDGET);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("Shell received " + intent.getAction());
                // Each extra is printed on its own line, and RemoteViews values are printed as
                // their layout id.
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    if (value instanceof RemoteViews) {
                        value = "views of layout " + ((RemoteViews) value).getLayoutId();
                    }
                    System.out.println("  " + key + " = " + value);
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * The secondary tile uses the platform's one-line list item layout. Clicking its text1 view
     * fires the PendingIntent from createPendingIntent, an activity start for the "example.OPEN"
     * action.
     */
    private static class ExampleSecondaryTile extends ShellTileSecondary {
        ExampleSecondaryTile(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        protected Integer getClickViewId() {
            return android.R.id.text1;
        }

        @Override
        protected PendingIntent createPendingIntent() {
            // context is the field the tile base class keeps. FLAG_IMMUTABLE keeps the holder of
            // the PendingIntent from changing the wrapped Intent.
            return PendingIntent.getActivity(context, 0, new Intent("example.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Text is set once in the constructor, and send broadcasts this same RemoteViews instance
     * together with the secondary's.
     */
    private static class ExampleTile extends ShellTilePlusSecondary {
        ExampleTile(Context context, ShellTileSecondary secondary) {
            super(context, android.R.layout.simple_list_item_1, secondary);
            getRemoteViews().setTextViewText(android.R.id.text1, "Hours left: 6:30");
        }

        @Override
        protected boolean isEnabledWhileInMotion() {
            return true;
        }
    }

    /**
     * The nav tile overrides nothing. Its one broadcast extra is its RemoteViews, with the turn
     * text set here.
     */
    private static class ExampleNavTile extends NavTile {
        ExampleNavTile(Context context) {
            super(context, android.R.layout.simple_list_item_1);
            getRemoteViews().setTextViewText(android.R.id.text1, "Turn right in 300 m");
        }
    }
}
