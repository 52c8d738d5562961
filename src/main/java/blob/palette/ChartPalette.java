/*
 * Holds seven values of one type T for drawing a chart: enabled and disabled line values, the two
 * background ends, grid, grid line and level line, each field tagged with a FieldInfo label.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * Palette for chart-like UIs.
 */
public final class ChartPalette<T>
{
    @FieldInfo (label = "lineEnabled")
    public T lineEnabled;

    @FieldInfo (label = "lineDisabled")
    public T lineDisabled;

    @FieldInfo (label = "bgBottom")
    public T bgBottom;

    @FieldInfo (label = "bgTop")
    public T bgTop;

    @FieldInfo (label = "grid")
    public T grid;

    /**
     * The label is grLine, not the field name gridLine.
     */
    @FieldInfo (label = "grLine")
    public T gridLine;

    @FieldInfo (label = "levelLine")
    public T levelLine;

    /**
     * DON'T REMOVE THIS
     */
    public ChartPalette ()
    {

    }

    /**
     * Takes bgTop before bgBottom, the reverse of the field order, so the third argument is the
     * top end.
     */
    public ChartPalette (T lineEnabled, T lineDisabled, T bgTop, T bgBottom, T grid, T gridLine, T levelLine)
    {
        this.lineEnabled = lineEnabled;
        this.lineDisabled = lineDisabled;
        this.bgTop = bgTop;
        this.bgBottom = bgBottom;
        this.grid = grid;
        this.gridLine = gridLine;
        this.levelLine = levelLine;
    }

}
