/*
 * Builds slash-separated parameter paths in which an indexed node is written as Name,index, as in
 * Setup/MuteMaster,2/On. Indices are inserted exactly as given, with no shift. A subclass can
 * override the instance methods to emit another address form, while the static methods always give
 * this format. Scene, FX and channel link paths are assembled from private base-path helpers, so
 * changing a helper changes every path built on it.
 */
package blob.mixaddress;

public class OscPaths {
    public String muteMasterNamePath(int bank) {
        return "Setup/MuteMaster," + bank + "/Name";
    }

    public String muteMasterOnPath(int bank) {
        return "Setup/MuteMaster," + bank + "/On";
    }

    /**
     * The built-in gain and 48V paths and the USB and Dante output patch paths are static. The
     * Omni patch and Dante input paths are instance methods that a subclass can override.
     */
    public static String builtInInputGainPath(int inputIndex) {
        return "Processing/BuiltIn/InputPort," + inputIndex + "/HeadAmp/Gain";
    }

    public static String builtInInput48VPath(int inputIndex) {
        return "Processing/BuiltIn/InputPort," + inputIndex + "/HeadAmp/48V";
    }

    public static String usbPatchSourcePath(int outputIndex) {
        return "Processing/USBToHost/OutputPort," + outputIndex + "/Patch/Source";
    }

    public String omniPatchSourcePath(int outputIndex) {
        return "Processing/Omni/OutputPort," + outputIndex + "/Patch/Source";
    }

    public static String danteOutPatchSourcePath(int outputIndex) {
        return "Processing/Dante/OutputPort," + outputIndex + "/Patch/Source";
    }

    public String danteInputGainPath(int inputIndex) {
        return "Processing/Dante/InputPort," + inputIndex + "/HeadAmp/Gain";
    }

    public String danteInput48VPath(int inputIndex) {
        return "Processing/Dante/InputPort," + inputIndex + "/HeadAmp/48V";
    }

    public static String sceneTitlePath(int sceneNumber) {
        return sceneStatusBasePath(0, sceneNumber) + "/Title";
    }

    public static String sceneDataTypePath(int sceneNumber) {
        return sceneStatusBasePath(0, sceneNumber) + "/DataType";
    }

    public static String sceneCommentPath(int sceneNumber) {
        return sceneStatusBasePath(0, sceneNumber) + "/Comment";
    }

    public static String sceneFileNamePath(int sceneNumber) {
        // File names come from the SceneList tree, not from the SceneStatus base used by the three
        // scene methods above.
        return "SceneList/Bank,0/Info," + sceneNumber + "/FileName";
    }

    public static String automixerBypassPath(int channelCount) {
        // The argument is written as the Master node's index.
        return "Setup/Automixer/Master," + channelCount + "/Bypass";
    }

    public static String bankValuePath(int channelIndex, int bankNumber) {
        // Channel 2 and bank 1 give FX/FX,2/Param/Bank/Value,1, with the bank number attached to
        // the final Value node.
        return fxBasePath(channelIndex) + "/Param/Bank/Value," + bankNumber;
    }

    public static String bypassPath(int channelIndex) {
        return fxBasePath(channelIndex) + "/Bypass";
    }

    public static String mixBalancePath(int channelIndex) {
        return fxBasePath(channelIndex) + "/MixBalance";
    }

    public static String pluginNamePath(int fxNumber) {
        return fxBasePath(fxNumber) + "/Param/PluginName";
    }

    public static String libraryNamePath(int fxNumber) {
        return fxBasePath(fxNumber) + "/Param/LibraryName";
    }

    public String faderPath(int inputChannel) {
        // Each channel link path appends its setting to Mixing/ChannelLink/Input,<channel>;
        // channel 3 gives Mixing/ChannelLink/Input,3/Fader.
        return channelLinkBasePath(inputChannel) + "/Fader";
    }

    public String panRoutingPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/PanRouting";
    }

    public String mixSendPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/MixSend";
    }

    public String mixOnPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/MixOn";
    }

    public String matrixSendPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/MatrixSend";
    }

    public String matrixOnPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/MatrixOn";
    }

    public String fxSendPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/FXSend";
    }

    public String fxOnPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/FXOn";
    }

    public String headAmpGainPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/HeadAmp/Gain";
    }

    public String channelGainPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/ChannelGain";
    }

    public String filtersPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/Filters";
    }

    public String eqPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/EQ";
    }

    public String gatePath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/Gate";
    }

    public String compPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/Comp";
    }

    public String delayPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/Delay";
    }

    public String muteAssignmentPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/MuteAssignment";
    }

    public String channelOnPath(int inputChannel) {
        return channelLinkBasePath(inputChannel) + "/ChannelOn";
    }

    public String toMixOnPath(int inputChannel, int mixIndex) {
        // Per-send switches index the send node: toMixOnPath(3, 5) gives
        // Mixing/ChannelLink/Input,3/ToMix,5/On.
        return channelLinkBasePath(inputChannel) + "/ToMix," + mixIndex + "/On";
    }

    public String toMatrixOnPath(int inputChannel, int matrixIndex) {
        return channelLinkBasePath(inputChannel) + "/ToMatrix," + matrixIndex + "/On";
    }

    public String toFxOnPath(int inputChannel, int fxIndex) {
        return channelLinkBasePath(inputChannel) + "/ToFX," + fxIndex + "/On";
    }

    // The bank is always 0; the first argument is not used
    private static String sceneStatusBasePath(int sortMode, int sceneNumber) {
        // Scene 7 gives SceneStatus/Bank,0/Info,7, to which the callers append Title, DataType or
        // Comment.
        return "SceneStatus/Bank,0" + "/Info," + sceneNumber;
    }

    private static String fxBasePath(int fxNumber) {
        // Shared by the bank value, bypass, mix balance, plugin name and library name paths.
        return "FX/FX," + fxNumber;
    }

    private static String channelLinkBasePath(int inputChannel) {
        return "Mixing/ChannelLink/Input," + inputChannel;
    }
}
