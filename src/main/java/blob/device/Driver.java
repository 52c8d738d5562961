package blob.device;

import blob.mapping.MappingException;
import blob.netinfo.RateCounter;

/**
 * An opened or closed MIDI endpoint; setActive maps true to open and false to closeEndpoint.
 */
public interface Driver {
    default void setActive(boolean isActive) throws MappingException {
        if (isActive)
            open();
        else
            closeEndpoint();
    }

    public void open() throws MappingException;
    public void closeEndpoint() throws MappingException;
    public RateCounter getInfo();

    /**
     * Returns a copy one byte longer with a leading zero, e.g. {0x90,0x3C} becomes
     * {0x00,0x90,0x3C}.
     */
    public static byte[] prependZeroByte(byte[] message) {
        byte[] result = new byte[message.length + 1];
        System.arraycopy(message, 0, result, 1, message.length);
        return result;
    }
}
