/*
 * Produces the string keys that name mixer parameters, and converts between channel positions,
 * group paths and sub-key messages. The static builders fix a message type, a group path and a
 * parameter name, pass them through keyPath or buildKey to ParamKey, and return its serialized
 * text; muteGroupName(3), for example, gives
 * "msg:SharedParameter;pt:enVirtualMuteGroups/3;param:Name;". The instance methods read channel
 * types and positions from the context's model at call time. groupPath, pathFor, parseKey,
 * subKeyBuilder and fromSubKey share one mapping between group numbers, path names and sub-key
 * type codes, so they must be changed together.
 */
package blob.params2;

import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer39.MixerModule;
import blob.track.Track;
import serialisation.KeyOuterClass;

/**
 * Builds and parses parameter keys and channel paths.
 */
public final class KeyBuilder {

    /**
     * Mixer whose model supplies the channel types and the position lookup used by parseKey,
     * pathFor and fromSubKey.
     */
    private final MixerBase<?> context;

    public KeyBuilder(MixerModule context) {
        this.context = context;
    }

    public static String tapTempoPeriod() {
        // Built with an explicit "enFloat" message, so the result is
        // "msg:enFloat;pt:enGlobals/0;param:TapTempoPeriod/0;".
        return new ParamKey("enFloat", "enGlobals/0", "TapTempoPeriod/0").serialize();
    }

    public static String virtualInternalFxProperty(int i, int property) {
        // The instance number goes into the path and the property index into the parameter: (2, 5)
        // gives path "enVirtualInternalFX/2" and param "properties/5".
        return keyPath("SharedParameter", "enVirtualInternalFX",
                        i, "properties/" + property);
    }

    public static String fxRack() {
        return keyPath("SharedParameter", "enGlobals", 0,
                        "FxRack");
    }

    public static String muteGroupMute(int i) {
        return keyPath("enPPCSwitchMessage", "enVirtualMuteGroups",
                i, "enMuteGroupMute");
        //msg:enPPCSwitchMessage;pt:enVirtualMuteGroups/0;param:enMuteGroupMute;
    }

    public static String muteGroupName(int i) {
        return keyPath("SharedParameter", "enVirtualMuteGroups",
                i, "Name");
        //msg:SharedParameter;pt:enVirtualMuteGroups/0;param:Name;
    }

    public static String muteGroupPositions(int i) {
        // Uses the constructor without a message, so the key has no "msg:" part: i = 1 gives
        // "pt:enVirtualMuteGroups/1;param:Positions;".
        return new ParamKey("enVirtualMuteGroups/" + i,
                            "Positions")
                .serialize();
    }

    public static String positionsKey(Channel ch, int seq) {
        // The path comes from groupPath with the channel's group number, so seq is the index
        // within that group, not a global position.
        return new ParamKey(groupPath(ch.number, seq), "Positions").serialize();
    }

    public static String aesDeviceCardInfo(int path) {
        return keyPath("SharedParameter",
                        "AesDevice", path,
                        "AesDeviceModelCardInfo");
    }

    public static String silenceSource() {
        // Silence has no instance number, so buildKey is called directly instead of keyPath.
        return buildKey("enKey", "Silence", "Source");
    }

    public static String surfaceIoSource(int i) {
        return keyPath("enKey", "SurfaceIO", i,
                        "Source");
    }

    public static String monitorIoSource(int i) {
        return keyPath("enKey", "MonitorIO", i,
                        "Source");
    }

    public static String aes3Source(int boxId, int i) {
        // boxId picks the box in the path and i the source slot in the parameter: (3, 7) gives
        // "pt:Aes3/3;param:Source/7;".
        return keyPath("enKey", "Aes3", boxId,
                        "Source/" + i);
    }

    public static String aesDeviceSource(int boxId, int i) {
        return keyPath("enKey", "AesDevice", boxId,
                        "Source/" + i);
    }

    public static String subMixSource(int i) {
        return keyPath("enKey",
                "enVirtualSubMixes", i, "Source");
    }

    public static String mainOutSource(int i) {
        return keyPath("enKey", "enVirtualMainOuts",
                i, "Source");
    }

    public static String masterSource(int i) {
        return keyPath("enKey", "enVirtualMasters",
                i, "Source");
    }

    public static String micInputDirectOutput(int i) {
        return keyPath("enKey", "enVirtualMicInputs",
                i, "DirectOutput");
    }

    public static String monitorExtTalkDest() {
        // Monitor keys carry no instance number in the path; where an index exists, as in the
        // monitor outputs below, it is appended to the parameter instead.
        return buildKey("enKey",
                "enVirtualMonitors",
                "MonitorExtTalkDest");
    }

    public static String monitorOutputA(int i) {
        return buildKey("enKey",
                "enVirtualMonitors", "MonitorOutputA/" + i);
    }

    public static String monitorOutputB(int i) {
        return buildKey("enKey",
                "enVirtualMonitors", "MonitorOutputB/" + i);
    }

    public static String shoutOutSource(int i) {
        return buildKey("enKey",
                        "enVirtualMonitors",
                        "ShoutOutSource/" + i);
    }

    public static String outputSwitchSource(int i) {
        return keyPath("enKey", "OutputSwitch", i, "Source");
    }

    public static String inputSwitchSource(int i) {
        return keyPath("enKey", "InputSwitch", i, "Source");
    }

    public static String internalFxSink(int i) {
        return keyPath("enKey", "enVirtualInternalFX", i, "Sink/0");
    }

    public static String ultimaMbcSink(int i) {
        return keyPath("enKey", "enVirtualUltimaMultiBandComp", i, "Sink/0");
    }

    public static String ultimaMbcWidth(int i) {
        return keyPath("enPPCIntegerMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCWidth");
        //msg:enPPCIntegerMessage;pt:enVirtualUltimaMultiBandComp/0;param:UltimaMBCWidth;
    }

    public static String ultimaMbcCrossover(int i, int band) {
        String name;

        // Bands 1 and 2 pick the mid and high crossovers; every other value, 0 included, falls
        // through to the low crossover.
        switch (band) {
            case 1:
                name = "UltimaMBCXOverMid";
                break;
            case 2:
                name = "UltimaMBCXOverHigh";
                break;
            default:
                name = "UltimaMBCXOverLow";
                break;
        }

        return keyPath("enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", i, name);
        //msg:enPPCRotaryMessage;pt:enVirtualUltimaMultiBandComp/0;param:UltimaMBCXOverLow;
    }

    public static String ultimaMbcThreshold(int i, int band) {
        // band is zero-based while the parameter names count from one, so band 0 gives
        // "UltimaMBCThresh1"; the per-band builders below use the same offset.
        return keyPath("enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCThresh" + (band + 1));
    }

    public static String ultimaMbcGain(int i, int band) {
        return keyPath("enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCGain" + (band + 1));
    }

    public static String ultimaMbcKnee(int i, int band) {
        return keyPath("enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCKnee" + (band + 1));
    }

    public static String ultimaMbcRange(int i, int band) {
        return keyPath("enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCRange" + (band + 1));
    }

    public static String ultimaMbcAttack(int i, int band) {
        return keyPath("enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCAttack" + (band + 1));
    }

    public static String ultimaMbcRelease(int i, int band) {
        return keyPath("enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCRelease" + (band + 1));
    }

    public static String ultimaMbcMode(int i, int band) {
        return keyPath("enPPCIntegerMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCMode" + (band + 1));
    }

    public static String ultimaMbcBypass(int i, int band) {
        return keyPath("enPPCSwitchMessage", "enVirtualUltimaMultiBandComp", i, "UltimaMBCBypass" + (band + 1));
        //msg:enPPCSwitchMessage;pt:enVirtualUltimaMultiBandComp/0;param:UltimaMBCBypass1;
    }

    /**
     * Joins group and instance number into the path: ("enKey", "SurfaceIO", 4, "Source") gives
     * "msg:enKey;pt:SurfaceIO/4;param:Source;".
     */
    private static String keyPath(String message, String group, int seqNo, String param) {
        return buildKey(message, group + "/" + seqNo, param);
    }

    public static String buildKey(String message, String pt, String param) {
        return new ParamKey(message, pt, param).serialize();
    }

    public static String channelLinking() {
        // No message part here either: the result is "pt:enGlobals/0;param:ChannelLinking;".
        return new ParamKey("enGlobals/0", "ChannelLinking").serialize();
    }

    /**
     * Takes a group path such as "enVirtualSubMixes/3", not a full serialized key, and returns a
     * piece of the matching model type with the number after the first slash as its offset.
     * Returns null when there is no slash, the number does not parse, or no test below matches;
     * "enPopGroup" paths from groupPath therefore come back null.
     */
    public final Channel.Piece parseKey(String s) {
        String[] parts = s.split("/", 2);
        if (parts.length < 2) return null; // no channel offset
        String key = parts[0];
        int n;
        try {
            // Everything after the first slash must be one integer; "enVirtualMicInputs/2/x" keeps
            // "2/x" together and yields null.
            n = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }

        // Each test asks whether the fixed group name contains the key text, in this order, and
        // the first hit wins; main outs map to the matrix type and masters to the main type.
        if ("enVirtualMicInputs".contains(key)) {
            Channel.Piece piece = new Channel.Piece<>(context.model.inputType);
            piece.offset = n;
            return piece;
        }

        if ("enVirtualSubMixes".contains(key)) {
            Channel.Piece piece = new Channel.Piece<>(context.model.mixType);
            piece.offset = n;
            return piece;
        }

        if ("enVirtualMainOuts".contains(key)) {
            Channel.Piece piece = new Channel.Piece<>(context.model.matrixType);
            piece.offset = n;
            return piece;
        }

        if ("enVirtualMasters".contains(key)) {
            Channel.Piece piece = new Channel.Piece<>(context.model.mainType);
            piece.offset = n;
            return piece;
        }

        if ("enVirtualVCAGroups".contains(key)) {
            Channel.Piece piece = new Channel.Piece<>(context.model.dcaType);
            piece.offset = n;
            return piece;
        }
        return null;
    }

    /**
     * Builds the path for a channel group number and index, or null for an unknown group.
     */
    public static String groupPath(int groupNumber, int sequence) {
        // These numbers must stay in step with subKeyType and with the group-number checks in
        // ParamNames; 101 has a path here but no sub-key type, and parseKey does not recognise it.
        switch (groupNumber) {
            case 0:
                return "enVirtualMicInputs/" + sequence;
            case 4:
                return "enVirtualSubMixes/" + sequence;
            case 7:
                return "enVirtualMainOuts/" + sequence;
            case 6:
                return "enVirtualMasters/" + sequence;
            case 8:
                return "enVirtualVCAGroups/" + sequence;
            case 101:
                return "enPopGroup/" + sequence;
            default:
                return null;
        }
    }

    public final String pathFor(Track track) {
        // Finds the channel block holding the track's global position and subtracts its start:
        // position 37 in a block starting at 32 with number 4 gives "enVirtualSubMixes/5". Null
        // when no block covers the position or groupPath rejects the block's number.
        Channel ch = context.model.channelAt(track.route.position);
        if (ch == null) return null;
        return groupPath(ch.number, track.route.position - ch.start);
    }

    public final Channel.Piece fromSubKey(KeyOuterClass.SubKey subKey) {
        Channel group;
        // Codes 1, 2, 3, 4 and 11 are the values subKeyType writes for group numbers 0, 4, 6, 7
        // and 8, so a sub-key from subKeyBuilder reads back to the matching model type; code 0 and
        // any other code give null.
        switch (subKey.getType()) {
            case 1:
                group = context.model.inputType;
                break;
            case 2:
                group = context.model.mixType;
                break;
            case 3:
                group = context.model.mainType;
                break;
            case 4:
                group = context.model.matrixType;
                break;
            case 11:
                group = context.model.dcaType;
                break;
            default:
                return null;
        }

        Channel.Piece piece = new Channel.Piece<>(group);
        // The sub-key path already holds the index within the group, so it becomes the offset
        // unchanged.
        piece.offset = subKey.getPath();
        return piece;
    }

    public static KeyOuterClass.SubKey.Builder subKeyBuilder(Track track) {
        // Unlike pathFor, this uses the route's owner directly rather than looking the channel up
        // by position; the index is the position relative to the owner's start.
        int ix = track.route.position - track.route.owner.start;
        // Any owner number not listed in subKeyType, 101 included, gives type 0, which fromSubKey
        // turns into null.
        int type = subKeyType(track);

        return KeyOuterClass.SubKey.newBuilder().setPath(ix).setType(type);
    }

    private static int subKeyType(Track track) {
        switch (track.route.owner.number) {
            case 0:
                return 1;
            case 4:
                return 2;
            case 6:
                return 3;
            case 7:
                return 4;
            case 8:
                return 11;
            default:
                return 0;
        }
    }
}
