package com.dorrora.twenty20.sdk.driver;

import android.support.annotation.Nullable;
import android.util.Pair;

/**
 * Because a device can have more than one driver logged in, we will always return two driver
 * profiles when we need information. The first will be the main driver. The second will be a
 * co-driver. If there is no co-driver, we will just return {@code null}.
 *
 */
public class Drivers extends Pair<DriverProfile, DriverProfile> {

    /**
     * Construct an empty {@link Drivers} object.
     */
    public Drivers() {
        // This is the same as passing two nulls: anyLoggedIn and coDriverLoggedIn both return
        // false.
        super(null, null);
    }

    /**
     * Construct a {@link Drivers} object containing one or two drivers.
     * Can call this method like so:
     * <code>
     * <p> </p>
     * Drivers singleDriver = new Drivers(driver, null);
     * <p> </p>
     * Or for a multi-driver scenario:
     * <p> </p>
     * Drivers coDriverScenario = new Drivers(driver, coDriver);
     * </code>
     *
     * @param driver   The driver. Can be null.
     * @param coDriver The co-driver. Can be null.
     */
    public Drivers(DriverProfile driver, DriverProfile coDriver) {
        super(driver, coDriver);
    }

    /**
     * When you need the first driver in line, no matter what. For example, when you want to create
     * a new driver, but you aren't sure if the driver you want is the main driver or the co-driver.
     *
     * @return Whether any drivers are logged in or not.
     */
    public boolean anyLoggedIn() {
        // Either slot counts, so a Drivers holding just a co-driver reports true here.
        return first != null || second != null;
    }

    /**
     * Indicates whether the co-driver is logged in.
     *
     * @return True if the co-driver is logged in. False otherwise.
     */
    public boolean coDriverLoggedIn() {
        return second != null;
    }

    /**
     * Indicates whether both the driver and co-driver are logged in.
     *
     * @return True if the driver and co-driver are logged in. False otherwise.
     */
    public boolean bothLoggedIn() {
        return first != null && coDriverLoggedIn();
    }

    /**
     * Indicates whether the given driverid is logged in or not. Do not use this to determine
     * which particular driver is logged in (driver or co-driver).
     *
     * @param driverid The driverid to check for.
     * @return Whether or not the driver or codriver is logged in.
     */
    public boolean isLoggedIn(int driverid) {
        // Each side is checked only when present, so a null slot never throws, and a co-driver
        // alone is still found.
        return (first != null && first.getId() == driverid) || (coDriverLoggedIn() && second.getId() == driverid);
    }

    /**
     * @return The driver if present or null otherwise.
     */
    @Nullable
    public DriverProfile getDriver() {
        return first;
    }
    /**
     * @return The co-driver if present or null otherwise.
     */
    @Nullable
    public DriverProfile getCoDriver() {
        return second;
    }

    /**
     * Gets the driver given an ID. Checks the driver first, then the co-driver.
     *
     * @param driverId The ID to check for.
     * @return The driver or co-driver, or null if no driver/co-driver with the given ID is found.
     */
    @Nullable
    public DriverProfile getByDriverId(int driverId) {
        if (!anyLoggedIn()) {
            return null;
        } else {
            DriverProfile driverProfile = null;
            // The main driver wins when both slots share the id.
            if (first != null && first.getId() == driverId) {
                driverProfile = first;
            } else if (second != null && second.getId() == driverId) {
                driverProfile = second;
            }

            return driverProfile;
        }
    }
}
