/*
 * Stacks a top bar, one background actor under it, a list of popups and transient toasts in one
 * panel, and routes layout and input through them. The children list decides both drawing and
 * event order: the background is inserted at index 0, while popups and toasts are appended, so the
 * reversed loops offer events to the newest child first. The popups list is the lock for adding,
 * closing, reordering and laying out popups; drag, up and move events walk it without that lock. A
 * ClickCounter on the stage watches down and up events that no child consumed.
 */
package blob.screen2;

import blob.anm.MessagePopups;
import blob.scene5.Actor;
import blob.scene5.QueueOverlay;
import blob.gesture.ClickCounter;
import blob.menu3.TopNavMenu;
import blob.nav3.Screen;
import blob.popup.AbstractPopup;
import blob.renderer.RenderConfig;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PopupLayer extends ActorPanel {
    /**
     * The bar; it is always a child and gets drag, up and move events after the popups.
     */
    public TopNavMenu background;
    /**
     * The background actor, laid out below the bar; setBackground replaces it.
     */
    public Actor topLayer = new Spacer(this.screenMgr);
    public final List<AbstractPopup> popups = new ArrayList<>(2);
    private final ClickCounter gestureDetector;

    public PopupLayer(ScreenManager context, TopNavMenu renderLoop, GameStage stage) {
        super(context);
        this.background = renderLoop;
        this.addChild(this.background);
        this.gestureDetector = new ClickCounter(stage);
    }

    @Override
    public final void layout(float x, float y, float width, float height) {
        super.layout(x, y, width, height);
        // Example: with a unit of 1 and a height of 600, the bar is 46 high and the background
        // starts at y + 47 with a height of 553.
        float barHeight = Metrics.unit * 46.0F;
        this.background.layout(x, y, width, barHeight);
        float gap = Metrics.unit;
        this.topLayer.layout(x, y + barHeight + gap, width, height - barHeight - gap);
        synchronized (this.popups) {
            for (AbstractPopup popup : this.popups) {
                // Popups get the layer's full bounds, including the bar area.
                popup.layout(x, y, width, height);
            }
        }
    }

    public final boolean consumeBack() {
        if (this.popups.isEmpty()) {
            return false;
        }
        else {
            // Scans from the newest popup down and acts only on the first pinned one; closePopup
            // is not forced, so a pinned popup whose closeEnabled is false is dismissed but stays
            // in the list.
            for (int i = this.popups.size() - 1; i >= 0; --i) {
                AbstractPopup popup;
                if ((popup = this.popups.get(i)).pinned) {
                    popup.dismiss();
                    this.closePopup(popup, false);
                    return true;
                }
            }

            return false;
        }
    }

    public final void closeAllPopups(boolean force) {
        synchronized (this.popups) {
            for (Iterator<AbstractPopup> it = this.popups.iterator(); it.hasNext(); ) {
                AbstractPopup popup = it.next();
                // The first popup that is not closable stops the whole pass unless forced: popups
                // before it are dismissed, detached and removed from the list, and the rest stay.
                if (!popup.closeEnabled && !force) {
                    return;
                }
                popup.dismiss();
                this.removeChild(popup);
                it.remove();
            }
            // Reached only when no popup stopped the pass, so the list is then already empty.
            this.popups.clear();
        }
    }

    public final void closePopup(AbstractPopup popup, boolean force) {
        synchronized (this.popups) {
            if (popup == null) {
                if (this.popups.isEmpty()) {
                    return;
                }
                else {
                    // A null popup means the newest one; it is removed from both lists without
                    // calling dismiss, unlike closeAllPopups.
                    popup = this.popups.get(this.popups.size() - 1);
                    if ((!popup.closeEnabled) && (!force)) {
                        return;
                    }
                    this.popups.remove(this.popups.size() - 1);
                    this.removeChild(popup);
                }
            }
            else {
                if ((!popup.closeEnabled) && (!force)) {
                    return;
                }
                // Removes the given popup from the list and the children without calling dismiss.
                this.popups.remove(popup);
                this.removeChild(popup);
            }

        }
    }

    public final void bringToFront(AbstractPopup popup) {
        synchronized (this.popups) {
            // Moving it to the end of both lists makes it drawn last and offered events first; a
            // popup that was not in the lists is added this way.
            this.popups.remove(popup);
            this.children.remove(popup);
            this.popups.add(popup);
            this.children.add(popup);

        }
    }

    public final void addPopup(AbstractPopup popup) {
        synchronized (this.popups) {
            if (this.boundsWidth > 0.0F && this.boundsHeight > 0.0F) {
                // A layer that has not been laid out yet gives a 200 by 200 fallback; the next
                // layout call resizes every popup to the full bounds.
                popup.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
            }
            else {
                popup.layout(this.originX, this.originY, 200.0F, 200.0F);
            }

            this.popups.add(popup);
            this.children.add(popup);
        }
    }

    /** Shows the toast over everything else, along the bottom of the layer. */
    public final void showToast(MessagePopups.TimedToast toast) {
        final float height = toast.preferredHeight();
        toast.layout(this.originX, this.originY + this.boundsHeight - height, this.boundsWidth, height);
        // Toasts are kept only in children and never in popups, so layout, drag, up and move
        // events do not reach them, while key and down events do.
        this.children.add(toast);
    }

    public final void hideToast(MessagePopups.TimedToast toast) {
        this.children.remove(toast);
    }

    public final void setBackground(Actor background) {
        if (background == this.topLayer) {
            return;
        }
        else {
            if (RenderConfig.logger != null) {
                // The identity check above uses the unwrapped actor, so an actor that was wrapped
                // here is wrapped again if it is passed in a second time.
                background = new QueueOverlay(this.screenMgr, background);
            }

            // Example: a bar 46 high and a unit of 1 give an offset of 47; without bounds the
            // fallback is 400 by 253.
            float interval = this.background.boundsHeight + Metrics.unit;
            if (this.boundsWidth > 0.0F && this.boundsHeight > 0.0F) {
                background.layout(this.originX, this.originY + interval, this.boundsWidth, this.boundsHeight - interval);
            }
            else {
                background.layout(this.originX, this.originY + interval, 400.0F, 300.0F - interval);
            }

            if (this.topLayer != null && this.topLayer != background) {
                // The outgoing background fires its listeners before it is removed.
                this.topLayer.fireListeners();
                this.children.remove(this.topLayer);
            }

            this.topLayer = background;
            // Index 0 puts it beneath the bar and popups and makes it the last child offered key
            // and down events.
            this.children.add(0, this.topLayer);
        }
    }

    @Override
    public final boolean keyPressed(int keycode) {
        for (int i = this.children.size() - 1; i >= 0; --i) {
            if (this.children.get(i).keyPressed(keycode)) {
                return true;
            }
        }

        Screen screen;
        // No child took the key, so the current screen decides; keyUp asks canHandle instead.
        if ((screen = this.screenMgr.currentScreen) == null) {
            return false;
        }
        else {
            return screen.acceptsKey(keycode);
        }
    }

    @Override
    public final boolean keyTyped(char character) {
        for (int i = this.children.size() - 1; i >= 0; --i) {
            if (this.children.get(i).keyTyped(character)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        for (int i = this.children.size() - 1; i >= 0; --i) {
            if (this.children.get(i).keyUp(keycode)) {
                return true;
            }
        }

        Screen screen;
        if ((screen = this.screenMgr.currentScreen) == null) {
            return false;
        }
        else {
            return screen.canHandle(keycode);
        }
    }

    @Override
    public final boolean onDown(int x, int y, int pointer, int button) {
        for (int i = this.children.size() - 1; i >= 0; --i) {
            if (this.children.get(i).onDown(x, y, pointer, button)) {
                // A consumed down resets the gesture counter, so only unclaimed downs start a
                // gesture.
                this.gestureDetector.reset();
                return true;
            }
        }

        this.gestureDetector.onFirstStep(pointer);
        return false;
    }

    @Override
    public final boolean onDragged(int x, int y, int pointer) {
        for (int i = this.popups.size() - 1; i >= 0; --i) {
            // Every popup, the bar and the background get the drag whatever each returns, and the
            // layer always reports it handled.
            this.popups.get(i).onDragged(x, y, pointer);
        }

        this.background.onDragged(x, y, pointer);
        this.topLayer.onDragged(x, y, pointer);
        return true;
    }

    @Override
    public final boolean onUp(int x, int y, int pointer, int button) {
        // A completed gesture consumes the up before any popup, the bar or the background sees it.
        if (this.gestureDetector.onSecondStep(pointer)) {
            return true;
        }
        else {
            // the size is checked each step because a popup may close itself here
            for (int j = this.popups.size() - 1; j >= 0 && j < this.popups.size(); --j) {
                this.popups.get(j).onUp(x, y, pointer, button);
            }

            this.background.onUp(x, y, pointer, button);
            this.topLayer.onUp(x, y, pointer, button);
            return true;
        }
    }

    @Override
    public final boolean onMoved(int x, int y) {
        for (int i = this.popups.size() - 1; i >= 0; --i) {
            // The first popup that consumes the move stops it; otherwise the bar and background
            // both get it, and the result is true either way.
            if (this.popups.get(i).onMoved(x, y)) {
                return true;
            }
        }

        this.background.onMoved(x, y);
        this.topLayer.onMoved(x, y);
        return true;
    }
}
