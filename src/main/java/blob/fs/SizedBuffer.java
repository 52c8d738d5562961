package blob.fs;

import blob.adapter2.DataAdapter;
import blob.converters.ObjectToBytesConverter;
import blob.model3.DataListener;
import blob.paths.EventRouter;

/**
 * A device data block of a fixed number of bytes under one address. Incoming data reaches the
 * listeners with no origin; what is written here is sent to the device.
 */
public final class SizedBuffer extends DataAdapter<byte[]> {

    public SizedBuffer(EventRouter router, String address, int size) {
        super(router, address, new byte[size], new ObjectToBytesConverter());
    }

    /** The block's current bytes. */
    public byte[] getBuffer() {
        return value;
    }
}
