/*
 * Tests how DriverProfileManager turns driver rows into a Drivers pair, and the rules of
 * DriverProfile itself. Rows are slotted by login status, not by insertion order. When an
 * organization profile exists, a driver with an empty or null carrier name gets the organization's
 * customer name and DOT number as carrier; when none does, the empty value stays. The profile
 * tests cover credential matching, the license's last four characters, name formats, equality,
 * Java serialization and the login intent filter.
 */
package com.dorrora.twenty20.sdk.driver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.dorrora.twenty20.sdk.deviceprofile.DeviceProfileManager;
import com.dorrora.twenty20.stubs.ShellProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DriverProfileManagerTest {

    private static final HomeTerminal TERMINAL = new HomeTerminal("Kent Yard", "12 Dock Rd", "Kent", "WA",
            "98032", "US", "King", 47.38f, -122.23f);

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShellProvider.register(context, DriverProfileManager.getDriversUri().getAuthority());
    }

    /**
     * Every field is filled so equality and serialization are checked over a full profile. Tag id
     * is 100 plus id and pin is "ab" plus id, so driver 1 has tag 101 and pin "ab1". Carrier id is
     * "" when the carrier name is empty and "77" otherwise.
     */
    private static DriverProfile driver(int id, String carrier, DriverProfile.LoginStatus status) {
        DriverProfile driver = new DriverProfile();
        driver.setId(id);
        driver.setTagId(100 + id);
        driver.setPin("ab" + id);
        driver.setFirstName("Ann");
        driver.setLastName("Lee");
        driver.setCarrierName(carrier);
        driver.setCarrierId(carrier.isEmpty() ? "" : "77");
        driver.setLicenseInfo("D123456" + id);
        driver.setLicenseJurisdiction("WA");
        driver.setExternalId("ext-" + id);
        driver.setHomeTerminal(TERMINAL);
        driver.setLoginStatus(status);
        return driver;
    }

    private void insert(DriverProfile driver) {
        context.getContentResolver().insert(DriverProfileManager.getDriversUri(), driver.getContentValues());
    }

    /**
     * The organization profile lives under another authority, which needs its own registration
     * before its row can be inserted.
     */
    private void insertOrganization() {
        ShellProvider.register(context, Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE).getAuthority());
        ContentValues org = new ContentValues();
        org.put("accountCode", "ACME");
        org.put("customerName", "Acme Freight");
        org.put("customerAddress", "Kent WA");
        org.put("dotNumber", 1234567);
        org.put("unitsOfMeasure", "metric");
        org.put("defaultTimezone", "America/Los_Angeles");
        context.getContentResolver().insert(
                Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/organization_profile"), org);
    }

    @Test
    public void readsLoggedInDriverAndCoDriver() {
        insertOrganization();
        DriverProfile coDriver = driver(2, "Ray Haulage", DriverProfile.LoginStatus.AS_CO_DRIVER);
        // The co-driver is inserted first; the asserts below still find it in the co-driver slot,
        // so the slot follows login status.
        insert(coDriver);
        insert(driver(1, "", DriverProfile.LoginStatus.AS_DRIVER));
        insert(driver(3, "Ray Haulage", DriverProfile.LoginStatus.NOT_LOGGED_IN));

        Drivers drivers = new DriverProfileManager(context).getLoggedInDrivers();

        assertTrue(drivers.bothLoggedIn());
        assertEquals(coDriver, drivers.getCoDriver());
        assertEquals(DriverProfile.LoginStatus.AS_CO_DRIVER, drivers.getCoDriver().getLoginStatus());
        assertEquals(TERMINAL, drivers.getCoDriver().getHomeTerminal());
        DriverProfile main = drivers.getDriver();
        assertEquals(1, main.getId());
        // Driver 1 has an empty carrier. With the organization row present it becomes "Acme
        // Freight", and its carrier id becomes the DOT number as the string "1234567" instead of
        // "".
        assertEquals("Acme Freight", main.getCarrierName());
        assertEquals("1234567", main.getCarrierId());
        // Lookup by id returns the very object held in the co-driver slot, not an equal copy.
        assertSame(drivers.getCoDriver(), drivers.getByDriverId(2));
        assertFalse(drivers.isLoggedIn(3));
    }

    @Test
    public void nullCarrierFallsBackToOrganization() {
        insertOrganization();
        DriverProfile driver = driver(1, "", DriverProfile.LoginStatus.AS_DRIVER);
        driver.setCarrierName(null);
        insert(driver);

        DriverProfile read = new DriverProfileManager(context).getLoggedInDrivers().getDriver();

        assertEquals("Acme Freight", read.getCarrierName());
        assertEquals("1234567", read.getCarrierId());
    }

    @Test
    public void keepsEmptyCarrierWithoutOrganizationProfile() {
        // No organization row is inserted here, so nothing replaces the empty carrier name.
        insert(driver(1, "", DriverProfile.LoginStatus.AS_DRIVER));

        Drivers drivers = new DriverProfileManager(context).getLoggedInDrivers();

        assertEquals("", drivers.getDriver().getCarrierName());
        assertFalse(drivers.coDriverLoggedIn());
    }

    @Test
    public void noDriversWhenNoneLoggedIn() {
        insert(driver(3, "Ray Haulage", DriverProfile.LoginStatus.NOT_LOGGED_IN));

        Drivers drivers = new DriverProfileManager(context).getLoggedInDrivers();

        assertFalse(drivers.anyLoggedIn());
        assertFalse(drivers.coDriverLoggedIn());
    }

    @Test
    public void coDriverAloneIsLoggedIn() {
        insert(driver(2, "Ray Haulage", DriverProfile.LoginStatus.AS_CO_DRIVER));

        Drivers drivers = new DriverProfileManager(context).getLoggedInDrivers();

        assertTrue(drivers.anyLoggedIn());
        assertFalse(drivers.bothLoggedIn());
        assertTrue(drivers.isLoggedIn(2));
        assertFalse(drivers.isLoggedIn(1));
        assertSame(drivers.getCoDriver(), drivers.getByDriverId(2));
        assertNull(drivers.getByDriverId(1));
    }

    @Test
    public void profileRulesAndSerialization() throws Exception {
        DriverProfile driver = driver(1, "Ray Haulage", DriverProfile.LoginStatus.AS_DRIVER);
        // Driver 1 has tag 101 and pin "ab1". The pin compare ignores case, so "AB1" matches; tag
        // 102 fails even with the right pin, and a null pin does not match.
        assertTrue(driver.credentialsMatch(101, "AB1"));
        assertFalse(driver.credentialsMatch(102, "ab1"));
        assertFalse(driver.credentialsMatch(101, null));
        // "D1234561" keeps its last four characters, "4561".
        assertEquals("4561", driver.getLicenseInfo());
        assertEquals("A. Lee", driver.getFirstInitialLastName());
        assertEquals("Ann L.", driver.getFirstNameLastInitial());
        assertEquals("Ann Lee", driver.getFullName());

        // The two profiles differ only in login status yet are equal with the same hash, so
        // equality ignores login status. Dropping the home terminal makes them unequal, so the
        // terminal counts.
        DriverProfile loggedOut = driver(1, "Ray Haulage", DriverProfile.LoginStatus.NOT_LOGGED_IN);
        assertEquals(driver, loggedOut);
        assertEquals(driver.hashCode(), loggedOut.hashCode());
        loggedOut.setHomeTerminal(null);
        assertNotEquals(driver, loggedOut);

        // A round trip through Java serialization must keep every field used by equals, and the
        // login status as well.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(driver);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            DriverProfile read = (DriverProfile) in.readObject();
            assertEquals(driver, read);
            assertTrue(read.isLoggedInAsDriver());
        }
    }

    @Test
    public void lastFourFollowsLicenseInfo() {
        // A license of fewer than four characters gives "". Each new license value replaces the
        // last four shown before.
        DriverProfile driver = new DriverProfile();
        driver.setLicenseInfo("D12");
        assertEquals("", driver.getLicenseInfo());
        driver.setLicenseInfo("D1234567");
        assertEquals("4567", driver.getLicenseInfo());
        driver.setLicenseInfo("D7654321");
        assertEquals("4321", driver.getLicenseInfo());
    }

    @Test
    public void loginFilterMatchesSwitchLoginAndLogoutOnly() {
        IntentFilter filter = DriverProfile.createDriverLoginRelatedIntentFilter();
        for (String action : new String[] {DriverProfile.ACTION_SWITCH_ACTIVE_DRIVER,
                DriverProfile.ACTION_DRIVER_LOGIN, DriverProfile.ACTION_DRIVER_LOGOUT}) {
            // IntentFilter.match returns a negative code when nothing matches and a non-negative
            // one on a match, so the data-changed action must come out negative.
            assertTrue(filter.match(null, new Intent(action), false, "test") >= 0);
        }
        assertTrue(filter.match(null, new Intent(DriverProfile.ACTION_DRIVER_PROFILE_DATA_CHANGED), false, "test") < 0);
    }
}
