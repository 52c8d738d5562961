/*
 * Builds the dotted parameter addresses for one channel strip. Every address is rooted at
 * basePath: the block's short type name plus its one-based number, such as "ch.3" for an input at
 * sequence 2. Per-send addresses append a send segment chosen by the target block's group. Delay
 * addresses sit under "in.set" for inputs and aux but under "dly" for every other group. Base
 * builder members with no use here return an empty string.
 */
package blob.wingremote;

import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.pipeline.ChannelBuilder;

public final class ChannelPaths extends AbstractPathBuilder {
    public ChannelPaths(ChannelBuilder<?> ctx) {
        super(ctx);
    }

    @Override
    public final String toPathString() {
        // Groups 0 and 1 (ch and aux) keep the delay under the input settings, as in
        // "ch.3.in.set.dly". Every other group uses the dly section, as in "bus.2.dly.dly".
        if ((source.channel.group == 0) || source.channel.group == 1)
            return basePath() + ".in.set.dly";

        return basePath() + ".dly.dly";
    }

    @Override
    public final String getStartPoint() {
        // Delay on switch, split by group the same way as toPathString.
        if ((source.channel.group == 0) || source.channel.group == 1)
            return basePath() + ".in.set.dlyon";

        return basePath() + ".dly.on";
    }

    @Override
    public final String closePath() {
        return basePath() + ".name";
    }

    public final String mutePath() {
        return basePath() + ".$mute";
    }

    public final String muteOverridePath() {
        return basePath() + ".$muteovr";
    }

    public final String iconPath() {
        return basePath() + ".icon";
    }

    /**
     * Send-relative addresses: for a bus target at index 0 this gives "<base>.send.1.plink".
     */
    public final String plinkPath(Channel chType, int idx) {
        return sendPath(chType, idx) + ".plink";
    }

    public final String ledPath() {
        return basePath() + ".led";
    }

    public final String ponPath(Channel chType, int idx) {
        return sendPath(chType, idx) + ".pon";
    }

    public final String tagsPath() {
        return basePath() + ".tags";
    }

    public final String clinkPath() {
        return basePath() + ".clink";
    }

    public final String delayModePath() {
        // Delay mode follows the same input/aux split as the other delay addresses.
        if ((source.channel.group == 0) || source.channel.group == 1)
            return basePath() + ".in.set.dlymode";

        return basePath() + ".dly.mode";
    }

    @Override
    public final String lineTo() {
        return basePath() + ".pan";
    }

    /** The alternate stereo width of the channel. */
    public final String altWidthAddress() {
        return basePath() + ".altwid";
    }

    /** The channel's main switch: its mute, so that "on" is the switch negated. */
    public final String mainSwitchAddress() {
        return basePath() + ".mute";
    }

    /** The second main on switch, which the main mode selects alongside the main switch. */
    public final String mainOnAddress() {
        return basePath() + ".mainon";
    }

    /** The main mode (2 ties the main switch and the main on switch together). */
    public final String mainModeAddress() {
        return basePath() + ".mainmode";
    }

    public final String tapPath() {
        return basePath() + ".ptap";
    }

    public final String widthPath() {
        return basePath() + ".wid";
    }

    public final String tapWidthPath() {
        return basePath() + ".tapwid";
    }

    public final String postInsWidthPath() {
        return basePath() + ".postins.w";
    }

    public final String altSourcePath() {
        return basePath() + ".in.set.altsrc";
    }

    public final String inConnAltPath() {
        return basePath() + ".in.conn.altin";
    }

    public final String inConnAltGroupPath() {
        return basePath() + ".in.conn.altgrp";
    }

    public final String sourceAutoPath() {
        return basePath() + ".in.set.srcauto";
    }

    public final String postInsModePath() {
        return basePath() + ".postins.mode";
    }

    @Override
    public final String lineToRelative() {
        return basePath() + ".col";
    }

    public final String balancePath() {
        return basePath() + ".in.set.bal";
    }

    public final String procPath() {
        return basePath() + ".proc";
    }

    public final String inConnPath() {
        return basePath() + ".in.conn.in";
    }

    public final String inConnGroupPath() {
        return basePath() + ".in.conn.grp";
    }

    @Override
    public final String getBounds() {
        // Gate on switch, "<base>.gate.on"; every gate parameter shares the gatePath prefix.
        return gatePath() + ".on";
    }

    public final String gateModelPath() {
        return gatePath() + ".mdl";
    }

    private String gatePath() {
        return basePath() + ".gate";
    }

    public final String gateMixPath() {
        return gatePath() + ".mix";
    }

    public final String gateGainPath() {
        return gatePath() + ".gain";
    }

    /**
     * Gate parameters are numbered from 1, so index 0 gives "<base>.gate.1".
     */
    public final String gateIndexPath(int idx) {
        return gatePath() + "." + (idx + 1);
    }

    public final String dynMixPath() {
        return dynPath() + ".mix";
    }

    public final String dynModelPath() {
        return dynPath() + ".mdl";
    }

    /**
     * Dynamics parameters are numbered from 1, so index 2 gives "<base>.dyn.3".
     */
    public final String dynIndexPath(int idx) {
        return dynPath() + "." + (idx + 1);
    }

    @Override
    public final String getMarker() {
        // Dynamics on switch; getScale gives the matching gain address.
        return dynPath() + ".on";
    }

    @Override
    public final String getScale() {
        return dynPath() + ".gain";
    }

    private String dynPath() {
        return basePath() + ".dyn";
    }

    public final String basePath() {
        // Root of every address in this class. The sequence is zero-based, so sequence 0 of a
        // matrix gives "mtx.1".
        return ChannelPaths.channelPath(source.channel, source.sequence);
    }

    @Override
    public final String verticalLine() {
        // Same address as mainSwitchAddress.
        return basePath() + ".mute";
    }

    @Override
    public final String horizontalLine() {
        return basePath() + ".fdr";
    }

    @Override
    public final String getOffsetY() {
        return basePath() + ".in.set.trim";
    }

    @Override
    public final String getDelimiter() {
        return basePath() + ".in.set.inv";
    }

    @Override
    public final String getSuffix() {
        return basePath() + ".$solo";
    }

    @Override
    public final String getPrefix() {
        return "";
    }

    @Override
    public final String addPoint(Channel pointType, int idx, int paramIdx) {
        // Send on switch; paramIdx does not change the address. An input at sequence 2 sending to
        // matrix index 1 gives "ch.3.send.mx2.on".
        var prefix = sendPath(pointType, idx);
        return prefix + ".on";
    }

    @Override
    public final String formatCoordinate(int paramIdx, int scaleIdx) {
        return "";
    }

    @Override
    public final String addPointIndexed(Channel pointType, int idx) {
        return sendPath(pointType, idx) + ".pan";
    }

    @Override
    public final String cubicTo(Channel pointType, int idx, int scaleIdx) {
        return sendPath(pointType, idx) + ".lvl";
    }

    @Override
    public final String addCorner(Channel pointType, int idx, int variant) {
        // A bus, main or matrix as the source, or any send to a main, uses the .pre switch. Input
        // and aux sends to buses or matrices use .mode instead. variant does not affect the
        // result.
        if ((source.channel.group == 4) || (source.channel.group == 6)
                || (source.channel.group == 7) || (pointType.group == 6))
            return sendPath(pointType, idx) + ".pre";

        return sendPath(pointType, idx) + ".mode";
    }

    /**
     * Bus sends are numbered directly under send, matrix sends under send with an mx prefix, and
     * main sends under main. Any other target group returns an empty string, so callers get only
     * their own suffix, such as ".on".
     */
    private String sendPath(Channel type, int idx) {
        if (type.group == 4)
            return basePath() + ".send." + (idx + 1);

        if (type.group == 6)
            return basePath() + ".main." + (idx + 1);

        if (type.group == 7)
            return basePath() + ".send.mx" + (idx + 1);

        return "";
    }

    @Override
    public final String getWidth() {
        return "";
    }

    @Override
    public final String getLength() {
        return "";
    }

    @Override
    public final String getEndPoint() {
        return "";
    }

    @Override
    public final String curveTo() {
        return "";
    }

    @Override
    public final String getNumberFormat() {
        return "";
    }

    @Override
    public final String getOffsetX() {
        return "";
    }

    @Override
    public final String getControlPoints() {
        return "";
    }

    @Override
    public final String getHeight() {
        return "";
    }

    @Override
    public final String getSeparator() {
        return "";
    }

    @Override
    public final String arcTo() {
        return "";
    }

    @Override
    public final String smoothCurveTo() {
        return "";
    }

    @Override
    public final String formatValue(int value) {
        return "";
    }

    @Override
    public final String quadTo() {
        return "";
    }

    @Override
    public final String getLineSeparator() {
        return "";
    }

    @Override
    public final String quadToRelative() {
        return "";
    }

    @Override
    public final String curveToRelative() {
        return "";
    }

    @Override
    public final String formatSize(int destValue) {
        return "";
    }

    @Override
    public final String formatIndex(int value) {
        return "";
    }

    @Override
    public final String formatCount(int value) {
        return "";
    }

    @Override
    public final String formatRange(int min, int max) {
        return "";
    }

    @Override
    public final String formatPair(int param1, int param2) {
        return "";
    }

    @Override
    public final String formatOffset(int param1, int param2) {
        return "";
    }

    /**
     * Group codes 0, 1, 4, 7, 6 and 8 map to ch, aux, bus, mtx, main and dca. Any other group
     * gives an empty name, which leaves an address such as ".1".
     */
    private static String channelTypeName(Channel type) {
        switch (type.group) {
            case 0:
                return "ch";
            case 1:
                return "aux";
            case 4:
                return "bus";
            case 7:
                return "mtx";
            case 6:
                return "main";
            case 8:
                return "dca";
        }
        return "";
    }

    private static String channelPath(Channel type, int idx) {
        return (channelTypeName(type) + "." + (idx + 1));
    }

    @Override
    public final String moveTo() {
        return "";
    }

    @Override
    public final String getTerminator() {
        return "";
    }
}
