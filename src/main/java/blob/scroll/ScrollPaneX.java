/*
 * Scrolls horizontally only: a drag starts on x movement past the threshold, the pane is
 * scrollable only when minX is negative, and `clampY` returns 0 so the vertical offset never
 * changes. The bar's thickness comes from the style width, and its position follows the scroll
 * fraction between 0 and minX.
 */
package blob.scroll;

import blob.scene5.Actor;
import blob.ui.Metrics;

/**
 * A simple x-axis flick scrolling pane.
 *
 */
public final class ScrollPaneX extends ScrollPane {

	/**
	 * Simple constructor for {@link ScrollPaneX}.
	 * @param context The parent context and styles to fetch
	 */
	public ScrollPaneX(blob.screen2.ScreenManager context) {
		super(context);
	}

	@Override
	protected final boolean isDragStarted(float lastX, float lastY, float x, float y) {
		if (Math.abs(x - lastX) > Metrics.DRAG_THRESHOLD) return true;
		else return false;
	}

	@Override
	public final void onBoundsChanged() {
		super.onBoundsChanged();

		// The bar is twice the style width, scaled, and placed along the edge at originY +
		// boundsHeight.
		float w = 2.0f * scrollbarStyle.getFloat("width");
		scrollbar.y = originY + boundsHeight - w * Metrics.scale;
		scrollbar.height = w * Metrics.scale;
	}

	@Override
	protected final boolean isScrollable(float mx, float my) {
		return mx < 0;
	}

	@Override
	protected final float clampX(float posX) {
		if (thumbRatioX >= 1) {
			// Hide the scrollbar when the content fits.
			scrollbar.x = 0;
			scrollbar.width = 0;
			return posX;
		} else {
			// The portion runs from 0 at the start to 1 at minX. For example, boundsWidth 300 and
			// a ratio of 0.5 give a 150-wide thumb with 150 of travel, so a portion of 0.5 puts it
			// at originX + 75.
			float portion = (scrollX + posX) / minX;
			float r = boundsWidth * thumbRatioX, max = boundsWidth - r;
			scrollbar.x = originX + portion * max;
			scrollbar.width = r;
		}
		return posX;
	}

	@Override
	protected final float clampY(float posY) {
		return 0;
	}

	@Override
	public final void scrollToIndex(int index) {
		if (index < 0 || index >= items.size())
			return;
		Actor r = items.get(index).actor;
		float currentX = -scrollX + originX,
			maxX = currentX + boundsWidth;
		// The pane scrolls only when the item is not fully inside the view. Its width is passed so
		// that an item to the right ends flush with the right edge.
		if (currentX > r.originX || maxX < r.originX + r.boundsWidth)
			scrollToOffset(originX - r.originX, 0, r.boundsWidth);
	}
}
