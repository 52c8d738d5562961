package blob.paths;

import blob.mixer14.Channel;

/**
 * Builds path text one part at a time: each call returns the text for a segment, a setting or a
 * formatted number.
 */
public interface PathBuilder {
    String closePath();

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

    /*
     * The gate and compressor keys again, without the "get", under the names the chain dynamics
     * builders use: endPoint gate on/bypass, controlPoints threshold, bounds range, length attack,
     * width hold, height release; dynamicsBypassKey compressor on/bypass (getScale), offsetX
     * threshold, offsetY ratio, marker gain, separator attack, suffix knee.
     */

    default String endPoint() {
        return getEndPoint();
    }

    default String controlPoints() {
        return getControlPoints();
    }

    default String bounds() {
        return getBounds();
    }

    default String length() {
        return getLength();
    }

    default String width() {
        return getWidth();
    }

    default String height() {
        return getHeight();
    }

    default String dynamicsBypassKey() {
        return getScale();
    }

    default String offsetX() {
        return getOffsetX();
    }

    default String offsetY() {
        return getOffsetY();
    }

    default String marker() {
        return getMarker();
    }

    default String separator() {
        return getSeparator();
    }

    default String suffix() {
        return getSuffix();
    }

    /**
     * The Channel overloads take a channel plus one or two integers.
     */
    String cubicTo(Channel channel, int first, int second);

    String addPoint(Channel channel, int first, int second);

    String addPointIndexed(Channel channel, int index);

    String addCorner(Channel channel, int first, int second);

    /**
     * The format methods turn one or two integers into text without a channel.
     */
    String formatCoordinate(int first, int second);

    String formatPair(int first, int second);

    String formatRange(int first, int second);

    String formatOffset(int first, int second);

    String formatValue(int number);

    String formatIndex(int number);

    String formatSize(int number);

    String formatCount(int number);
}
