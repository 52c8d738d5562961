/*
 * Holds one column's title, resize flag, growth weight and width limits, which Table reads by
 * child position when laying out a row.
 */
package blob.grid;

public final class Column {

	public String title;
	public boolean resizable;
	
	// how much this column's width will grow relative to others
	public float weight;
	public float minWidth, maxWidth;
	
	public Column(String t, boolean resize) {
		this.title = t;
		this.resizable = resize;
	}
	
	public Column(String t, boolean resize, float w) {
		this.title = t;
		this.resizable = resize;
		this.weight = w;
	}

	/**
	 * Equal limits pin the column to one width; Table applies the limits only when both are above
	 * zero.
	 */
	public final Column withWidth(float fixedWidth) {
		this.minWidth = fixedWidth;
		this.maxWidth = fixedWidth;
		return this;
	}
	
}
