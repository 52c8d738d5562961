/*
 * Wraps a delegate actor so that it can be moved and resized by touch, and draws a border and
 * corner handles over it. On each press the handle under the finger is chosen by mode. Each drag
 * event then computes new bounds, and these pass through the change handler before they reach the
 * frame and the delegate. On release the model's position and size taken at press time go to the
 * change handler. While delegating is set, input goes straight to the delegate. Clicks and long
 * clicks mark the gesture as suppressed, so its release changes nothing.
 */
package blob.selection2;

import blob.scene5.Actor;
import blob.align.CanvasEditor;
import blob.cell.Cell;
import blob.color.Colors;
import blob.gesture.LongPressTimer;
import blob.gesture.TouchButton;
import blob.geom.BoundingBox;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.grid.RowListener;
import blob.page.CellPainter;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.tree.ResizableList;
import blob.ui.ClickListener;
import blob.ui.ItemSelectListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;

/**
 * Wraps an actor and lets it be moved and resized by dragging.
 */
public final class ResizableFrame extends Actor implements ClickListener, ItemSelectListener<Object>, LongClickListener {
    private static final int MODE_RESIZE = 1;
    private static final int MODE_LOCK = 2;

    private static final int DRAG_MODE_TRANSLATE = 0;
    private static final int DRAG_RESIZE_LEFT = 1;
    private static final int DRAG_RESIZE_RIGHT = 2;
    private static final int DRAG_RESIZE_TOP = 3;
    private static final int DRAG_RESIZE_BOTTOM = 4;
    private static final int DRAG_RESIZE_TOP_LEFT = 5;
    private static final int DRAG_RESIZE_BOTTOM_LEFT = 6;
    private static final int DRAG_RESIZE_TOP_RIGHT = 7;
    private static final int DRAG_RESIZE_BOTTOM_RIGHT = 8;

    /**
     * Mode 0 is drag mode with corner handles, MODE_RESIZE splits the frame into a 3x3 grid of
     * zones, and MODE_LOCK picks no handle.
     */
    @ResizableList.Resizable
    private int mode = 0;

    public RowListener<ResizableFrame> listener;

    private final Rect handleTopLeft = new Rect();
    private final Rect handleBottomLeft = new Rect();
    private final Rect handleTopRight = new Rect();
    private final Rect handleBottomRight = new Rect();

    // DRAG_MODE_TRANSLATE drags the whole frame, DRAG_RESIZE_* drag one of its sides or corners
    private int activeHandle = 0;

    private final CellPainter changeHandler;
    private final TouchButton dragTracker = new TouchButton(this, this, this);
    private final LongPressTimer pressTracker = new LongPressTimer(this);

    /**
     * The press point. Movement past one unit from here cancels the click and long-press tracking.
     */
    private float pressX, pressY;
    private float dragOriginX, dragOriginY;
    /**
     * Size at press time. Right and bottom edges grow from this, so dragging 20 to the right from
     * a start width of 100 gives 120 however many drag events arrive.
     */
    private float startWidth, startHeight;

    public final Actor delegate;

    /** Packed color used in resize mode. */
    private final float resizeColor;
    /** Packed color used in the other modes. */
    private final float moveColor;

    public boolean showHandles;
    public boolean delegating;

    /** The frame model backing this overlay. */
    public final Cell model;

    /**
     * Set when a click or long click fires during the current press, so the matching release skips
     * committing bounds.
     */
    private boolean suppressed;

    private Vector2 startOrigin;
    private Vector2 startSize;

    /** Bounds before the latest change, used to tell whether it changed anything. */
    private float prevX, prevY, prevWidth, prevHeight;

    public ResizableFrame(ScreenManager screen, Actor delegate, CanvasEditor changeHandler, Cell model) {
        super(screen);
        this.delegate = delegate;
        this.changeHandler = changeHandler;
        this.model = model;

        resizeColor = Colors.packToFloat(tmpVector.theme.getStyle("resize-handle").color("color"));
        moveColor = Colors.packToFloat(tmpVector.theme.getStyle("move-handle").color("color"));
    }

    public final void setMode(@ResizableList.Resizable int mode) {
        if (this.mode != mode) {
            // The handle is cleared only when the mode actually changes, so setting the same mode
            // keeps a pending handle.
            activeHandle = 0;
        }

        this.mode = mode;
    }

    // Callbacks //
    // region

    @Override
    public final void onLayer(int layer) {
        delegate.onLayer(layer);
    }

    @Override
    public final void dispose() {
        delegate.dispose();
    }

    @Override
    public final void fireListeners() {
        super.fireListeners();
        delegate.fireListeners();
    }

    // endregion
    // Layout //
    // region

    @Override
    public final Vector2 getBytes() {
        return delegate.getBytes();
    }

    @Override
    public final void setPreferredWidth(float width) {
        delegate.setPreferredWidth(width);
    }

    @Override
    public final void setPreferredHeight(float height) {
        delegate.setPreferredHeight(height);
    }

    @Override
    public final void setPreferredSize(float width, float height) {
        delegate.setPreferredSize(width, height);
    }

    @Override
    public final void layout(float x, float y, float width, float height) {
        // Storing the bounds also recomputes the handle squares. The delegate gets the same bounds
        // directly, without going through the change handler.
        storeBounds(x, y, width, height);
        delegate.layout(x, y, width, height);
    }

    @Override
    public final void onBoundsChanged() {
        // Each handle is a square 15 units wide, placed inside the bounds at one corner. With a
        // unit of 2 and a width of 100, the right-hand squares start at x 70.
        float r = Metrics.unit * 15;
        handleTopLeft.x = originX;
        handleTopLeft.y = originY;
        handleTopLeft.width = r;
        handleTopLeft.height = r;

        handleBottomLeft.x = originX;
        handleBottomLeft.y = originY + boundsHeight - r;
        handleBottomLeft.width = r;
        handleBottomLeft.height = r;

        handleTopRight.x = originX + boundsWidth - r;
        handleTopRight.y = originY;
        handleTopRight.width = r;
        handleTopRight.height = r;

        handleBottomRight.x = originX + boundsWidth - r;
        handleBottomRight.y = originY + boundsHeight - r;
        handleBottomRight.width = r;
        handleBottomRight.height = r;
    }

    // endregion
    // Render //
    // region

    @Override
    public final void draw(BatchRenderer batch, float parentAlpha) {
        // The delegate is drawn first so that the border and handles lie over it. Nothing is
        // overlaid while the model is locked, while delegating, or when handles are hidden.
        delegate.draw(batch, parentAlpha);
        if (model.locked || delegating || !showHandles) return;

        batch.a(mode == 1 ? resizeColor : moveColor);
        drawBorder(batch, originX, originY, boundsWidth, boundsHeight, Metrics.unit);

        // Only drag mode, mode 0, shows the four corner squares.
        if (mode != 0) return;

        drawBorder(batch, handleTopLeft.x, handleTopLeft.y, handleTopLeft.width, handleTopLeft.height, Metrics.unit);
        drawBorder(batch, handleBottomLeft.x, handleBottomLeft.y, handleBottomLeft.width, handleBottomLeft.height, Metrics.unit);
        drawBorder(batch, handleTopRight.x, handleTopRight.y, handleTopRight.width, handleTopRight.height, Metrics.unit);
        drawBorder(batch, handleBottomRight.x, handleBottomRight.y, handleBottomRight.width, handleBottomRight.height, Metrics.unit);
    }

    // endregion
    // Input //
    // region

    @Override
    public final boolean getPriority() {
        // Cancel current operation
        dragTracker.cancel();
        // Both trackers are cleared so that no click or long click fires for a press taken over
        // elsewhere.
        pressTracker.clear();
        return true;
    }

    @Override
    public final boolean onDown(int x, int y, int pointer, int button) {
        if (delegating) return delegate.onDown(x, y, pointer, button);
        return super.onDown(x, y, pointer, button);
    }

    @Override
    public final boolean onDragged(int x, int y, int pointer) {
        if (delegating) return delegate.onDragged(x, y, pointer);
        return super.onDragged(x, y, pointer);
    }

    @Override
    public final boolean onUp(int x, int y, int pointer, int button) {
        if (delegating) return delegate.onUp(x, y, pointer, button);
        return super.onUp(x, y, pointer, button);
    }

    @Override
    public final boolean onMoved(int x, int y) {
        if (delegating) return delegate.onMoved(x, y);
        return super.onMoved(x, y);
    }

    @Override
    public final boolean onScroll(float x, float y) {
        if (delegating) return delegate.onScroll(x, y);
        // Unless delegating, scroll is always reported as unhandled.
        return false; // not handled here
    }

    @Override
    public final void onActivate(boolean active) {
        if (delegating) {
            delegate.onActivate(active);
        } else {
            super.onActivate(active);
        }
    }

    @Override
    public final boolean isHovered() {
        return delegate.isHovered();
    }

    // endregion
    // Touch //
    // region

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        hitTestHandle(x, y);

        // The model's position and size at press time are kept in new vectors and passed to
        // paintLine when the finger lifts.
        startOrigin = new Vector2(model.position);
        startSize = new Vector2(model.size);

        suppressed = false;
        pressX = x;
        dragOriginX = x;
        pressY = y;
        dragOriginY = y;
        // The width and height at press time are the base for right and bottom edge drags.
        startWidth = boundsWidth;
        startHeight = boundsHeight;

        dragTracker.setMode(pointer);
        pressTracker.isDoubleTap();
        return true;
    }

    private void hitTestHandle(float x, float y) {
        // In lock mode the active handle keeps whatever value it had.
        if (mode == MODE_LOCK) return;

        // The touch point is shifted by the origin so that it can be compared with the zones and
        // handle squares, which are stored in origin-based coordinates.
        x += originX;
        y += originY;

        if (mode == MODE_RESIZE) {
            // The frame is split into a 3x3 grid, each outer cell resizes one side or corner
            float dCornerWidth = boundsWidth / 3f;
            // For bounds of 90x60 at origin 0,0, each zone is 30 by 20. A touch at 45,30 lands in
            // the middle cell, which no box covers, so the active handle is left unchanged.
            float dCornerHeight = boundsHeight / 3f;
            BoundingBox tl = new BoundingBox(originX, originY, originX + dCornerWidth, originY + dCornerHeight);
            // The top-middle cell reaches down to one third of the height, like the other top cells.
            BoundingBox tm = new BoundingBox(tl.maxX, tl.minY, tl.maxX + dCornerWidth, tl.maxY);
            BoundingBox tr = new BoundingBox(tm.maxX, tl.minY, tm.maxX + dCornerWidth, tl.maxY);

            BoundingBox ml = new BoundingBox(tl.minX, tl.maxY, tl.maxX, tl.maxY + dCornerHeight);
            BoundingBox mr = new BoundingBox(tr.minX, tr.maxY, tr.maxX, tr.maxY + dCornerHeight);

            BoundingBox bl = new BoundingBox(tl.minX, ml.maxY, tl.maxX, ml.maxY + dCornerHeight);
            BoundingBox bm = new BoundingBox(tm.minX, bl.minY, tm.maxX, bl.maxY);
            BoundingBox br = new BoundingBox(tr.minX, bl.minY, tr.maxX, bl.maxY);

            if (tl.contains(x, y)) {
                activeHandle= DRAG_RESIZE_TOP_LEFT;
            } else if (tm.contains(x, y)) {
                activeHandle= DRAG_RESIZE_TOP;
            } else if (tr.contains(x, y)) {
                activeHandle= DRAG_RESIZE_TOP_RIGHT;
            } else if (ml.contains(x, y)) {
                activeHandle= DRAG_RESIZE_LEFT;
            } else if (mr.contains(x, y)) {
                activeHandle= DRAG_RESIZE_RIGHT;
            } else if (bl.contains(x, y)) {
                activeHandle= DRAG_RESIZE_BOTTOM_LEFT;
            } else if (bm.contains(x, y)) {
                activeHandle= DRAG_RESIZE_BOTTOM;
            } else if (br.contains(x, y)) {
                activeHandle= DRAG_RESIZE_BOTTOM_RIGHT;
            }

            // Resize mode never checks the corner squares.
            return;
        }

        // Drag mode
        float s = Metrics.unit * 3;
        // In drag mode only the four corners resize, each hit with a three-unit margin. A press
        // anywhere else keeps the current handle, which is 0 (translate) after a release or a mode
        // change.
        if (handleTopLeft.containsWithMargin(x, y, s)) {
            activeHandle = DRAG_RESIZE_TOP_LEFT;
        } else if (handleBottomLeft.containsWithMargin(x, y, s)) {
            activeHandle = DRAG_RESIZE_BOTTOM_LEFT;
        } else if (handleTopRight.containsWithMargin(x, y, s)) {
            activeHandle = DRAG_RESIZE_TOP_RIGHT;
        } else if (handleBottomRight.containsWithMargin(x, y, s)) {
            activeHandle = DRAG_RESIZE_BOTTOM_RIGHT;
        }
    }

    @Override
    public final void touchDragged(float x, float y) {
        if (suppressed) return;

        // A move of one unit or more on either axis turns the press into a drag, so no click or
        // long click follows.
        if (Math.abs(x - pressX) >= Metrics.unit || Math.abs(y - pressY) >= Metrics.unit) {
            dragTracker.cancel();
            pressTracker.clear();
        }

        // While the model is locked, movement can still cancel a click, but the bounds never
        // change.
        if (model.locked) return;

        // The offsets are measured from the press point, which stays fixed for the whole gesture.
        float dx = x - dragOriginX;
        float dy = y - dragOriginY;
        if (activeHandle == DRAG_MODE_TRANSLATE) {
            // Translating keeps the size and shifts only the origin.
            applyBounds(originX + dx, originY + dy, boundsWidth, boundsHeight);
            return;
        }

        switch (activeHandle) {
            case DRAG_RESIZE_TOP_LEFT: {
                // Top and left edges move the origin by the offset and shrink the current size by
                // the same amount. Bottom and right edges grow from the size at press time.
                applyBounds(originX + dx, originY + dy, boundsWidth - dx, boundsHeight - dy);
                break;
            }
            case DRAG_RESIZE_BOTTOM_LEFT: {
                applyBounds(originX + dx, originY, boundsWidth - dx, startHeight + dy);
                break;
            }
            case DRAG_RESIZE_TOP_RIGHT: {
                applyBounds(originX, originY + dy, startWidth + dx, boundsHeight - dy);
                break;
            }
            case DRAG_RESIZE_BOTTOM_RIGHT: {
                applyBounds(originX, originY, startWidth + dx, startHeight + dy);
                break;
            }
            case DRAG_RESIZE_LEFT: {
                applyBounds(originX + dx, originY, boundsWidth - dx, boundsHeight);
                break;
            }
            case DRAG_RESIZE_RIGHT: {
                applyBounds(originX, originY, startWidth + dx, boundsHeight);
                break;
            }
            case DRAG_RESIZE_TOP: {
                applyBounds(originX, originY + dy, boundsWidth, boundsHeight - dy);
                break;
            }
            case DRAG_RESIZE_BOTTOM: {
                applyBounds(originX, originY, boundsWidth, startHeight + dy);
                break;
            }
        }
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
        dragTracker.release();
        pressTracker.tap();

        // A suppressed gesture ends here without a commit and without calling paintLine, and the
        // handle goes back to translate.
        if (suppressed) {
            suppressed = false;
            activeHandle = 0;
            return;
        }

        // A locked model skips the commit and also leaves the active handle as it was.
        if (model.locked) return;
        commitBounds();
        // paintLine receives the model's position and size from the press, together with this
        // frame.
        changeHandler.paintLine(this, startOrigin, startSize);

        activeHandle = 0;
    }

    // endregion
    // Bounds //
    // region

    private void applyBounds(float x, float y, float width, float height) {
        // The bounds are saved before storing, so that an event which leaves them unchanged does
        // not reach the change handler.
        prevX = originX;
        prevY = originY;
        prevWidth = boundsWidth;
        prevHeight = boundsHeight;
        storeBounds(x, y, width, height);
        if (prevX != x || prevY != y || prevWidth != width || prevHeight != height) commitBounds();
    }

    private void storeBounds(float x, float y, float width, float height) {
        originX = x;
        originY = y;
        boundsWidth = width;
        boundsHeight = height;
        onBoundsChanged();
    }

    /**
     * Lets the change handler adjust the current bounds, then applies them to this frame and the delegate.
     */
    private void commitBounds() {
        // The change handler sees the proposed bounds twice in a row, first with the active
        // handle, and may rewrite the Rect each time. The frame then takes the adjusted result.
        Rect result = new Rect(originX, originY, boundsWidth, boundsHeight);
        changeHandler.paintRectIndexed(this, result, activeHandle);
        changeHandler.paintRect(this, result);

        storeBounds(result.x, result.y, result.width, result.height);
        // The delegate is laid out again only when its bounds differ from the result.
        if (delegate.originX != result.x
                || delegate.originY != result.y
                || delegate.boundsWidth != result.width
                || delegate.boundsHeight != result.height) {
            delegate.layout(result.x, result.y, result.width, result.height);
        }
    }

    // endregion
    // Callbacks //
    // region

    @Override
    public final void onClick(int pointer) {
        // Setting this flag makes the release of this press skip the commit.
        suppressed = true;

        if (listener != null) {
            listener.rowRemoved(0, this);
        }
    }

    @Override
    public final void onLongClick(int pointer) {
        suppressed = true;

        if (listener != null) {
            listener.rowAdded(0, this);
        }
    }

    @Override
    public final void onSelect(int pos, Object item) {
        // A selection is handled exactly like a long click.
        onLongClick(0);
    }

    // endregion
}
