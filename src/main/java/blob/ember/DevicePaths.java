package blob.ember;

/**
 * Paths of the console-wide parameters in the device's element tree (mute groups, input and
 * output patching of the local, Dante, card-slot and USB ports, and the effect racks). Each path is
 * the slash-separated element names under the "sonicview" root, numbered from 1 as the console
 * shows them; a model made for a path is labelled with it, which is how the sync finds its id.
 */
public final class DevicePaths
{
    private static final String ROOT = "sonicview/";

    public static String muteGroupMute(final int group)
    {
        return ROOT + "mute_group/" + (group + 1) + "/mute";
    }

    public static String muteGroupLabel(final int group)
    {
        return ROOT + "mute_group/" + (group + 1) + "/name";
    }

    public static String analogInGain(final int input)
    {
        return analogIn(input) + "gain";
    }

    public static String analogInPhantom(final int input)
    {
        return analogIn(input) + "phantom";
    }

    public static String analogInPad(final int input)
    {
        return analogIn(input) + "pad";
    }

    public static String mountSlotAnalogGain(final int slot, final int input)
    {
        return slotIn(slot, input) + "gain";
    }

    public static String mountSlotPhantom(final int slot, final int input)
    {
        return slotIn(slot, input) + "phantom";
    }

    public static String mountSlotPad(final int slot, final int input)
    {
        return slotIn(slot, input) + "pad";
    }

    public static String analogOutAssign(final int output)
    {
        return ROOT + "io/analog_out/" + (output + 1) + "/source";
    }

    public static String danteOutAssign(final int output)
    {
        return ROOT + "io/dante_out/" + (output + 1) + "/source";
    }

    public static String slotOutAssign(final int slot, final int output)
    {
        return ROOT + "io/slot_" + (slot + 1) + "_out/" + (output + 1) + "/source";
    }

    public static String usbOutAssign(final int output)
    {
        return ROOT + "io/usb_out/" + (output + 1) + "/source";
    }

    public static String danteInLabel(final int input)
    {
        return ROOT + "io/dante_in/" + (input + 1) + "/name";
    }

    /** The algorithm chosen in effect rack {@code rack}. */
    public static String fxType(final int rack)
    {
        return ROOT + "fx/" + (rack + 1) + "/type";
    }

    /** Parameter {@code name} of algorithm {@code module} in effect rack {@code rack}. */
    public static String fxParam(final int rack, final String module, final String name)
    {
        return ROOT + "fx/" + (rack + 1) + "/" + module + "/" + name;
    }

    private static String analogIn(final int input)
    {
        return ROOT + "io/analog_in/" + (input + 1) + "/";
    }

    private static String slotIn(final int slot, final int input)
    {
        return ROOT + "io/slot_" + (slot + 1) + "_in/" + (input + 1) + "/";
    }
}
