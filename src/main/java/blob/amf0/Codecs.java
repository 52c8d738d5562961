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
     * The integer and double codecs under the names the effect taps use.
     */
    public static final IntegerCodec INTEGER = integerCodec;
    public static final DoubleCodec DOUBLE = doubleCodec;
    /**
     * The double and integer codecs again, under the names the studio delay gives its cut
     * frequency and ducker level taps (the same codecs the other delays use for those taps).
     */
    public static final DoubleCodec frequency = doubleCodec;
    public static final IntegerCodec decibels = integerCodec;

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
        if (typeId >= codecs.length)
            return null;

        return codecs[typeId];
    }
}
