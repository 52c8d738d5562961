package blob.mixaddress;

import blob.pipeline.ChannelBuilder;
import blob.common.Pair;
import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;

public final class CurrentMixerPaths extends AbstractPathBuilder implements OscAddressApi {
    public CurrentMixerPaths(ChannelBuilder<?> channelBuilder) {
        super(channelBuilder);
    }

    @Override
    public final String closePath() {
        // For a group 0 channel with sequence 4 this yields MIXER:Current/InCh/Label/Name 4 0.
        return "MIXER:Current/" + channelTypeName() + "/Label/Name " + channelIndex() + " 0";
    }

    @Override
    public final String lineToRelative() {
        return "MIXER:Current/" + channelTypeName() + "/Label/Color " + channelIndex() + " 0";
    }

    @Override
    public final String horizontalLine() {
        return "MIXER:Current/" + channelTypeName() + "/Fader/Level " + channelIndex() + " 0";
    }

    @Override
    public final String verticalLine() {
        return "MIXER:Current/" + channelTypeName() + "/Fader/On " + channelIndex() + " 0";
    }

    @Override
    public final String moveTo() {
        // Null here and in the other methods below that return it means this tree has no address
        // for that item.
        return null;
    }

    @Override
    public final String lineTo() {
        return null;
    }

    @Override
    public final String curveTo() {
        return null;
    }

    @Override
    public final String arcTo() {
        return null;
    }

    @Override
    public final String smoothCurveTo() {
        return null;
    }

    @Override
    public final String quadTo() {
        return null;
    }

    @Override
    public final String quadToRelative() {
        return null;
    }

    @Override
    public final String curveToRelative() {
        return null;
    }

    @Override
    public final String cubicTo(Channel target, int sendCount, int fxIndex) {
        // The fxIndex argument is ignored. Take a source channel in group 0 at sequence 2, sending
        // to a stereo group 4 target, with sendCount 1 and a mixType array of length 16. The
        // result is MIXER:Current/InCh/ToMix/Level 2 18.
        return "MIXER:Current/" + channelTypeName() + "/" + sendTargetName(target) + "/Level " + channelIndex() + " " + sendIndex(target, sendCount);
    }

    @Override
    public final String addPoint(Channel target, int sendCount, int unusedOnTaskCount) {
        // Same address shape as the send level, but with the On node; the third argument is not
        // used.
        return "MIXER:Current/" + channelTypeName() + "/" + sendTargetName(target) + "/On " + channelIndex() + " " + sendIndex(target, sendCount);
    }

    @Override
    public final String addPointIndexed(Channel target, int sendCount) {
        // Sends to targets in groups 7 and 2 (the Mtrx and Fx type names) have no Pan address, so
        // null is returned for them.
        if (target.group == 7 || target.group == 2) {
            return null;
        }
        return "MIXER:Current/" + channelTypeName() + "/" + sendTargetName(target) + "/Pan " + channelIndex() + " " + sendIndex(target, sendCount);
    }

    @Override
    public final String addCorner(Channel target, int sendCount, int unusedMixerIndex) {
        // Only group 7 targets lack a PrePost address; group 2 targets keep theirs, unlike the Pan
        // case above.
        if (target.group == 7) {
            return null;
        }
        return "MIXER:Current/" + channelTypeName() + "/" + sendTargetName(target) + "/PrePost " + channelIndex() + " " + sendIndex(target, sendCount);
    }

    @Override
    public final String toPathString() {
        return null;
    }

    @Override
    public final String getStartPoint() {
        return null;
    }

    @Override
    public final String getEndPoint() {
        return null;
    }

    @Override
    public final String getControlPoints() {
        return null;
    }

    @Override
    public final String getBounds() {
        return null;
    }

    @Override
    public final String getLength() {
        return null;
    }

    @Override
    public final String getWidth() {
        return null;
    }

    @Override
    public final String getHeight() {
        return null;
    }

    @Override
    public final String getScale() {
        return null;
    }

    @Override
    public final String getOffsetX() {
        return null;
    }

    @Override
    public final String getOffsetY() {
        return null;
    }

    @Override
    public final String getMarker() {
        return null;
    }

    @Override
    public final String getSeparator() {
        return null;
    }

    @Override
    public final String getPrefix() {
        return null;
    }

    @Override
    public final String getSuffix() {
        return null;
    }

    @Override
    public final String getDelimiter() {
        return null;
    }

    @Override
    public final String getNumberFormat() {
        // This is the PEQ on switch. The four methods below put the band index in the second
        // number and ignore their other argument.
        return "MIXER:Current/" + channelTypeName() + "/PEQ/On " + channelIndex() + " 0";
    }

    @Override
    public final String formatCoordinate(int bandIndex, int unusedRangeIndex) {
        // For band 2 of a group 0 channel at sequence 0 this gives
        // MIXER:Current/InCh/PEQ/Band/Freq 0 2.
        return "MIXER:Current/" + channelTypeName() + "/PEQ/Band/Freq " + channelIndex() + " " + bandIndex;
    }

    @Override
    public final String formatPair(int bandIndex, int unusedRangeIndex2) {
        return "MIXER:Current/" + channelTypeName() + "/PEQ/Band/Gain " + channelIndex() + " " + bandIndex;
    }

    @Override
    public final String formatRange(int bandIndex, int unusedRange2Index) {
        return "MIXER:Current/" + channelTypeName() + "/PEQ/Band/Q " + channelIndex() + " " + bandIndex;
    }

    @Override
    public final String formatOffset(int bandIndex, int unusedOffsetIndex) {
        return "MIXER:Current/" + channelTypeName() + "/PEQ/Band/Type " + channelIndex() + " " + bandIndex;
    }

    @Override
    public final String formatValue(int unusedValueIndex) {
        return null;
    }

    @Override
    public final String getLineSeparator() {
        return null;
    }

    @Override
    public final String formatIndex(int unusedIndex) {
        return null;
    }

    @Override
    public final String formatSize(int unusedSizeIndex) {
        return null;
    }

    @Override
    public final String formatCount(int unusedCountIndex) {
        return null;
    }

    @Override
    public final String getTerminator() {
        return null;
    }

    @Override
    public final String sourceName() {
        return null;
    }

    @Override
    public final String sourceType() {
        return null;
    }

    @Override
    public final Pair<String, Boolean> inputPortInfo(int unusedPortIndex) {
        return null;
    }

    @Override
    public final String delayPath() {
        return null;
    }

    @Override
    public final String muteAssignPath() {
        return null;
    }

    @Override
    public final String dantePortPath() {
        return null;
    }

    @Override
    public final String muteMasterPath() {
        return null;
    }

    @Override
    public final String muteMasterNamePath() {
        return null;
    }

    @Override
    public final String fxPath() {
        return null;
    }

    @Override
    public final String channelLinkPath() {
        return null;
    }

    @Override
    public final String headAmpPath() {
        return null;
    }

    @Override
    public final String pointPath() {
        return null;
    }

    @Override
    public final String sendPath() {
        return null;
    }

    @Override
    public final String outputPath() {
        return null;
    }

    @Override
    public final String scenePath() {
        return null;
    }

    @Override
    public final String sceneNamePath() {
        return null;
    }

    @Override
    public final String automixerPath() {
        return null;
    }

    @Override
    public final String getPortPath(int unusedPortIndex) {
        return null;
    }

    @Override
    public final String hpfOnPath(int unusedFilterIndex, int unusedFilterType) {
        // Both filter switch paths ignore their two arguments and always use 0 as the second
        // number.
        return "MIXER:Current/" + channelTypeName() + "/HPF/On " + channelIndex() + " 0";
    }

    @Override
    public final String lpfOnPath(int unusedFilterIndex, int unusedFilterType) {
        return "MIXER:Current/" + channelTypeName() + "/LPF/On " + channelIndex() + " 0";
    }

    @Override
    public final String inputChLinkAssignPath() {
        // Unlike the other paths, here the InputChLink node comes before the channel type name.
        return "MIXER:Current/InputChLink/" + channelTypeName() + "/Assign " + channelIndex() + " 0";
    }

    @Override
    public final String rolePath() {
        // MixerApi's default linkModePath() returns this path, so the link mode is addressed
        // through the Role node.
        return "MIXER:Current/" + channelTypeName() + "/Role " + channelIndex() + " 0";
    }

    private String channelTypeName() {
        // Group 6 splits on whether the channel has a parent: Mono when it has one, St otherwise.
        // Group 5 and any other unlisted group return null.
        switch (this.source.channel.group) {
            case 0:
                return "InCh";
            case 1:
                return "StInCh";
            case 2:
                return "Fx";
            case 3:
                return "FxRtnCh";
            case 4:
                return "Mix";
            case 6:
                if (this.source.channel.parent != null) {
                    return "Mono";
                }
                return "St";
            case 7:
                return "Mtrx";
            case 8:
                return "DCA";
            default:
                return null;
        }
    }

    // Stereo mixes are addressed as the base offset plus twice the sequence number
    private int channelIndex() {
        switch (this.source.channel.group) {
            case 4:
                if (this.source.channel.stereo) {
                    // With a mixType array of length 16, a stereo group 4 channel at sequence 3
                    // gets index 16 + 6 = 22, while a mono one keeps 3.
                    return this.source.ownerData.mixType.length + (this.source.sequence << 1);
                }
                return this.source.sequence;
            default:
                return this.source.sequence;
        }
    }

    private static String sendTargetName(Channel channel) {
        // Target groups mirror channelTypeName() with a To prefix; groups 0, 1, 3, 8 and any
        // unlisted group yield null.
        switch (channel.group) {
            case 2:
                return "ToFx";
            case 4:
                return "ToMix";
            case 6:
                if (channel.parent != null) {
                    return "ToMono";
                }
                return "ToSt";
            case 7:
                return "ToMtrx";
            default:
                return null;
        }
    }

    private int sendIndex(Channel channel, int paramIndex) {
        // Stereo group 4 targets follow the same offset-plus-double rule as channelIndex(), but
        // the offset comes from the source's own mixType array. For example, with length 16, slot
        // 2 becomes 20. Group 6 targets always get 0, whatever slot is passed.
        switch (channel.group) {
            case 4:
                if (channel.stereo) {
                    return this.source.ownerData.mixType.length + (paramIndex << 1);
                }
                return paramIndex;
            case 6:
                return 0;
            default:
                return paramIndex;
        }
    }
}
