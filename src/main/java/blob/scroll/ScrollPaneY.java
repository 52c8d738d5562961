/*
 * Scrolls vertically only: a drag starts on y movement past the threshold, the pane is scrollable
 * only when minY is negative, and `clampX` returns 0 so the horizontal offset stays fixed.
 * `scrollToIndex` centers an item that is partly or fully out of view.
 */
package blob.scroll;

import blob.scene5.Actor;
import blob.ui.Metrics;

/**
 * A simple y-axis flick scrolling pane.
 *
 */
public class ScrollPaneY extends ScrollPane {
	/**
	 * Simple constructor for {@link ScrollPaneY}.
	 * @param context The parent context and styles to fetch
	 */
	public ScrollPaneY(blob.screen2.ScreenManager context) {
		super(context);
	}

	@Override
	protected final boolean isDragStarted(float lastX, float lastY, float x, float y) {
		if (Math.abs(y - lastY) > Metrics.DRAG_THRESHOLD) return true;
		else return false;
	}

	@Override
	public void onBoundsChanged() {
		super.onBoundsChanged();

		// The bar is twice the style width and sits at the edge at originX + boundsWidth.
		float w = 2.0f * scrollbarStyle.getFloat("width");
		scrollbar.x = originX + boundsWidth - w * Metrics.scale;
		scrollbar.width = w * Metrics.scale;
	}

	@Override
	protected final boolean isScrollable(float mx, float my) {
		return my < 0;
	}

	@Override
	protected final float clampY(float posY) {
			if (thumbRatioY >= 1) {
				scrollbar.y = 0;
				scrollbar.height = 0;
			} else {
				// The portion runs from 0 to 1 as scrollY goes from 0 to minY; the thumb length is
				// the view fraction of boundsHeight.
				float portion = (scrollY + posY) / minY;
				float r = boundsHeight * thumbRatioY,
					max = boundsHeight - r;
				scrollbar.y = originY + portion * max;
				scrollbar.height = r;
			}
		return posY;
	}

	@Override
	protected final float clampX(float posX) {
		return 0;
	}

	@Override
	public final void scrollToIndex(int index) {
		if (index < 0 || index >= items.size())
			return;
		Actor r = items.get(index).actor;
		float currentY = -scrollY + originY,
			maxY = currentY + boundsHeight;
		if (currentY > r.originY || maxY < r.originY + r.boundsHeight) {
			// The half-height term centers the item. For example, boundsHeight 400 and an item
			// height of 100 add 150, so the item lands 150 below originY, before limits apply.
			scrollToOffset(0, originY - r.originY + (boundsHeight * 0.5f - r.boundsHeight * 0.5f), 0);
		}
	}
}
