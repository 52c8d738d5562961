/*
 * Contract each wire type implements: an id, a size, read, write and conversion.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

public interface Codec<T>
{
    int getTypeId();

    int sizeOf(T value);

    T read(WireBuffer buffer);

    void write(T value, WireBuffer buffer);

    T convert(Object target);
}
