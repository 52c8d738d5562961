/*
 * Holds one optional driver with the endpoint's name, label, serial number and last error. It
 * turns open or close failures into a stored message instead of an exception.
 */
package blob.device;

import blob.mapping.MappingException;

public class DriverHolder<DRIVER extends Driver> {
    public String name = null;
    public String label = null;
    public String errorMessage;
    protected DRIVER driver;
    public String serialNumber = "";

    public boolean matchesSerial(String senderSerial) {
        if (serialNumber.equals(senderSerial))
            return true;
        return false;
    }

    public void setDriver(DRIVER driver) {
        this.driver = driver;
    }

    public final DRIVER getDriver() {
        return driver;
    }

    public final boolean hasDriver() {
        return (driver != null ? true : false);
    }

    public boolean isActive() {
        return false;
    }

    /**
     * Synchronized, so opening and closing the same holder from different threads cannot
     * interleave.
     */
    public synchronized void setActive(boolean isActive) {
        if (driver == null)
            return;

        try {
            driver.setActive(isActive);
            errorMessage = null;
        } catch (MappingException e) {
            // A failed open or close drops the driver, so later setActive and close calls do
            // nothing until setDriver supplies another.
            driver = null;
            errorMessage = e.getMessage();
        }
    }

    public void close() {
        if (driver == null)
            return;

        try {
            driver.closeEndpoint();
        } catch (MappingException e) {
            e.printStackTrace();
        }
        // The driver is dropped even if closeEndpoint threw.
        driver = null;
    }
}
