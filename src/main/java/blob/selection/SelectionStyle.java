/*
 * Holds the selection grid's colours, each packed into one float by Colors.pack, and its border
 * width, all filled by loadStyle from a style record's values.
 */
package blob.selection;

import blob.color.Colors;
import blob.dnscache.RecordCache;

public final class SelectionStyle
{
    public float  textColor;
    public float backgroundColor;
    public float backgroundBColor;
    public float borderColor;
    public float borderWidth;

    public float disabledColor;

    public final void loadStyle(RecordCache.Values v)
    {
        // Each colour takes the first value listed under its key.
        textColor         = Colors.pack(v.getFirstItem("color"));
        disabledColor     = Colors.pack(v.getFirstItem("disabled-color"));
        borderColor       = Colors.pack(v.getFirstItem("border-color"));
        backgroundColor   = Colors.pack(v.getFirstItem("background-color"));
        backgroundBColor  = Colors.pack(v.getFirstItem("background-b-color"));
        borderWidth       = v.getFloat("border-width");
    }
}
