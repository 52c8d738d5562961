/*
 * Extends the reorder list with proportional item heights and square resize handles centred on
 * each content's bottom edge. Each ItemEntry parallels a child and holds its handle rectangle
 * along with a fraction and a pixel size. One optional fixed entry, lastItem, takes the remaining
 * fraction and absorbs resize changes. touchDown chooses a mode. Mode 1 reorders through
 * ReorderList, mode 0 resizes from a handle, and mode 3 passes events to the group through the
 * dispatch methods until touch-up. touchUp stores the final sizes so that the next layoutItems
 * reproduces them.
 */
package blob.tree;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.geom.Rect;
import blob.abs.LinearLayout2;
import blob.channelstrip.ChannelStripPanel;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import blob.ui.ScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Resizable list with input mode switching.
 * Supports reordering, item resizing, and passing drags through to the group.
 *
 * @param <T> Resizable list item type
 */
public final class ResizableList<T extends ReorderItem<Actor>> extends ReorderList<T> {
	/**
	 * Marker annotation.
	 */
	public @interface Resizable {
	}

	/**
	 * Container for list item with resize state.
	 */
	public final static class ItemEntry extends Rect {
		public final Actor item;
		public final ReorderItem<?> wrapper;
		public float size;
		public float savedSize;
		public final boolean fixed;

		/**
		 * Callers pass ReorderItems that are cast to ChannelStripPanel.StripItem, so any other
		 * item type throws ClassCastException.
		 */
		ItemEntry(ChannelStripPanel.StripItem wrapper, float size, float currentSize, boolean fixed) {
			this.item = wrapper.getContent();
			this.wrapper = wrapper;
			this.size = size;
			this.savedSize = currentSize;
			this.fixed = fixed;
		}
	}

	private final List<ItemEntry> entries = new ArrayList<>();
	private final float handleColor;
	private boolean invert;
	private int mode = 0;
	private boolean locked;
	private Actor lastItem;
	public ScrollListener resizeListener;

	/**
	 * @param manager  Screen manager
	 * @param listener Reorder callback
	 */
	public ResizableList(ScreenManager manager, ChannelStripPanel listener) {
		super(manager, listener);
		this.handleColor = Colors.pack(tmpVector.styles.lookup("resize-handle").getFirstItem("color"));
	}

	/**
     * Toggles the resize handles; they are active when {@code on} is false.
     */
    public final void setLocked(boolean on) {
        // Resize handles are drawn and hit-tested only while locked is true, which happens when on
        // is false.
        this.locked = !on;
    }

	@Override
	public final void reset() {
		super.reset();
		entries.clear();
		lastItem = null;
	}

	/**
	 * Adds resizable item with proportional sizing.
	 *
	 * @param item        List item
	 * @param size        Size as fraction of available space
	 * @param currentSize Current pixel height
	 */
	public final void addResizableItem(T item, float size, float currentSize) {
		// Children and entries are appended in step, and moveItem keeps them aligned by index.
		super.addChild(item);
		entries.add(new ItemEntry((ChannelStripPanel.StripItem) item, size, currentSize, false));
	}

	/**
	 * Adds the item that takes the remaining space.
	 *
	 * @param item List item
	 */
	public final void addFixedItem(T item) {
		super.addChild(item);
		// The sizes of -1 keep this entry out of the proportion sum, and it is weighted by
		// whatever fraction remains.
		entries.add(new ItemEntry((ChannelStripPanel.StripItem) item, -1, -1, true));
		lastItem = item;
	}

	@Override
	protected final void layoutItems() {
		LinearLayout2 layout = new LinearLayout2(2);

		float usedProportion = 0f;
		for (ItemEntry e : entries) {
			if (e.fixed) continue;

			// A stored fraction is used as it is. Otherwise a saved pixel height is turned into a
			// fraction of the current list height, for example 120/400 = 0.3.
			if (e.size > 0f) {
				usedProportion += e.size;
				continue;
			}

			if (e.savedSize > 0f) {
				e.size = e.savedSize / boundsHeight;
				usedProportion += e.size;
			}
		}

		// For example, fractions of 0.3 and 0.25 leave 0.45 for the fixed entry; in a height of
		// 400 that gives 120, 100 and 180.
		float remainingProportion = 1f - usedProportion;

		for (ItemEntry e : entries) {
			if (e.fixed) {
				layout.addWeightedChild(e.wrapper, remainingProportion);
			} else {
				layout.addWeightedChild(e.wrapper, e.size);
			}
		}
		// With a total weight of 1, each weight acts directly as a fraction of the height.
		layout.totalWeight = 1f;
		layout.layout(originX, originY, boundsWidth, boundsHeight);
		// Handles are placed after layout because they read each content's new bounds.
		updateHandles();
	}

	private void updateHandles() {
		float handleWidth = 15 * Metrics.unit;
		for (ItemEntry e : entries) {
			final Actor item = e.item;
			float centerX = item.originX + item.boundsWidth * 0.5f;
			float topY = item.originY + item.boundsHeight;
			// The square straddles the content's bottom edge: its y ends up at bottom -
			// handleWidth/2.
			float centerY = topY + handleWidth * 0.5f;
			e.x = centerX - handleWidth * 0.5f;
			e.y = centerY - handleWidth;
			e.width = handleWidth;
			e.height = handleWidth;
		}
	}

	@Override
	public final boolean onDown(int screenX, int screenY, int i2, int i3) {
		// handleDown runs first so that the mode it leaves can decide the path. In mode 3 the
		// group also gets the press, and its result is returned.
		boolean b = handleDown(screenX, screenY, i2, i3);
		if(mode == 3) return dispatchTouchDown(screenX, screenY, i2, i3);
		return b;
	}

	@Override
	public final boolean onDragged(int screenX, int screenY, int i2) {
		if (mode == 3) {
			return dispatchTouchEvent(screenX, screenY, i2);
		} else {
			return handleDrag(screenX, screenY, i2);
		}
	}

	@Override
	public final boolean onUp(int screenX, int screenY, int i2, int i3) {
		if (mode == 3) {
			// Pass-through lasts only until release; the mode then returns to 0.
			mode = 0;
			return dispatchTouchUp(screenX, screenY, i2, i3);
		}
		return handleUp(screenX, screenY, i2, i3);
	}

	@Override
	public final boolean onScroll(float amountX, float amountY) {
		return false;
	}

	@Override
	public final boolean touchChildren(int priority) {
		return false;
	}

	@Override
	public final boolean touchDown(float screenX, float y, int button) {
		super.touchDown(screenX, y, button);

		// A hit on an item's drag handle, found by the parent class, selects reordering.
		if (dragIndex != -1) {
			mode = 1;
			return true;
		}

		// Without handles, any other press passes through to the group.
		if (!locked) {
			mode = 3;
			return true;
		}

		invert = false;
		float touchX = screenX + originX;
		float touchY = y + originY;
		boolean found = false;

		for (ItemEntry e : entries) {
			// Once the fixed entry has been passed, later entries get an inverted drag direction.
			// Pressing the fixed entry's own handle is not consumed.
			if (e.wrapper == lastItem) found = true;
			if (touchX >= e.x && touchX <= e.x + e.width && touchY >= e.y && touchY <= e.y + e.height) {
				if (e.wrapper == lastItem) return false;
				mode = 0;
				draggedItem = e.wrapper;
				invert = found;
				startY = y;
				pressed = true;
				return true;
			}
		}
		mode = 3;
		return true;
	}

	@Override
	public final void touchDragged(float screenX, float screenY) {
		if (!pressed) return;

		if (mode == 1) {
			super.touchDragged(screenX, screenY);
			return;
		}

		// The delta is incremental because startY moves to the current touch on every event.
		float delta = screenY - startY;
		if (invert) delta = -delta;
		startY = screenY;

		if (mode == 2) {
			float newHeight = draggedItem.boundsHeight - delta;
			if (newHeight < Metrics.minSize) return;

			draggedItem.layout(draggedItem.originX, draggedItem.originY, draggedItem.boundsWidth, newHeight);
			if (lastItem != null) lastItem.boundsHeight += delta;

			float currentY = originY;
			for (ItemEntry e : entries) {
				Actor wrapper = e.wrapper;
				wrapper.layout(originX, currentY, boundsWidth, wrapper.boundsHeight);
				currentY += wrapper.boundsHeight;
			}

			updateHandles();
			return;
		}

		if (mode == 0) {
			float minHeight = Metrics.minSize * 0.7f;
			// The height is clamped at 0.7 * minSize, and a drag that leaves it unchanged does
			// nothing.
			float newHeight = Math.max(draggedItem.boundsHeight + delta, minHeight);
			if (newHeight == draggedItem.boundsHeight) return;

			float actualDelta = newHeight - draggedItem.boundsHeight;

			if (lastItem != null) {
				float lastNewHeight = lastItem.boundsHeight - actualDelta;

				// The fixed item gives up only what keeps it at minHeight or more. For example,
				// with minHeight 28, last 40, dragged 100 and delta +30, actualDelta becomes 12,
				// the dragged item becomes 112 and the last becomes 28.
				if (lastNewHeight < minHeight) {
					actualDelta = lastItem.boundsHeight - minHeight;
					newHeight = draggedItem.boundsHeight + actualDelta;
				}

				lastItem.boundsHeight -= actualDelta;
			} else {
				// Without a fixed item, growth is capped at the height left over by the other
				// entries.
				float totalHeightOfOthers = boundsHeight;
				for (ItemEntry e : entries) {
					if (e.wrapper != draggedItem) totalHeightOfOthers -= e.wrapper.boundsHeight;
				}
				newHeight = Math.min(totalHeightOfOthers, newHeight);
			}

			draggedItem.layout(draggedItem.originX, draggedItem.originY, draggedItem.boundsWidth, newHeight);

			// Restacks every wrapper from the top with no gap, keeping each one's height.
			float currentY = originY;
			for (ItemEntry e : entries) {
				Actor wrapper = e.wrapper;
				wrapper.layout(originX, currentY, boundsWidth, wrapper.boundsHeight);
				currentY += wrapper.boundsHeight;
			}

			updateHandles();
			return;
		}
	}

	@Override
	public final void touchUp(float screenX, float screenY, int button) {
		if (mode == 1) {
			// Reorder releases are handled entirely by ReorderList.
			super.touchUp(screenX, screenY, button);
			return;
		}

		pressed = false;

		for(int i = 0; i < entries.size(); i++) {
			final ItemEntry entry = entries.get(i);
			final Actor wrapper = entry.wrapper;
			// Each entry stores its fraction and pixel height. For example, 120 of 400 gives 0.3
			// and 120. The listener then receives the dragged entry's index with these two values.
			entry.size = wrapper.boundsHeight / boundsHeight;
			entry.savedSize = wrapper.boundsHeight;
			if (draggedItem == wrapper) {
				if (resizeListener != null) resizeListener.onScroll(i, entry.size, entry.savedSize);

                new SyncRunnable(() -> draggedItem = null).runAndWait();
            }
		}
	}

	@Override
	protected final void moveItem(int fromIndex, int toIndex) {
		// Moves the entry exactly as ReorderList moved the child, using its adjusted insert index,
		// so entries stay parallel to children.
		entries.add(toIndex, entries.remove(fromIndex));
	}

	@Override
	public final void draw(BatchRenderer batch, float dt) {
		super.draw(batch, dt);

		if (locked) {
			batch.a(handleColor);
            // Each handle square is drawn as a border one unit thick.
            for(Rect e : entries) drawBorder(batch, e.x, e.y, e.width, e.height, Metrics.unit);
		}
	}
}
