package blob.tree;

import blob.scene5.Actor;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

/**
 * Wrapper actor that combines a DragHandle with content.
 * Layout: [DragHandle (left, at most 20%)] [Content (rest)]
 *
 * @param <T> The content type
 */
public class ReorderItem<T extends Actor> extends ActorPanel {
	/**
	 * Handle on the left; its bounds decide where a drag can start.
	 */
	protected final DragHandle dragHandle = new DragHandle(screenMgr);
	protected final T content;

	public ReorderItem(ScreenManager manager, T content) {
		super(manager);
		addChild(this.dragHandle);
		addChild(this.content = content);
	}

	public final T getContent() {
		return content;
	}

	/**
	 * Enables hover state for the drag handle (called during drag operations).
	 * @param forced Whether to force hover state
	 */
	public final void setHovered(boolean forced) {
		dragHandle.setForceHover(forced);
	}

	/**
	 * Tests if an X/Y coordinate lies within the drag handle.
	 * Used by ReorderList to initiate drag operations only when dragging from the handle region.
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @return true if the point is within the drag handle bounds
	 */
	public final boolean hitTest(float x, float y) {
		return dragHandle.containsPoint(x, y);
	}

	@Override
	public void onBoundsChanged() {
		// Handle width is 20% of the item, capped at 60 units; the content takes the rest after
		// one gap.
		float dragWidth = Math.min(Metrics.unit * 60, boundsWidth * 0.2f);
		dragHandle.layout(originX, originY, dragWidth, boundsHeight);
		// Content begins after the handle and a gap.
		content.layout(originX + dragWidth + Metrics.gap, originY, boundsWidth - dragWidth - Metrics.gap, boundsHeight);
	}
}
