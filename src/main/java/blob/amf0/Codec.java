package blob.amf0;

import blob.data.ByteBuffer2;

public interface Codec<T>
{
    int getTypeId();

    int sizeOf(T value);

    T read(ByteBuffer2 buffer);

    void write(T value, ByteBuffer2 buffer);

    T convert(Object target);
}
