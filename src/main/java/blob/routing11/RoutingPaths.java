/*
 * Builds the state path strings for one mixer channel, taken from the processor passed to the
 * constructor. Nearly every path is basePath() plus a fixed suffix, where basePath() joins a
 * bus-type prefix chosen from the channel's group with "/ch" and the one-based sequence number.
 * The overridden builder methods are mapped to mixer parameters as they stand, and some return
 * null or an empty string instead of a path. A few methods switch suffix on the channel's group or
 * stereo flag.
 */
package blob.routing11;

import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.processors3.CompressorProcessor;

public final class RoutingPaths
        extends AbstractPathBuilder {
    /**
     * source supplies the channel and the zero-based sequence that every path method reads.
     */
    public RoutingPaths(CompressorProcessor source) {
        super(source);
    }

    // ---- Root Nodes ----

    /**
     * Path to the Real Time Analyzer on/off state.
     * @return Relative path to the parameter.
     */
    public final String rtaActivePath() {
        // Example: a group-0 channel with sequence 2 gives "line/ch3/rta_active".
        return basePath() + "/rta_active";
    }

    public final String rtaPrePath() {
        return basePath() + "/rta_pre";
    }

    /**
     * Path to the track input source.
     * @return Relative path to the parameter.
     */
    public final String inputSourcePath() {
        return basePath() + "/inputsrc";
    }

    public final String adcSourcePath() {
        return basePath() + "/adc_src";
    }

    public final String avbSourcePath() {
        return basePath() + "/avb_src";
    }

    public final String usbSourcePath() {
        return basePath() + "/usb_src";
    }

    public final String sdSourcePath() {
        return basePath() + "/sd_src";
    }

    /**
     * Joins the input-type prefix for the given zero-based index with this channel's bus prefix
     * and one-based sequence. With an input type of group 0, index 4, and a group-4 source at
     * sequence 1, the result is "line/ch5/aux2".
     */
    public final String channelPath(int index) {
        return channelPrefix(source.ownerData.inputType, index)
                + "/" + busTypePrefix(source.channel)
                + (source.sequence+1);
    }

    /**
     * Shared prefix of nearly every path here; it follows the source channel's group, stereo flag
     * and sequence.
     */
    private String basePath() {
        return channelPrefix(source.channel, source.sequence);
    }

    private static String channelPrefix(
                Channel channel,
                int index) {
        // The index is zero-based and written one-based.
        return busTypePrefix(channel) + "/ch" + (index + 1);
    }

    // ---- Value Nodes ----

    @Override
    public final String closePath() {
        // Group 8 channels use "/name"; every other group uses "/username".
        if (source.channel.group == 8) {
            return basePath() + "/name";
        } else {
            return basePath() + "/username";
        }
    }

    private static String busTypePrefix(Channel channel) {
        // Only group 6 splits by stereo, giving "main" for stereo and "mono" otherwise. Any
        // unlisted code returns "", so paths then begin with "/ch".
        switch (channel.group) {

            case 0:
                return "line";
            case 1:
                return "return";
            case 2:
                return "fxbus";
            case 3:
                return "fxreturn";
            case 4:
                return "aux";
            case 5:
                return "sub";
            case 6:
                if (channel.stereo) {
                    return "main";
                } else {
                    return "mono";
                }
            case 8:
                return "filtergroup";
            case 9:
                return "talkback";

            case 100:
                return "master";
            default:
                return "";
        }
    }

    @Override
    public final String lineToRelative()  {
        return basePath() + "/color";
    }

    // ---- Path Methods ----

    @Override
    public final String horizontalLine() {
        return basePath() + "/volume";
    }

    @Override
    public final String verticalLine() {
        return basePath() + "/mute";
    }

    /**
     * Path to the main bus assignment.
     * @return Fully qualified state path.
     */
    @Override
    public final String moveTo() {
        // Groups 4 and 5 use "/lr_assign"; all others use "/lr".
        if ((source.channel.group == 4)
                || (source.channel.group == 5)) {
            return basePath() + "/lr_assign";
        } else{
            return basePath() + "/lr";
        }
    }

    public final String monoPath() {
        return basePath() + "/mono";
    }

    public final String monoLevelPath() {
        return basePath() + "/monoLevel";
    }

    public final String linkPath() {
        return basePath() + "/link";
    }

    public final String linkPanPath() {
        return basePath() + "/linkoptions/pan";
    }

    /**
     * Path to the pan; stereo channels use the stereo pan.
     * @return Fully qualified state path.
     */
    @Override
    public final String lineTo() {
        // Stereo channels get "/stereopan" through stereoPanPath, mono ones get "/pan".
        if (source.channel.stereo) {
            return stereoPanPath();
        } else {
            return basePath() + "/pan";
        }
    }

    public final String stereoPanPath() {
        return basePath() + "/stereopan";
    }

    @Override
    public final String curveTo() {
        return basePath() + "/solo";
    }

    @Override
    public final String arcTo() {
        return "";
    }

    @Override
    public final String smoothCurveTo() {
        return basePath() + "/polarity";
    }

    @Override
    public final String quadTo() {
        return basePath() + "/filter/hpf";
    }

    @Override
    public final String quadToRelative() {
        return null;
    }

    @Override
    public final String curveToRelative() {
        return "";
    }

    public final String preampGainPath() {
        return basePath() + "/preampgain";
    }

    public final String digitalGainPath() {
        return basePath() + "/digitalgain";
    }

    public final String phantomPowerPath() {
        return basePath() + "/48v";
    }

    public final String busModePath() {
        return basePath() + "/busmode";
    }

    /** Path to the channel's tap switch. */
    public final String tapPath() {
        return basePath() + "/tap";
    }

    // ---- Index Paths ----

    /**
     * Path to the pan of a pair of aux sends.
     * @param index Index of the first aux of the pair.
     * @return Fully qualified state path.
     */
    @Override
    public final String addPointIndexed(Channel channel,
                                        int index) {
        // The indices are appended as text, not summed: index 0 gives "/aux12_pan", index 2 gives
        // "/aux34_pan" and index 9 gives "/aux1011_pan". The channel argument does not change the
        // result.
        return basePath() + "/aux" + (index+1)
                + (index+2) + "_pan";
    }

    public final String auxStereoPanPath(int index) {
        // Same pairing as the pan path, with "_stpan" as the suffix.
        return basePath() + "/aux" + (index+1)
                + (index+2) + "_stpan";
    }

    /**
     * Path from the channel to an aux, subgroup or FX bus send.
     * @param index Index of the bus.
     * @return Fully-qualified state path.
     */
    @Override
    public final String cubicTo(Channel channel,
                                int index, int type) {
        // Branches on the channel argument, not the source: groups 5 and 4 give "/aux" plus the
        // one-based index, and group 2 gives "/FX" plus a letter, so index 1 gives "/FXB". Other
        // groups give "".
        if (channel.group == 5) {
            return basePath() + "/aux" + (index+1);
        } else if (channel.group == 4) {
            return basePath() + "/aux" + (index+1);
        } else if (channel.group == 2) {
            return basePath() + "/FX" + (char) (index + (int)'A');
        } else {
            return "";
        }
    }

    /**
     * Path to the bus routing assignment state.
     * @param index Index of the bus to query.
     * @return Fully-qualified state path.
     */
    @Override
    public final String addPoint(Channel channel,
                                 int index, int type) {
        // The suffix follows the channel argument's group: 5 gives "/sub", 4 gives "/assign_aux"
        // and 2 gives "/assign_fx", each with the one-based index, as in "/assign_fx3" for index
        // 2. Other groups give "".
        if (channel.group == 5) {
            return basePath() + "/sub" + (index+1);
        } else if (channel.group == 4) {
            return basePath() + "/assign_aux" + (index+1);
        } else if (channel.group == 2) {
            return basePath() + "/assign_fx" + (index+1);
        } else {
            return "";
        }
    }

    @Override
    public final String addCorner(
            Channel channel,
            int source, int dest) {
        return "";
    }

    @Override
    public final String toPathString() {
        // Groups 4, 5 and 6 use "/busdelay"; others use "/delay".
        if ((source.channel.group == 4)
                || (source.channel.group == 5)
                || (source.channel.group == 6)) {
            return basePath() + "/busdelay";
        } else {
            return basePath() + "/delay";
        }
    }

    @Override
    public final String getStartPoint() {
        return null;
    }

    @Override
    public final String getEndPoint() {
        // The gate paths are spread across getEndPoint, getControlPoints, getBounds, getLength and
        // getHeight, while getStartPoint and getWidth return null.
        return basePath() + "/gate/on";
    }

    @Override
    public final String getControlPoints() {
        return basePath() + "/gate/threshold";
    }

    @Override
    public final String getBounds() {
        return basePath() + "/gate/range";
    }

    @Override
    public final String getLength() {
        return basePath() + "/gate/attack";
    }

    @Override
    public final String getWidth() {
        return null;
    }

    @Override
    public final String getHeight() {
        return basePath() + "/gate/release";
    }

    public final String gateExpanderPath() {
        return basePath() + "/gate/expander";
    }

    public final String gateKeySourcePath() {
        // Key sources sit directly under the channel ("/gatekeysrc", "/compkeysrc"), while key
        // filters sit under "/gate" and "/comp".
        return basePath() + "/gatekeysrc";
    }

    public final String gateKeyFilterPath() {
        return basePath() + "/gate/keyfilter";
    }

    public final String limiterOnPath() {
        return basePath() + "/limit/limiteron";
    }

    public final String limiterThresholdPath() {
        return basePath() + "/limit/threshold";
    }

    /**
     * Compressor and EQ model selectors live under "/opt" rather than under "/comp" or "/eq".
     */
    public final String compressorModelPath() {
        return basePath() + "/opt/compmodel";
    }

    public final String optionsModePath() {
        return basePath() + "/opt/mode";
    }

    public final String compressorModePath() {
        return basePath() + "/comp/mode";
    }

    public final String compressorSelectPath() {
        return basePath() + "/comp/selectatrt";
    }

    public final String compressorTimeConstantPath() {
        return basePath() + "/comp/timeconstant";
    }

    public final String compressorGainReductionPath() {
        return basePath() + "/comp/gainred";
    }

    public final String compressorCompressionPath() {
        return basePath() + "/comp/compression";
    }

    public final String compressorMakeupPath() {
        return basePath() + "/comp/makeup";
    }

    public final String compressorRecoveryPath() {
        return basePath() + "/comp/recovery";
    }

    public final String compressorInputPath() {
        return basePath() + "/comp/input";
    }

    public final String compressorOutputPath() {
        return basePath() + "/comp/output";
    }

    public final String compressorPeakPath() {
        return basePath() + "/comp/peak";
    }

    @Override
    public final String getScale() {
        // The overrides from getScale to getSuffix cover the compressor's on, threshold, ratio,
        // gain, attack, release and softknee paths.
        return basePath() + "/comp/on";
    }

    @Override
    public final String getOffsetX() {
        return basePath() + "/comp/threshold";
    }

    @Override
    public final String getOffsetY() {
        return basePath() + "/comp/ratio";
    }

    @Override
    public final String getMarker() {
        return basePath() + "/comp/gain";
    }

    @Override
    public final String getSeparator() {
        return basePath() + "/comp/attack";
    }

    @Override
    public final String getPrefix() {
        return basePath() + "/comp/release";
    }

    @Override
    public final String getSuffix() {
        return basePath() + "/comp/softknee";
    }

    public final String compressorKeySourcePath() {
        return basePath() + "/compkeysrc";
    }

    public final String compressorKeyFilterPath() {
        return basePath() + "/comp/keyfilter";
    }

    @Override
    public final String getDelimiter() {
        return basePath() + "/comp/automode";
    }

    @Override
    public final String getNumberFormat() {
        // Unlike the per-band EQ paths below, this one carries no band number.
        return basePath() + "/eq/eqallon";
    }

    public final String eqModelPath() {
        return basePath() + "/opt/eqmodel";
    }

    @Override
    public final String formatCoordinate(int band, int eqIndex) {
        // band is zero-based and written one-based, so band 0 gives "/eq/eqfreq1"; eqIndex is not
        // used by this path or by the gain, Q and type paths.
        return basePath() + "/eq/eqfreq" + (band + 1);
    }

    @Override
    public final String formatPair(int band, int eqIndex) {
        return basePath() + "/eq/eqgain" + (band + 1);
    }

    @Override
    public final String formatRange(int band, int eqIndex) {
        return basePath() + "/eq/eqq" + (band + 1);
    }

    @Override
    public final String formatOffset(int band, int eqIndex) {
        return basePath() + "/eq/eqtype" + (band + 1);
    }

    public final String eqPath(String type) {
        // type is appended as given after "/eq/".
        return basePath() + "/eq/" + type;
    }

    /**
     * Path to the aux pre mode selection.
     * @return Fully qualified state path.
     */
    public final String auxPreModePath() {
        return basePath() + "/auxpremode";
    }

    /**
     * Path to the operation mode of an EQ band.
     * @param bandIndex Zero-based band index.
     * @return Fully qualified state path.
     */
    public final String eqBandOpPath(int bandIndex) {
        // bandIndex 0 gives "/eq/eqbandop1".
        return basePath() + "/eq/eqbandop" + (bandIndex + 1);
    }

    @Override
    public final String formatValue(int eqIndex) {
        // Here eqIndex sets the number instead of a band: eqIndex 3 gives "/eq/eqbandon4".
        return basePath() + "/eq/eqbandon" + (eqIndex + 1);
    }

    // ---- Inherits as Null or Empty ----

    @Override
    public final String getLineSeparator() { return null; }
    @Override
    public final String formatIndex(int x) { return null; }
    @Override
    public final String formatSize(int x) { return "";}
    @Override
    public final String formatCount(int x) { return "";}
    @Override
    public final String getTerminator() { return "";}

    public final String digitalGainActivePath() {
        return basePath() + "/diggainactive";
    }
}
