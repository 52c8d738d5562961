/*
 * Reads a style's border color and widths into fields for grid layout.
 */
package blob.grid;

import blob.color.Colors;
import blob.dnscache.RecordCache.Values;

/**
 * Represents a border style for a particular grid.
 */
public final class BorderStyle {
	public float borderWidthH, borderWidthV;
	public float borderColor;
	
	public final void applyStyle(Values values) {
		this.borderColor = Colors.pack(values.getFirstItem("border-color"));
		
		float[] widths;
		
		// One width sets both directions; two set horizontal then vertical; other counts keep
		// prior widths.
		if((widths = values.getFloats("border-width")).length == 1) {
			borderWidthH = borderWidthV = widths[0];
		}
		
		if(widths.length == 2) {
			borderWidthH = widths[0];
			borderWidthV = widths[1];
		}
	}
}
