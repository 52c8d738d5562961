package blob.element;

import blob.cell.Cell;
import blob.geom.Size;
import blob.geom.Vector2;
import blob.text3.TextTriple;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom-layout control described by its action slots, sizes and view: the panel elements (label,
 * knob, meter, slider, image, layer select) on top of {@link Cell}, which places them on the page
 * and keeps their config. Sizes are given as {@link Size}s.
 */
public abstract class Element extends Cell {
	public Element(TextTriple definition) {
		super(definition);
	}

	/** The sizes the element can take, in pixels; the first is the default. */
	public Size[] getSizes() {
		return new Size[] { new Size(Metrics.unitWidth, Metrics.unitHeight) };
	}

	/** The element's sizes as the page reads them. */
	@Override
	public Vector2[] getSlotSizes() {
		Size[] sizes = getSizes();
		Vector2[] result = new Vector2[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			result[i] = new Vector2(sizes[i].width, sizes[i].height);
		}
		return result;
	}

	/** Orientation the element is made for: 0 both, 1 landscape only, 2 portrait only. */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * The files the element's config refers to, as paths inside the page's assets; an element
	 * names none unless it overrides this.
	 */
	public List<String> getAssetPaths() {
		return new ArrayList<>();
	}
}
