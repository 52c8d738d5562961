/*
 * Holds one shared instance of each codec and looks codecs up by numeric type id.
 */
package blob.amf0;

public final class Codecs
{
    public static final ByteCodec byteCodec = new ByteCodec();
    public static final UnsignedByteCodec unsignedByteCodec = new UnsignedByteCodec();
    public static final ShortCodec shortCodec = new ShortCodec();
    public static final UnsignedShortCodec unsignedShortCodec = new UnsignedShortCodec();
    public static final IntegerCodec integerCodec = new IntegerCodec();
    public static final LongCodec longCodec = new LongCodec();
    public static final FloatCodec floatCodec = new FloatCodec();
    public static final DoubleCodec doubleCodec = new DoubleCodec();
    public static final ByteArrayCodec byteArrayCodec = new ByteArrayCodec();
    public static final StringCodec stringCodec = new StringCodec();

    /**
     * Each codec's position must equal its getTypeId, which holds for ids 0 through 9 here;
     * inserting or reordering an entry breaks forTypeId lookups.
     */
    private static final Codec[] codecs = {
            byteCodec,
            unsignedByteCodec,
            shortCodec,
            unsignedShortCodec,
            integerCodec,
            longCodec,
            floatCodec,
            doubleCodec,
            byteArrayCodec,
            stringCodec
    };

    public static Codec forTypeId(final int typeId)
    {
        // Ids of 10 or more give null; a negative id is not checked and throws
        // ArrayIndexOutOfBoundsException.
        if (typeId >= codecs.length)
            return null;

        return codecs[typeId];
    }
}
