package blob.payload;

/**
 * Convenience wrapper for byte[] payloads.
 * */
public final class BytePayload implements Payload {

    public byte[] bytes;

    /**
     * Keeps the given array itself rather than a copy; later changes by the caller show through.
     */
    public BytePayload(byte[] bytes){
        this.bytes = bytes;
    }
}
