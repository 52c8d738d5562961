package blob.scroll;

import blob.scene5.Actor;
import blob.anim.Box;
import blob.renderer.BatchRenderer;
import blob.ui.Metrics;

/**
 * A space that allows the user to drag its contents.
 *
 */
public class ScrollPane2D extends ScrollPane {
	/**
	 * The vertical scrollbar of this pane.
	 */
	protected Box verticalScrollbar = new Box();

	/**
	 * Simple constructor for {@link ScrollPane2D}.
	 * @param context The parent context and styles to fetch
	 */
	public ScrollPane2D(blob.screen2.ScreenManager context) {
		super(context);
		this.verticalScrollbar.applyStyle(this.scrollbarStyle);
	}

	@Override
	protected final boolean isDragStarted(float lastX, float lastY, float x, float y) {
		return Math.abs(x - lastX) > Metrics.DRAG_THRESHOLD
			|| Math.abs(y - lastY) > Metrics.DRAG_THRESHOLD;
	}

	@Override
	public void onBoundsChanged() {
		super.onBoundsChanged();

		// The bar is twice the style width thick, scaled to the screen.
		float w = 2.0f * scrollbarStyle.getFloat("width");
		scrollbar.y = originY + boundsHeight - w * Metrics.scale;
		scrollbar.height = w * Metrics.scale;

		verticalScrollbar.x = originX + boundsWidth - w * Metrics.scale;
		verticalScrollbar.width = w * Metrics.scale;
	}

	@Override
	protected final boolean isScrollable(float mx, float my) {
		// Scrolls when either axis overflows.
		return mx < 0 || my < 0;
	}

	@Override
	protected final float clampX(float posX) {
		return updateHorizontalBar(posX, boundsWidth);
	}

	/*
	 * Positions the horizontal scrollbar for a scroll step over a track of the given length;
	 * when everything fits the bar is hidden and the offset is reset to zero.
	 */
	private float updateHorizontalBar(float posX, float max) {
		// When the content fits, the bar is hidden and the returned step moves the offset back to
		// zero.
		if (thumbRatioX >= 1) {
			scrollbar.x = 0;
			scrollbar.width = 0;
			posX = -scrollX;
		} else {
			// The track runs from paddingX down to minX, so the portion goes from 0 at the start
			// to 1 at the far end.
			float portion = (scrollX - paddingX + posX) / (minX - paddingX);
			float r = max * thumbRatioX, r2 = max - r;
			scrollbar.x = originX + portion * r2;
			scrollbar.width = r;
		}
		return posX;
	}

	@Override
	protected final float clampY(float posY) {
		if (thumbRatioY >= 1) {
			verticalScrollbar.y = 0;
			verticalScrollbar.height = 0;
			posY = -scrollY;
		} else {
			float portion = (scrollY - paddingY + posY) / (minY - paddingY);
			float r = boundsHeight * thumbRatioY,
				max = boundsHeight - r;
			verticalScrollbar.y = originY + portion * max;
			verticalScrollbar.height = r;
		}
		return posY;
	}

	@Override
	public final void scrollToIndex(int index) {
		if (index < 0 || index >= items.size()) return;
		Actor r = items.get(index).actor;
		float currentX = -scrollX + originX,
			maxX = currentX + boundsWidth;
		// The actor counts as off screen if any edge lies outside the visible area on either axis.
		boolean selected = currentX > r.originX || maxX < r.originX + r.boundsWidth;
		float currentY = -scrollY + originY,
			maxY = currentY + boundsHeight;
		selected = selected || currentY > r.originY || maxY < r.originY + r.boundsHeight;
		if (selected)
			scrollToOffset(originX - r.originX, originY - r.originY, r.boundsWidth);
	}

	@Override
	public final void drawScrollbar(BatchRenderer d1) {
		if (fadeTimer > 0 && this.scrollable) {
			scrollbar.render(d1);
			verticalScrollbar.render(d1);
			--fadeTimer;
		}
	}
}
