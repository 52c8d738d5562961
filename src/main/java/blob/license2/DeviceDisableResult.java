/*
 * Decoded reply of disableDevice, holding a single success flag.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class DeviceDisableResult {

    @FieldInfo public boolean success;

}
