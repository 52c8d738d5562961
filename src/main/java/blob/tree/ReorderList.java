/*
 * Stacks ReorderItems top to bottom at Metrics.itemHeight with Metrics.gap between them, and lets
 * the user reorder them by dragging a handle. A press on an item's drag handle arms that item.
 * Moving past Metrics.dragThreshold starts the drag, moves the item and tracks a drop slot marked
 * by a thin indicator line. Release moves the child in children, renumbers IntListener contents,
 * lays everything out again and reports the move to the PositionListener. The fields pressed,
 * dragging, draggedItem, dragIndex and dropIndex carry state across the three touch phases; reset
 * clears them. The dispatch* methods let subclasses reach the group's handling without this list's
 * own.
 */
package blob.tree;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.geom.Rect;
import blob.widget3.ActorGroup;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.ui.PositionListener;
import blob.containers.IntListener;

public class ReorderList<T extends ReorderItem<?>> extends ActorGroup<T> implements ClickListener, LongClickListener {
	protected ReorderItem<?> draggedItem = null;
	private final PositionListener listener;
	private float draggedY;
	private float draggedHeight;
	protected int dragIndex = -1;
	private int dropIndex = -1;
	protected float startY;
	protected boolean dragging = false;
	protected boolean pressed = false;
	private final float indicatorColor;
	private final Rect indicator = new Rect();
	protected float grabOffset;
	private ClickListener clickListener;
	private LongClickListener longClickListener;

    public static float itemMinWidth() {
        return 60 * Metrics.unit;
    }

	public ReorderList(ScreenManager manager, PositionListener listener) {
		super(manager);
		this.indicatorColor = Colors.pack(tmpVector.styles.lookup("drag-indicator").getFirstItem("background-color"));
		this.listener = listener;
	}


	/**
	 * The bounds are stored before updateIndicator, because layoutItems reads them and overwrites
	 * boundsHeight. super.layout therefore receives the computed height, not the height argument.
	 */
	@Override
	public final void layout(float x, float y, float width, float height) {
		this.originX = x;
		this.originY = y;
		this.boundsWidth = width;
		this.boundsHeight = height;
		updateIndicator();
		super.layout(x, y, boundsWidth, boundsHeight);
	}

	@Override
	public void onBoundsChanged() {
	}

	private void updateIndicator() {
		indicator.x = originX;
		indicator.width = boundsWidth;
		// The indicator spans the full list width and is one unit tall; only its y changes during
		// a drag.
		indicator.height = Metrics.unit;
		layoutItems();
	}


	protected void layoutItems() {
		float spacing = Metrics.gap;
		float startY = originY;
		float itemHeight = Metrics.itemHeight;
		int itemCount = children.size();
		// For example, 3 items of height 40 with gap 4 give 3*40 + 2*4 = 128. With no children the
		// result is -gap.
		boundsHeight = itemHeight * itemCount + spacing * (itemCount - 1);
		for (Actor b : children) {
			b.layout(originX, startY, boundsWidth, itemHeight);
			startY += itemHeight + spacing;
		}
	}

	/**
	 * Passes touch-down to the group, then to this list's own handler.
	 */
	@Override
	public boolean onDown(int screenX, int screenY, int i2, int i3) {
		// The group sees the press first and its result is ignored; the return value comes from
		// handleDown.
		super.onDown(screenX, screenY, i2, i3);
        return handleDown(screenX, screenY, i2, i3);
    }

	/**
	 * Passes touch-down to the group only, skipping this list's own handling.
	 */
	public final boolean dispatchTouchDown(int screenX, int screenY, int i2, int i3) {
		return super.onDown(screenX, screenY, i2, i3);
	}

	/**
	 * Passes touch drag to the group while nothing is held, then to this list's own handler.
	 */
	@Override
	public boolean onDragged(int screenX, int screenY, int i2) {
		// While an item is held, the group gets no drag events, and only this list's handler runs.
		if(draggedItem == null) super.onDragged(screenX, screenY, i2);
		return handleDrag(screenX, screenY, i2);
	}

	/**
	 * Passes touch drag to the group only, skipping this list's own handling.
	 */
	public final boolean dispatchTouchEvent(int screenX, int screenY, int i2) {
		return super.onDragged(screenX, screenY, i2);
	}
	/**
	 * Passes touch-up to the group, then to this list's own handler.
	 */
	@Override
	public boolean onUp(int screenX, int screenY, int i2, int i3) {
		super.onUp(screenX, screenY, i2, i3);
        return handleUp(screenX, screenY, i2, i3);
    }

	/**
	 * Passes touch-up to the group only, skipping this list's own handling.
	 */
	public final boolean dispatchTouchUp(int screenX, int screenY, int i2, int i3) {
		return super.onUp(screenX, screenY, i2, i3);
	}

	@Override
	public boolean touchDown(float screenX, float y, int button) {
		// A second press is ignored while one is already held.
		if(pressed) return false;
		// Converts the list-relative touch into the coordinate space of the items' bounds, which
		// hitTest uses.
		float touchX = originX + screenX;
		float touchY = originY + y;

		dragIndex = -1;
		for (int i = 0; i < children.size(); i++) {
		    ReorderItem item;
			// Only a touch inside an item's drag handle arms it. The item's original top and
			// height are kept for measuring slots while it moves.
			if (!(item = children.get(i)).hitTest(touchX, touchY)) continue;
			dragIndex = i;
            draggedItem = item;
			draggedY = item.originY;
			draggedHeight = item.boundsHeight;
			item.setHovered(true);
			break;
		}

		if (dragIndex == -1) {
			pressed = false;
			return false;
		}

		startY = y;
		pressed = true;
		return true;
	}

	@Override
	public void touchDragged(float screenX, float screenY) {
		if (!pressed) return;

		// The first move past the threshold only starts the drag and records grabOffset; the item
		// does not move on that event. For example, with an item top of 100, originY 0 and a touch
		// at 110, the offset is -10, so a later touch at 150 puts the top at 140.
		if (!dragging && Math.abs(startY - screenY) > Metrics.dragThreshold) {
			dragging = true;
			ReorderItem<?> dragged = children.get(dragIndex);
			// Store offset between touch point and item's top edge
			float itemTop = dragged.originY;
			grabOffset = itemTop - screenY - originY;
			return;
		}

		if (!dragging) return;

		Actor dragged = children.get(dragIndex);
		// The dragged top is clamped at 0.
		dragged.layout(dragged.originX, Math.max(originY + screenY + grabOffset, 0), dragged.boundsWidth, dragged.boundsHeight);

		dropIndex = -1;
		// The drop slot is the first item whose midpoint lies below the touch, and isBeforeSlot
		// sets dropIndex as a side effect. For example, with tops 0, 44 and 88, height 40 and a
		// touch at 50: item 0's midpoint 20 fails, item 1's midpoint 64 passes, so dropIndex = 1
		// and the indicator goes to 43.
		for (int i = 0; i < children.size(); i++) {
			float itemTop;
			float itemHeight;

			if (i == dragIndex) {
				// The dragged item is measured at the place it was picked up from
				itemTop = draggedY;
				itemHeight = draggedHeight;
			} else {
				Actor item = children.get(i);
				itemTop = item.originY;
				itemHeight = item.boundsHeight;
			}


            if (!isBeforeSlot(i, screenY, itemTop, itemHeight)) continue;

			// When the first item is dropped back onto its own slot, the line is drawn just above
			// the second item.
			if (dragIndex == 0 && dropIndex == 0 && children.size() > 1) {
				// Use the top of the second item
				indicator.y = children.get(1).originY - indicator.height;
			} else {
				indicator.y = itemTop - indicator.height;
			}

			break;
		}

		// A touch below every midpoint drops at the end. The line goes under the last item, or,
		// when the dragged item is itself the last of several, just above its original slot.
		if (dropIndex == -1) {
			dropIndex = children.size();
			Actor last = children.get(dropIndex - 1);
			if (dragIndex == children.size() - 1 && dragIndex > 0) {
				indicator.y = draggedY - indicator.height;
			} else {
				indicator.y = last.originY + last.boundsHeight;
			}
		}
	}

	@Override
	public void touchUp(float screenX, float screenY, int button) {
		new SyncRunnable(() -> {
            if(!pressed) {
                return;
            }

            pressed = false;
            if (draggedItem != null) draggedItem.setHovered(false);
            draggedItem = null;

            // A press that never produced a drop slot leaves the order unchanged and only clears
            // the drag state.
            if (dragIndex == -1 || dropIndex == -1) {
                dragIndex = -1;
                dragging = false;
                return;
            }

            // Removing the dragged item shifts later slots up by one. For example, taking item 0
            // of 4 to slot 3 inserts it at index 2.
            if (dropIndex > dragIndex) dropIndex--;

            T item = children.get(dragIndex);
			children.remove(dragIndex);
			children.add(dropIndex, item);
			moveItem(dragIndex, dropIndex);
            // Lays all items out again at their fixed slots, which also snaps the dragged item
            // into place.
            updateIndicator();

            // The listener receives the original index and the adjusted insert index.
            if (listener != null) listener.positionChanged(dragIndex, dropIndex);

			dragging = false;
			dragIndex = -1;
			dropIndex = -1;
			indicator.y = 0;
		}).runAndWait();
	}

	/**
	 * Ignores both arguments and sends every IntListener content its current position.
	 */
	protected void moveItem(int fromIndex, int toIndex) {
		Actor content;
		for(int i = 0; i < children.size(); i++) {
			if ((content = children.get(i).getContent()) instanceof IntListener) {
				((IntListener)content).onSelect(i);
			}
		}
	}

	private boolean isBeforeSlot(int index, float y, float top, float height) {
		// Adds originY so the touch is compared in the same space as the item tops.
		if (y + originY < top + height * 0.5f) {
			dropIndex = index;
			return true;
		}
		return false;
	}

	@Override
	public final boolean getPriority() {
		// Reports no priority while an item is armed or being dragged.
		return !dragging && dragIndex == -1 && super.getPriority();
	}

	@Override
	public void draw(BatchRenderer batch, float dt) {
		super.draw(batch, dt);
        // The held item is drawn a second time after the group so it appears above its neighbours.
        if (draggedItem != null) draggedItem.draw(batch, dt);
        batch.a(indicatorColor);
		if (dragging) batch.a(pixelRegion, indicator.x, indicator.y, indicator.width, indicator.height);
	}

    @Override
    public void onLongClick(int i) {
        if(longClickListener != null) longClickListener.onLongClick(i);
    }

    @Override
    public void onClick(int i) {
        if(clickListener != null) clickListener.onClick(i);
    }

    public void reset() {
		// Listeners are kept; only the children and the drag state are cleared.
		children.clear();
		draggedItem = null;
		pressed = false;
		dragging = false;
		dragIndex = -1;
		dropIndex = -1;
		indicator.y = 0;
	}
}
