package blob.routing11;

/**
 * Container for methods to produce state paths.
 */
public final class ControlPaths {

    /**
     * Path to the GEQ on or off status.
     * @param index Index of the GEQ channel.
     * @return Fully-qualified state path.
     */
    public static String geqOnPath(int index) {
        // GEQ paths are one-based; index 0 gives "geq/ch1/on".
        return geqChannelPrefix(index) + "/on";
    }

    public static String geqGainPath(int channelIndex, int band) {
        // Both channel and band are one-based; (0, 0) gives "geq/ch1/gain1".
        return geqChannelPrefix(channelIndex) + "/gain" + (band + 1);
    }

    /**
     * Path to the source of a GEQ channel.
     * @param index The index of the channel.
     * @return Fully-qualified state path for the parameter.
     */
    public static String geqSourcePath(int index) {
        return geqChannelPrefix(index) + "/source";
    }

    /**
     * Return the prefix for a GEQ channel.
     * @param index The index of the channel.
     * @return Base path for channel queries.
     */
    private static String geqChannelPrefix(int index) {
        return "geq/ch" + (index+1);
    }

    /**
     * Path to the FX type of a given index.
     * @param index The fx channel index.
     * @return Fully-qualified state path for the FX.
     */
    public static String fxTypePath(int index) {
        return fxChannelPrefix(index) + "/type";
    }

    /**
     * Path to a plugin parameter for a given FX channel index.
     * @param channelIndex The FX channel to check.
     * @param key Parameter key name.
     * @return Fully-qualified state path for FX channel.
     */
    public static String fxPluginPath(int channelIndex, String key) {
        return fxChannelPrefix(channelIndex) + "/plugin/" + key;
    }

    /**
     * Return the prefix of the FX channel base
     * @param channelIndex The zero-based channel index.
     * @return Path prefix for FX parameters.
     */
    private static String fxChannelPrefix(int channelIndex) {
        // Index 2 gives "fx/ch3".
        return "fx/ch" + (channelIndex+1);
    }

    /**
     * Path to a given mute group by index.
     * @param index Index of the mute group.
     * @return Fully-qualified state path.
     */
    public static String muteGroupPath(int index) {
        // Index 0 gives "mutegroup/mutegroup1".
        return new StringBuilder("mutegroup/mutegroup")
                .append(index+1).toString();
    }

    /**
     * Path to the mute group name.
     * @param index Index of the mute group parameter.
     * @return Fully-qualified state path.
     */
    public static String muteGroupUsernamePath(int index) {
        // The suffix is appended with no separator; index 0 gives "mutegroup/mutegroup1username".
        return new StringBuilder("mutegroup/mutegroup")
                .append(index+1).append("username").toString();
    }

    /**
     * Path to the group mute states.
     * @param index Index of the mute group.
     * @return Fully-qualified state path.
     */
    public static String muteGroupMutesPath(int index) {
        // Index 0 gives "mutegroup/mutegroup1mutes", the string read by SoloStateUpdater.
        return new StringBuilder("mutegroup/mutegroup")
                .append(index+1).append("mutes").toString();
    }

    /**
     * Path to the source selection for a mix output.
     * @param index Zero-based mix index.
     * @return Fully-qualified state path.
     */
    public static String mixOutputSourcePath(int index) {
        // Index 0 gives "outputpatchrouter/mix1_src".
        return new StringBuilder("outputpatchrouter/mix")
                .append(index + 1)
                .append("_src").toString();
    }

    /**
     * Path to the source selection for an AVB output.
     * @param index Zero-based AVB port index.
     * @return Fully-qualified state path.
     */
    public static String avbOutputSourcePath(int index) {
        return new StringBuilder("outputpatchrouter/avb")
                .append(index + 1)
                .append("_src").toString();
    }

    /**
     * Path to the source selection for a USB output.
     * @param index Zero-based USB port index.
     * @return Fully-qualified state path.
     */
    public static String usbOutputSourcePath(int index) {
        return new StringBuilder("outputpatchrouter/usb")
                .append(index + 1)
                .append("_src").toString();
    }
}
