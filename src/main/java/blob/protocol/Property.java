/*
 * Base class for tagged protocol values. A subclass fixes its tag range and payload length,
 * readExtra derives the remaining length from the header, read fills the value, and write
 * serializes it.
 */
package blob.protocol;

import blob.data.LongBuffer;

public abstract class Property {
    /**
     * First and last tag of the type's range; the one-argument constructor makes them equal.
     */
    public final byte tagByte;
    public final byte altTagByte;
    /**
     * The tag byte actually seen, from which range-based subclasses derive their value or length.
     */
    public byte dataByte;
    public int length = 0;
    public int fieldId;

    protected Property(byte tag) {
        this.tagByte = tag;
        this.altTagByte = tag;
    }

    protected Property(byte tag, byte altTag) {
        this.tagByte = tag;
        this.altTagByte = altTag;
    }

    public abstract Object getValue();

    public int getExtraSize() {
        return 1;
    }

    public int getSize() {
        return 1;
    }

    public void readExtra(LongBuffer buf) {
    }

    public abstract void read(LongBuffer buf);

    public abstract void write(LongBuffer buf);
}
