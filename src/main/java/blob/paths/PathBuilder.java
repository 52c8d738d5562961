/*
 * Contract for a source of path strings: one method for each path command or property, a few that
 * format a path from a Channel and integer arguments, and several that format plain integers. Some
 * consoles have no link mode path, so an implementer can leave the default that returns null.
 */
package blob.paths;

import blob.mixer14.Channel;

/**
 * Implementers must also provide every DynamicsPaths method.
 */
public interface PathBuilder extends DynamicsPaths {
    String closePath();

    /**
     * The link mode of the channel (mono, stereo left or right; stereolink.ChannelBuilder), or
     * null where a console has no such path.
     */
    default String linkModePath() {
        return null;
    }

    String lineToRelative();

    String horizontalLine();

    String verticalLine();

    String moveTo();

    String lineTo();

    String curveTo();

    String arcTo();

    String smoothCurveTo();

    String quadTo();

    String quadToRelative();

    String curveToRelative();

    String toPathString();

    String getStartPoint();

    String getEndPoint();

    String getControlPoints();

    String getBounds();

    String getLength();

    String getHeight();

    String getWidth();

    String getScale();

    String getOffsetX();

    String getOffsetY();

    String getMarker();

    String getSeparator();

    String getPrefix();

    String getSuffix();

    String getDelimiter();

    String getNumberFormat();

    String getLineSeparator();

    String getTerminator();

    /**
     * Each of these four methods takes the Channel whose path is built, plus one or two integers.
     */
    String cubicTo(Channel channel, int first, int second);

    String addPoint(Channel channel, int first, int second);

    String addPointIndexed(Channel channel, int index);

    String addCorner(Channel channel, int first, int second);

    String formatCoordinate(int first, int second);

    String formatPair(int first, int second);

    String formatRange(int first, int second);

    String formatOffset(int first, int second);

    String formatValue(int number);

    String formatIndex(int number);

    String formatSize(int number);

    String formatCount(int number);
}
