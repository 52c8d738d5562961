/*
 * Routes TouchBase touch events to the input processor registered for each desktop window, one
 * processor per window. Every event is handled on the main thread. The first active window
 * containing the point gets the event in window-local coordinates: as touch up for action 0, and
 * otherwise as touch down or drag, depending on whether the pointer id is already held in a
 * ten-slot table.
 */
package blob.touch;

import blob.backend.DesktopGraphics;
import blob.backend.DesktopWindow;
import blob.render.RenderTask;
import blob.common.Pair;

import com.badlogic.gdx.InputProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dranevik.touchbase.TouchBaseApi;
import org.dranevik.touchbase.TouchListener;

/**
 * An object that registers the consumers of TouchBase events
 */
public final class TouchHandler implements TouchListener {
    /**
     * At most one pair per window, since addListener replaces an existing processor.
     */
    private final List<Pair<DesktopWindow, InputProcessor>> listeners;
    /**
     * Ids of pointers currently down; Integer.MIN_VALUE marks a free slot.
     */
    private final int[] pointerIds;

    public final TouchBaseApi touchApi;

    /**
     * Creates a new {@link TouchHandler} instance
     */
    public TouchHandler() throws IOException {
        listeners = new ArrayList<Pair<DesktopWindow, InputProcessor>>();
        pointerIds = new int[10];
        touchApi = new TouchBaseApi(this);

        Arrays.fill(pointerIds, Integer.MIN_VALUE);
    }

    /**
     * Adds a new listener that receives the specified widget's touch events.
     *
     * @param widget The widget
     * @param l      The listener
     */
    public final void addListener(DesktopWindow widget, InputProcessor l) {
        for (Pair<DesktopWindow, InputProcessor> e : listeners) {
            if (e.first.equals(widget)) {
                e.second = l;
                return;
            }
        }

        listeners.add(new Pair<DesktopWindow, InputProcessor>(widget, l));
    }

    /**
     * Removes the listener that receives the specified widget's touch events.
     *
     * @param widget The widget
     */
    public final void removeListener(DesktopWindow widget) {
        // Returning right after remove avoids continuing the for-each over a modified list, which
        // would throw ConcurrentModificationException.
        for (Pair<DesktopWindow, InputProcessor> e : listeners) {
            if (e.first.equals(widget)) {
                listeners.remove(e);
                return;
            }
        }
    }

    @Override
    public final void onTouchEvent(final int x, final int y, final int pointer, final int action) {
        new RenderTask(() -> {
            for (Pair<DesktopWindow, InputProcessor> e : listeners) {
                DesktopWindow widget = e.first;
                if (!widget.active) continue;

                DesktopGraphics g = widget.graphics;
                int w = g.getWidth();
                int h = g.getHeight();
                int ox = widget.getPositionX();
                int oy = widget.getPositionY();
                // Edges are inclusive and the first matching active window in list order wins: for
                // ox 100 and width 200, x from 100 to 300 is accepted.
                if (x < ox || x > ox + w || y < oy || y > oy + h) {
                    continue;
                }

                int xAdjusted = x - ox;
                int yAdjusted = y - oy;

                if (action == 0) { // up
                    releasePointer(pointer);
                    e.second.touchUp(xAdjusted, yAdjusted, pointer, 0);
                    return;
                }

                // The first non-up event for a pointer is a touch down and later ones are drags:
                // pointer 3 pressed then moved gives touchDown, then touchDragged.
                if (claimPointer(pointer)) {
                    e.second.touchDown(xAdjusted, yAdjusted, pointer, 0);
                } else {
                    e.second.touchDragged(xAdjusted, yAdjusted, pointer);
                }

                return;
            }

            // An up outside every active window still frees the slot, so the next press of that id
            // counts as a new touch down.
            if (action == 0) {
                releasePointer(pointer);
            }
        }).postToMainThread();
    }

    private boolean claimPointer(int pointer) {
        // Pointer already captured
        for (int i = 0; i < pointerIds.length; i++) {
            if (pointerIds[i] == pointer) {
                return false;
            }
        }

        for (int i = 0; i < pointerIds.length; i++) {
            if (pointerIds[i] == Integer.MIN_VALUE) {
                pointerIds[i] = pointer;
                return true;
            }
        }

        // When all ten slots are taken the pointer is not recorded, so each of its events is
        // reported as a touch down.
        return true;
    }

    /**
     * Releasing an untracked pointer does nothing.
     */
    private void releasePointer(int pointer) {
        for (int i = 0; i < pointerIds.length; i++) {
            if (pointerIds[i] == pointer) {
                pointerIds[i] = Integer.MIN_VALUE;
                return;
            }
        }
    }
}
