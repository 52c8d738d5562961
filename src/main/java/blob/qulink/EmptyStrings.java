/*
 * Implements a path formatter and builder that produces no text except in two places. formatSize
 * and formatCount format the index through the inherited formatQuad, using the table's cell
 * format. Every other formatting method, delimiter getter and path command returns an empty
 * string. No method changes any state, so results never depend on call order.
 */
package blob.qulink;

import blob.mixer14.Channel;
import blob.paths.PathBuilder;
import blob.commands2.PathFormatter;
import blob.view2.TableView;

/**
 Returns empty strings, except for two formatted texts.
 */
public final class EmptyStrings extends PathFormatter implements PathBuilder {

    /**
     * Only its cellFormat is read, and only in formatSize and formatCount. A null table is
     * accepted by the constructor and fails only when one of those two methods is called.
     */
    protected final TableView table;

    /**
     * Stores the reference without a null check.
     */
    public EmptyStrings( TableView table ) {
        this.table = table;
    }

    @Override
    public final String formatIndex( int index ) {
        return "";
    }

    /**
     * Passes the fixed values 4 and 23 to formatQuad with the cell format and index. formatCount
     * differs only in passing 13 instead of 23.
     */
    @Override
    public final String formatSize( int index ) {
        return formatQuad( 4, 23, table.cellFormat, index );
    }

    @Override
    public final String formatCount( int index ) {
        return formatQuad( 4, 13, table.cellFormat, index );
    }

    /**
     * Empty like every other structural string here, so only the two quad-formatted values ever
     * produce text.
     */
    @Override
    public final String getLineSeparator() {
        return "";
    }

    /**
     * The argument is ignored and the result is always empty.
     */
    @Override
    public final String formatValue( int value ) {
        return "";
    }

    @Override
    public final String formatOffset( int offset, int size ) {
        return "";
    }

    @Override
    public final String formatRange( int scale, int size ) {
        return "";
    }

    @Override
    public final String formatPair( int row, int column ) {
        return "";
    }

    @Override
    public final String formatCoordinate( int x, int y ) {
        return "";
    }

    /**
     * This getter and those below return empty strings regardless of the table.
     */
    @Override
    public final String getNumberFormat() {
        return "";
    }

    @Override
    public final String getDelimiter() {
        return "";
    }

    @Override
    public final String getSuffix() {
        return "";
    }

    @Override
    public final String getPrefix() {
        return "";
    }

    @Override
    public final String getSeparator() {
        return "";
    }

    @Override
    public final String getMarker() {
        return "";
    }

    @Override
    public final String getOffsetY() {
        return "";
    }

    @Override
    public final String getOffsetX() {
        return "";
    }

    @Override
    public final String getScale() {
        return "";
    }

    @Override
    public final String getHeight() {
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
    public final String getBounds() {
        return "";
    }

    @Override
    public final String getControlPoints() {
        return "";
    }

    @Override
    public final String getEndPoint() {
        return "";
    }

    @Override
    public final String getStartPoint() {
        return "";
    }

    /**
     * Always empty, whatever path commands were called before, because none of them records
     * anything.
     */
    @Override
    public final String toPathString() {
        return "";
    }

    /**
     * The point and indices are never read, so a null point causes no error in this method or in
     * the point commands below.
     */
    @Override
    public final String addCorner( Channel point, int from, int to ) {
        return "";
    }

    @Override
    public final String addPointIndexed( Channel point, int index ) {
        return "";
    }

    @Override
    public final String addPoint( Channel point, int from, int to ) {
        return "";
    }

    @Override
    public final String cubicTo( Channel point, int from, int to ) {
        return "";
    }

    /**
     * The relative, curve and line commands take no arguments and return empty strings like the
     * rest.
     */
    @Override
    public final String curveToRelative() {
        return "";
    }

    @Override
    public final String quadToRelative() {
        return "";
    }

    @Override
    public final String quadTo() {
        return "";
    }

    @Override
    public final String smoothCurveTo() {
        return "";
    }

    @Override
    public final String arcTo() {
        return "";
    }

    @Override
    public final String curveTo() {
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
    public final String horizontalLine() {
        return "";
    }

    @Override
    public final String lineToRelative() {
        return "";
    }

    @Override
    public final String closePath() {
        return "";
    }

    /**
     * The terminator is empty as well, so a finished path adds no closing text.
     */
    @Override
    public final String getTerminator() {
        return "";
    }
}
