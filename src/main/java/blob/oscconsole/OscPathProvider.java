/*
 * Builds OSC address strings for one channel strip from its ChannelBuilder. getPath maps the
 * strip's numeric group and zero-based sequence to a console path, and getChannelPath returns the
 * same string. curveTo builds the strip's solo-switch path from the console-wide offset found by
 * getChannelIndex. Every other PathBuilder override returns the empty string.
 */
package blob.oscconsole;

import blob.paths.PathBuilder;
import blob.format.Formats;
import blob.mixer14.Channel;
import blob.pipeline.ChannelBuilder;

import java.util.ArrayList;
import java.util.List;

public class OscPathProvider implements PathBuilder {
    protected final ChannelBuilder<?> channel;
    public OscPathProvider(ChannelBuilder<?> channel) {
        this.channel = channel;
    }
    public String getPath() {
        // OSC address of this strip, chosen by the numeric channel type
        switch (channel.channel.group) {
            case 0:
                // sequence is zero-based, so sequence 4 gives /ch/ followed by twoDigits of 5.
                return "/ch/" + Formats.twoDigits(channel.sequence + 1);
            case 6:
                // Group 6 has two paths: sequence 0 is /main/st and any other sequence is /main/m.
                if (channel.sequence == 0) return "/main/st";
                return "/main/m";
            case 1:
                return "/auxin/"+Formats.twoDigits(channel.sequence+1);
            case 3:
                return "/fxrtn/"+Formats.twoDigits(channel.sequence+1);
            case 7:
                return "/mtx/"+Formats.twoDigits(channel.sequence+1);
            case 8:
                // DCA numbers skip twoDigits, so sequence 0 gives /dca/1.
                return "/dca/"+(channel.sequence+1);
            case 4:
                return "/bus/"+Formats.twoDigits(channel.sequence+1);
            default:
                // Groups 2, 5 and any other unlisted value yield null, which getChannelPath passes
                // on unchanged.
                return null;
        }
    }

    /** The base of the strip's parameter paths: getPath, under the name that its other callers use. */
    public String getChannelPath() {
        return getPath();
    }

    @Override
    public final String closePath() {
        // Returns the empty string, like every path-drawing override except curveTo; only getPath
        // and curveTo produce addresses.
        return "";
    }

    @Override
    public final String lineToRelative() {
        return "";
    }

    @Override
    public final String horizontalLine() {
        return "";
    }

    @Override
    public final String lineTo() {
        return "";
    }

    @Override
    public final String moveTo() {
        return "";
    }

    @Override
    public final String verticalLine() {
        return "";
    }

    @Override
    public String curveTo() {
        // The solo number is the type's offset plus sequence plus one. If the input type had
        // length 32 and this were aux strip 2, solo would be 34 and the path /-stat/solosw/
        // followed by twoDigits of 35. If the type is unlisted, -1 + 0 + 1 makes sequence 0 give
        // twoDigits of 0.
        int solo = getChannelIndex()+channel.sequence;
        return "/-stat/solosw/"+Formats.twoDigits(solo+1);
    }

    // Offset of this strip's type in the console-wide numbering, or -1 if the type is not listed
    protected int getChannelIndex() {
        // Types are summed in a fixed order: input, aux, fx return, mix, matrix, main, dca. This
        // order differs from the group numbers used in getPath.
        int currentIndex = 0;
        Channel currentType;
        List<Channel> types;
        types = new ArrayList<>();
        types.add(channel.ownerData.inputType);
        types.add(channel.ownerData.auxType);
        types.add(channel.ownerData.fxReturnType);
        types.add(channel.ownerData.mixType);
        types.add(channel.ownerData.matrixType);
        types.add(channel.ownerData.mainType);
        types.add(channel.ownerData.dcaType);
        for (Channel type : types) {
            currentType = type;
            // Types are matched by reference, not by equality. A null entry before the match
            // throws at the length read.
            if (currentType == channel.channel) return currentIndex;
            currentIndex += currentType.length;
        }
        return -1;
    }

    @Override
    public String arcTo() {
        return "";
    }

    @Override
    public String smoothCurveTo() {
        return "";
    }

    @Override
    public final String cubicTo(Channel point, int controlX, int controlY) {
        // The arguments are ignored; the result is always empty.
        return "";
    }
    @Override
    public String quadTo() {
        return "";
    }

    @Override
    public String quadToRelative() {
        return "";
    }

    @Override
    public final String curveToRelative() {
        return "";
    }

    @Override
    public final String addPoint(Channel point, int x, int y) {
        return "";
    }

    @Override
    public final String addPointIndexed(Channel point, int index) {
        return "";
    }

    @Override
    public final String addCorner(Channel point, int radius, int sweep) {
        return "";
    }

    @Override
    public final String toPathString() {
        return "";
    }

    @Override
    public final String getStartPoint() {
        return "";
    }

    @Override
    public final String getEndPoint() {
        return "";
    }

    @Override
    public final String getControlPoints() {
        return "";
    }

    @Override
    public final String getBounds() {
        return "";
    }

    @Override
    public final String getLength() {
        return "";
    }

    @Override
    public final String getWidth() {
        return "";
    }

    @Override
    public final String getHeight() {
        return "";
    }

    @Override
    public final String getScale() {
        return "";
    }

    @Override
    public final String getOffsetX() {
        return "";
    }

    @Override
    public final String getOffsetY() {
        return "";
    }

    @Override
    public final String getMarker() {
        return "";
    }

    @Override
    public final String getSeparator() {
        return "";
    }

    @Override
    public final String getPrefix() {
        return "";
    }

    @Override
    public final String getSuffix() {
        return "";
    }

    @Override
    public final String getDelimiter() {
        return "";
    }

    @Override
    public final String getNumberFormat() {
        return "";
    }

    @Override
    public final String formatCoordinate(int x, int y) {
        return "";
    }

    @Override
    public final String formatPair(int x, int y) {
        return "";
    }

    @Override
    public final String formatRange(int min, int max) {
        return "";
    }

    @Override
    public final String formatOffset(int x, int y) {
        return "";
    }

    @Override
    public final String formatValue(int value) {
        return "";
    }

    @Override
    public final String getLineSeparator() {
        return "";
    }

    @Override
    public final String formatIndex(int index) {
        return "";
    }

    @Override
    public String formatSize(int width) {
        return "";
    }

    @Override
    public String formatCount(int height) {
        return "";
    }

    @Override
    public final String getTerminator() {
        return "";
    }
}
