/*
 * Devson-mapped holder for a single uuid string.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class MachineId {

    @FieldInfo
    public String uuid;

}
