/*
 * Pairs a byte array with an offset into it, as a movable reference.
 */
package blob.data;

public final class ByteRef {

    public byte[] bytes;
    public int offset;

    public ByteRef() { }

    public ByteRef(byte[] bytes, int index) {
        this.bytes = bytes;
        this.offset = index;
    }

    /**
     * Shares the other reference's array object, not a copy of its bytes.
     */
    public final void copyFrom(ByteRef reference) {
        this.bytes = reference.bytes;
        this.offset = reference.offset;
    }
}
