/*
 * Holds the three packed colors of an analyzer view; `apply` fills them from the background-color,
 * color and peak-color entries of a style's values.
 */
package blob.rta;

import blob.color.Colors;
import blob.dnscache.RecordCache;

public final class RtaColors {
	public float
		backgroundColor, color, peakColor;
	public RtaColors() {}
	public final void apply(RecordCache.Values values) {
		backgroundColor = Colors.pack(values.getFirstItem("background-color"));
		color = Colors.pack(values.getFirstItem("color"));
		peakColor = Colors.pack(values.getFirstItem("peak-color"));
	}
}
