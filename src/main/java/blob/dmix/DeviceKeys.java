/*
 * Builds console key strings from a raw index, used as given; e.g. gainKey(3) gives "h.3.gain" and
 * mgNameKey(2) gives "mgName.2".
 */
package blob.dmix;

public final class DeviceKeys
{
    public static String gainKey(int index)
    {
        return "h." + index + ".gain";
    }

    public static String phantomKey(int index)
    {
        return "h." + index + ".phantom";
    }
    public static String mgNameKey(int index)
    {
        return "mgName." + index;
    }

    public static String fxDataKey(int index)
    {
        return "f." + index + ".fxdata";
    }

    public static String fxTypeKey(int index)
    {
        return "f." + index + ".fxtype";
    }
}
