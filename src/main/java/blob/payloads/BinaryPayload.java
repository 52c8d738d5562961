/*
 * Holds raw bytes for the sndOsc action; FieldInfo labels its data field d.
 */
package blob.payloads;

import blob.devson.annotation.FieldInfo;

public class BinaryPayload {
    @FieldInfo(label = "d")
    public byte[] data;
}
