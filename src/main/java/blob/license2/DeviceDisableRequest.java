/*
 * Body sent by disableDevice, filled with the given uid and hwid.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class DeviceDisableRequest {

    @FieldInfo public String uid;

    @FieldInfo public String hwid;

}
