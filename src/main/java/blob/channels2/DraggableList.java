/*
 * Shows its children in one horizontal row and lets the user reorder them by dragging. touchDown
 * hit-tests the press against the children and records the index and the world point. touchDragged
 * starts a drag once the pointer passes Metrics.dragThreshold on either axis. After that it moves
 * the item, picks a drop index from the slot midpoints and places the indicator bar. touchUp
 * either reports a fling when released outside the bounds, or moves the child in the list and
 * reports (from, to) to reorderSink. finishDrag re-lays out the row and clears the drag state. The
 * drag fields are shared across these calls.
 */
package blob.channels2;

import java.util.List;

import blob.color.Colors;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.abs.AlignedLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.widget3.ActorPanel;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.gesture.TouchButton;
import blob.ui.GestureListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.ui.PositionListener;

public final class DraggableList extends ActorPanel implements LongClickListener {

    /**
     * World point of the press, kept to test the drag threshold against later moves.
     */
    private final Vector2 pressPoint = new Vector2(0, 0);
    /**
     * Item origin minus pointer at drag start, so the item keeps the same grab point under the
     * pointer while it moves.
     */
    private final Vector2 dragOffset = new Vector2(0, 0);

    /**
     * Child under the press; draw paints it a second time so it appears above its siblings.
     */
    private Actor dragged = null;
    /**
     * Set at press to the pressed item's originX and boundsWidth; the drop search uses them as
     * that slot's x and width, because the item itself moves during the drag.
     */
    private float itemX, itemY;
    private boolean dragging = false;
    /**
     * -1 means no pressed item or no computed drop slot; touchUp only reorders when both are set.
     */
    private int dragIndex = -1, dropIndex = -1;
    /**
     * Cached Metrics.gap, used for the row spacing, the item margins and the indicator offset.
     */
    private float itemHeight;

    /**
     * Receives (old index, new index) after a completed reorder inside the bounds.
     */
    private final PositionListener reorderSink;

    public DraggableList(ScreenManager screenMgr, PositionListener dest) {
        super(screenMgr);
        reorderSink = dest;
    }

    public final void setItems(List<? extends Actor> items) {
        children.clear();
        children.addAll(items);
    }

    @Override
    public final void removeChild(Actor item) {
        children.remove(item);
    }

    @Override
    public final LayoutItem createScene() {
        itemHeight = Metrics.gap;
        // Each child is wrapped with horizontal margins of one gap and vertical margins of two
        // gaps, then the row is centred by AlignedLayout.
        LinearLayout layout = new HorizontalLayout(0, itemHeight);
        layout.crossSizeMode = 1;
        for(Actor item : children) {
            layout.addChild(new PaddedNode(item)
                .setMargins(itemHeight)
                .setVerticalMargins(itemHeight * 2)
                .build());
        }
        return new AlignedLayout(layout.build()).build();
    }

    @Override
    public final void onBoundsChanged() {
        itemHeight = Metrics.gap;
        // Rebuilding the whole scene puts every child, including a dragged one, back into its
        // slot; the indicator then spans the full height and is two spacing units wide.
        createScene().layout(originX, originY, boundsWidth, boundsHeight);
        indicatorRect.y = originY;
        indicatorRect.height = boundsHeight;
        indicatorRect.width = Metrics.spacing * 2;
    }

    @Override
    public final boolean onDown(int x, int y, int pointerId, int k) {
        return handleDown(x, y, pointerId, k);
    }

    @Override
    public final boolean onDragged(int x, int y, int pointerId) {
        return handleDrag(x, y, pointerId);
    }

    @Override
    public final boolean onUp(int x, int y, int pointerId, int k) {
        return handleUp(x, y, pointerId, k);
    }

    @Override
    public final boolean touchDown(float x, float y, int pointerId) {
        // A second press is ignored while a drag is in progress.
        if(dragging) {
            return false;
        }
        gesture.setMode(pointerId);
        float worldx = originX + x;
        float worldy = originY + y;
        int idx = -1;
        // If children overlap, the last child containing the point wins, because the loop keeps
        // overwriting the match.
        for(int i = 0; i < children.size(); i++) {
            Actor item = children.get(i);
            if(item.originX <= worldx && item.originY <= worldy &&
                    item.boundsWidth + item.originX >= worldx && item.boundsHeight + item.originY >= worldy) {
                idx = i;
                dragged = item;
                itemX = item.originX;
                itemY = item.boundsWidth;
            }
        }
        if(idx == -1) {
            return false;
        }
        dragIndex = idx;
        pressPoint.x = worldx;
        pressPoint.y = worldy;
        return true;
    }

    @Override
    public final void touchDragged(float x, float y) {
        gesture.hitTest(x, y);
        float worldX = x + originX;
        float worldY = y + originY;
        // Each axis is checked separately: with a threshold of 10, a move of 12 in x and 0 in y
        // starts the drag.
        if(!dragging && (Math.abs(pressPoint.x - worldX) > Metrics.dragThreshold
                || Math.abs(pressPoint.y - worldY) > Metrics.dragThreshold)) {
            dragging = true;
            Actor item = children.get(dragIndex);
            dragOffset.x = item.originX - worldX;
            dragOffset.y = item.originY - worldY;
            gesture.cancel();
            if(reorderListener != null) {
                // Tells the gesture listener which index started dragging.
                reorderListener.onValue(dragIndex);
            }
        } else if(dragging && dragIndex >= 0) {
            if(reorderListener != null) {
                reorderListener.onDrag(worldX, worldY);
            }
            gesture.cancel();
            Actor item = children.get(dragIndex);
            // The item follows the pointer, clamped so its origin never goes below 0 on either
            // axis.
            item.layout(
                Math.max(worldX + dragOffset.x, 0),
                Math.max(worldY + dragOffset.y, 0),
                item.boundsWidth, item.boundsHeight);

            // find drop index
            dropIndex = -1;
            // The drop slot is the first slot whose midpoint lies right of the pointer; for a slot
            // at x=100 with width 40, a pointer at 115 is left of 120, so that slot is chosen.
            for(int slotNr = 0; slotNr < children.size(); slotNr++) {
                float slotX;
                float slotW;
                if(slotNr == dragIndex) {
                    slotX = itemX;
                    slotW = itemY;
                } else {
                    Actor child = children.get(slotNr);
                    slotX = child.originX;
                    slotW = child.boundsWidth;
                }
                if(checkDropSlot(slotNr, worldX, slotX, slotW)) {
                    break;
                }
            }
            // The pointer is right of every midpoint, so the drop goes after the last child and
            // the indicator sits at that child's right edge; the list is not empty here because a
            // child was hit at press.
            if(dropIndex == -1) {
                dropIndex = children.size();
                Actor child = children.get(dropIndex - 1);
                indicatorRect.x = child.originX + child.boundsWidth;
            }
        }
    }

    @Override
    public final void touchUp(float x, float y, int pointerId) {
        dragged = null;
        gesture.release();
        // No drop slot means the pointer never got past the threshold, or the drag never produced
        // a move, so only the drag state is cleared.
        if(dragIndex == -1 || dropIndex == -1) {
            if(dragging) finishDrag();
            return;
        }
        Actor source;
        // A release outside the panel is reported as a fling with world coordinates instead of a
        // reorder.
        if(!containsLocal(x, y) && reorderListener != null) {
            reorderListener.onFling(originX + x, originY + y, dragIndex);
            finishDrag();
        } else if(dragIndex != -1) {
            // Removing the source shifts the later indices down by one: dragging index 1 to drop
            // index 4 of 5 ends with the item at index 3.
            if(dropIndex > dragIndex) {
                dropIndex--;
            }
            source = children.get(dragIndex);
            children.remove(dragIndex);
            children.add(dropIndex, source);
            if(reorderSink != null) {
                reorderSink.positionChanged(dragIndex, dropIndex);
            }
            finishDrag();
        }
    }

    private boolean checkDropSlot(int slotNr, float worldX, float slotX, float slotW) {
        if(worldX < slotX + slotW * 0.5F) {
            dropIndex = slotNr;
            // The indicator sits one and a half gaps left of the slot's x, between this slot and
            // the one before it.
            indicatorRect.x = slotX - itemHeight * 1.5F;
            return true;
        }
        return false;
    }

    public GestureListener reorderListener;
    private final TouchButton gesture = new TouchButton(this, null, this);
    private final Rect indicatorRect = new Rect();
    /**
     * Packed colour taken from the background-color of the "drag-indicator" style.
     */
    private final float indicatorColor = Colors.pack(tmpVector.styles.lookup("drag-indicator").getFirstItem("background-color"));

    private void finishDrag() {
        // Re-laying out first snaps the moved item back into its slot before the flags are cleared
        // and the listener is told the drag ended.
        onBoundsChanged();
        dragging = false;
        dropIndex = -1;
        indicatorRect.x = 0;
        if(reorderListener != null) {
            reorderListener.onRelease();
        }
    }

    @Override
    public final void draw(BatchRenderer batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(dragged != null) {
            dragged.draw(batch, parentAlpha);
        }
        // The colour is set on every draw, but the indicator bar is only painted while dragging.
        batch.a(indicatorColor);
        if(dragging) {
            batch.a(pixelRegion,
                indicatorRect.x, indicatorRect.y,
                indicatorRect.width, indicatorRect.height);
        }
    }

    @Override
    public final void onLongClick(int code) {
        // A long click ends any drag state and reports the pressed index, which may be -1 if no
        // child was hit.
        dragging = false;
        if(listener != null) {
            listener.onLongClick(dragIndex);
        }
    }

    public LongClickListener listener;
}
