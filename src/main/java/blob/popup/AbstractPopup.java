/*
 * Base for popups made of a framed panel over a full-size overlay, with a title hint, a row of
 * menu buttons and a content area that subclasses fill through layoutContent. show builds the menu
 * buttons from fillMenu, adds a trailing pin/close button and hands the popup to the game.
 * onBoundsChanged then sizes the frame from contentWidthFor and contentHeightFor, places the
 * buttons right to left, and passes the remaining rectangle to layoutContent. The pinned flag
 * decides whether the overlay is a child, whether input outside the frame is consumed, and whether
 * a press and release outside the frame dismisses the popup. Dragging the title strip changes
 * offset, which computeBounds adds to the centred position.
 */
package blob.popup;

import blob.screen2.ScreenManager;
import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.data.Values;
import blob.nav3.Screen;
import blob.atlas.ControlPanel;
import blob.anim.Button;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.menu3.MenuItem;
import blob.menu3.MenuEntry;
import blob.menu3.MenuSelectionListener;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.shape.QuadMeshBuilder;
import blob.dnscache.RecordCache;
import blob.element.Disposable;
import blob.widget2.Label;
import blob.ui.ClosedListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPopup extends ActorPanel implements StateListener, MenuSelectionListener {
    /**
     * Title text, laid out in the strip above the content line; setTitle writes it.
     */
    protected final Label hint = new Label(screenMgr, "", 1, 0);
    private final Button frame;
    private final Button overlay;
    private final float frameRadius;
    /** The packed colour of the line under the title: the frame's border colour. */
    private final float color;
    /**
     * Left edge and width of the content area, set on each onBoundsChanged; draw also uses them
     * for the title underline.
     */
    protected float contentX, contentWidth;
    /**
     * Top of the content area: bounds.y plus the button rows plus one spacing. touchDown treats
     * presses above it, inside the frame, as title drags.
     */
    private float contentY;
    public boolean closeEnabled = true;
    /**
     * Set by touchDown when a pinned popup is pressed outside bounds; touchUp dismisses only if
     * this is set and the release is also outside.
     */
    private boolean clickedOutside = false;
    protected ClosedListener closeListener;
    /**
     * Frame rectangle in this panel's coordinates, recomputed on each layout; every hit test uses
     * it.
     */
    protected final Rect bounds = new Rect();
    /**
     * True while a title-bar drag is in progress; touchDragged ignores moves otherwise.
     */
    private boolean pressedInside;
    private final Vector2 dragStart = new Vector2(0, 0);
    /**
     * Shift from the centred position, added by computeBounds; drags and edge-overlap corrections
     * change it.
     */
    public final Vector2 offset = new Vector2(0, 0);
    /**
     * The menu entries followed by the pin/close button, set by show; onBoundsChanged reads its
     * length, so show must run before the first layout.
     */
    private Actor[] menuItems;
    private PopupItem menuButton;
    public boolean pinned = true;
    public boolean autoClose = false;
    private final Model<Boolean> pinnedState = Values.create(Boolean.FALSE);
    private boolean hovered;
    public Actor anchor;
    /** Resources held for as long as the popup lives (meter subscriptions); disposed with it. */
    private final List<Disposable> attached = new ArrayList<>();

    /**
     * Runs closeIfUnpinned whenever the screen model reports a change; registered in the
     * constructor and removed in fireListeners.
     */
    private final DataListener<Screen<?,?,?>> busListener = (s1, s2) -> closeIfUnpinned();

    /**
     * Square button drawn as a cross; show appends one as the last menu item, and its click goes
     * to the listener with the item's id and no target.
     */
    static final class PopupItem extends MenuEntry {
        private com.badlogic.gdx.graphics.g2d.n icon = screenMgr.game.getAtlas().cross;
        /** The style of the item, whose colour the cross is drawn in. */
        private final RecordCache.Record style = tmpVector.styles.lookup("popup menu-item");

        public PopupItem(ScreenManager sc) {
            super(sc, new MenuItem(), "popup menu-item");
        }

        @Override public final void onClick(int id) {
            listener.menuItemSelected(itemId, null);
        }

        @Override public final void onBoundsChanged() {
            highlight.layout(originX, originY, boundsWidth, boundsHeight);
            // The two diagonals run from 30% to 70% of the smaller side, so a 40 by 50 box gets
            // lines between 12 and 28 on both axes. The mesh is rebuilt on every bounds change,
            // replacing the atlas cross used before the first layout.
            float w = Math.min(boundsWidth, boundsHeight), p = w * 0.7f, pp = w * 0.3f;

            final QuadMeshBuilder paint = new QuadMeshBuilder(2);
            final float stroke = Metrics.STROKE;
            paint.addLine(pp,  pp, p, p, stroke);
            paint.addLine(p, pp, pp, p, stroke);
            this.icon = paint.build(pixelRegion);
        }

        @Override public final void draw(BatchRenderer d, float a) {
            if(!isVisible()) return;

            highlight.draw(d, pixelRegion);
            d.setColor(style.getIconColor());
            d.drawAt(icon, originX, originY);
        }
    }

    public AbstractPopup(ScreenManager ac) {
        super(ac);

        this.hint.setFontSize(ControlPanel.SIZE_MEDIUM);

        // The frame takes its corner radius and border colour from the popup style; the overlay
        // style has its offset reset and its border cleared.
        final RecordCache.Record
                popupRecord = tmpVector.styles.lookup("popup"),
                overlayRecord = tmpVector.styles.lookup("popup overlay");
        this.frame = new Button(ac, popupRecord);
        this.frameRadius = frame.box.getRadiusTopLeft();
        this.color = frame.box.borderColor;

        this.overlay = new Button(ac, overlayRecord);
        this.overlay.resetOffset();
        this.overlay.style.clearBorder();

        // Child order is drawing order: overlay first, then frame, then title, so content added
        // later by subclasses sits above the frame.
        addChild(this.overlay);
        addChild(this.frame);
        addChild(this.hint);

        // Both registrations are removed again in fireListeners.
        ac.screenModel.addListener(busListener);
        new AssetRefs(ac).sounds.eventQueue.addListener(this);
    }

    @Override public final void fireListeners() {
        super.fireListeners();
        this.screenMgr.screenModel.removeListener(this.busListener);
        new AssetRefs(this.screenMgr).sounds.eventQueue.removeListener(this);
    }

    /**
     * Closes the popup only when it is pinned and autoClose is off; in every other case the change
     * is ignored.
     */
    protected void closeIfUnpinned() {
        if(this.autoClose || !pinned) return;

        requestFocus();
    }

    @Override public final void onStateChanged(TransitionPair t, Object context) {
        // Closes the popup when an event-queue transition enters the IDLE phase of DownState.
        if(t.enteredPhase(DownState.IDLE)) requestFocus();
    }

    /**
     * Adds the Pin entry with id 41, which menuItemSelected turns into a pin toggle; nothing is
     * added while the popup is unpinned.
     */
    protected void addPinItem(MenuItem menu) {
        if(!pinned) return;

        menu.addItem(41, "Pin", "pin", 0);
    }

    @Override public void menuItemSelected(int itemId, Actor target) {
        switch(itemId) {
            case 41: {
                setPinned(!pinned);
            } return;
        }
    }

    /**
     * Returns early when the flag is unchanged. Pinning reinserts the overlay at index 0 of the
     * children, so it draws beneath the frame, and brings the popup to the front; unpinning
     * removes the overlay. pinnedState receives the negation of the new flag.
     */
    public void setPinned(boolean pinned) {
        if(this.pinned == pinned) return;

        this.pinnedState.setValue(!pinned, this);
        this.pinned = pinned;
        if(pinned) {
            this.children.add(0, this.overlay);
            this.screenMgr.game.bringToFront(this);
        } else this.removeChild(this.overlay);
    }

    /** Keeps a resource, such as a meter subscription, until the popup is disposed. */
    protected final void attach(Disposable resource) {
        this.attached.add(resource);
    }

    /** Disposes the content and then every resource that attach kept, newest first. */
    @Override public void dispose() {
        super.dispose();
        for (int i = this.attached.size() - 1; i >= 0; i--) {
            this.attached.get(i).dispose();
        }
        this.attached.clear();
    }

    /** Places the popup at the given point: its position offset (mixer3.ProbeWindow). */
    public final void setAnchor(float x, float y) {
        offset.set(x, y);
    }

    public final AbstractPopup setListener(ClosedListener listener) {
        this.closeListener = listener;
        return this;
    }

    public void dismiss() {
        notifyClosed(false);
    }

    /**
     * Creates one MenuEntry for each top-level child of the menu that fillMenu filled, each
     * reporting selections to this popup, then appends the pin/close button and asks the game to
     * show the popup.
     */
    public void show() {
        final MenuItem menu = new MenuItem();
        this.fillMenu(menu);

        final int max = menu.children.size();
        // The extra slot at index max holds the pin/close button, so the layout loop places it
        // first, at the far right.
        final Actor[] menuItems = new Actor[max + 1];

        for(int i = 0; i < max; ++i) {
            final MenuItem child = menu.children.get(i);
            final MenuEntry item = new MenuEntry(this.screenMgr, child, "popup menu-item");
            item.setListener(this);

            this.addChild(item);
            menuItems[i] = item;
        }

        this.menuButton = new PopupItem(this.screenMgr);
        // On an unpinned popup the button pins it; on a pinned one it notifies the close listener
        // with false and closes the popup.
        this.menuButton.setListener((id, target) -> {
           if(!this.pinned) {
               setPinned(true);
           } else {
               dismiss();
               this.screenMgr.game.closePopup(AbstractPopup.this, true);
           }
        });
        this.menuButton.setVisible(this.closeEnabled);

        this.addChild(this.menuButton);
        menuItems[max] = this.menuButton;
        this.menuItems = menuItems;

        this.screenMgr.game.showPopup(this);
    }

    public final void requestFocus() {
        // Closes the popup through the game, then tells the close listener with true.
        this.screenMgr.game.closePopup(this, true);

        notifyClosed(true);
    }

    public void notifyClosed(boolean itself) {
        // The flag is true when the close came through requestFocus and false when it came through
        // dismiss; without a listener nothing is called.
        if(this.closeListener != null) this.closeListener.onClosed(itself);
    }

    /**
     * closeEnabled also gates outside-press handling in touchDown; the button is only updated once
     * show has created it.
     */
    public final void setEnabled(boolean enabled) {
        this.closeEnabled = enabled;
        if(this.menuButton != null) this.menuButton.setVisible(enabled);
    }

    public final AbstractPopup setTitle(String text) {
        this.hint.setText(text);
        return this;
    }

    public void fillMenu(MenuItem menu) {}

    @Override public void onBoundsChanged() {
        this.overlay.layout(originX, originY, boundsWidth, boundsHeight);

        // p3 is three spacings, p2 six, s the button size (1.6 icons) and ip one block; conh is
        // one button row plus five spacings.
        final float p = Metrics.SPACING, p3 = p * 3, p2 = p3 * 2, s = Metrics.ICON_SIZE * 1.6f, ip = Metrics.BLOCK;
        final float conh = p * 5 + s;

        // Example: with boundsWidth 1000 and p2 60, h is 940, the default contentWidthFor gives
        // 564, and the frame is 624 wide.
        final float h = boundsWidth - p2, w = boundsHeight - conh;
        bounds.width = Math.min(boundsWidth, contentWidthFor(h) + p2);
        this.contentWidth = bounds.width - p2;

        final float conH = contentHeightFor(h, w);
        final Vector2[] points = new Vector2[this.menuItems.length];
        int l = 1;

        // menu buttons are laid out right to left, wrapping into further rows
        final float startX = bounds.width - s - Metrics.STROKE * 4;
        float x = startX, y = 0;
        final float minW = p3 + ip;
        final float deltaX = s + p * 4;

        // Walks backward from the last item, so the pin/close button gets startX. After each item
        // x steps left by deltaX. When x would fall below minW, the next item wraps to startX one
        // row lower and l counts the rows. x does not move after item 0, so on a single row it
        // ends at that item's position.
        for(int i = this.menuItems.length - 1; i >= 0; --i) {
            points[i] = new Vector2(x, y);

            if(i > 0 && (x -= deltaX) < minW) {
                x = startX;
                y += s;
                ++l;
            }
        }

        // On one row the title may extend up to the leftmost button's x; once the buttons wrap it
        // is limited to one block.
        float hintW = ip;
        if(l == 1) hintW = x;

        // The frame needs the button rows plus five spacings around the content, capped at the
        // available height, and the content gets the rest. Example: two rows with s 40 and p 10
        // give pConH 130, so a content height of 300 yields a 430-high frame.
        final float rowsH = s * l;
        float pConH = p * 5 + rowsH;
        bounds.height = Math.min(boundsHeight, conH + pConH);
        float contentH = bounds.height - pConH;

        computeBounds();

        // If the frame's far edge passes the available size by more than originX (or originY),
        // both offset and bounds are pulled back by that overlap, so later layouts keep the shift.
        float overlap;
        if((overlap = (bounds.x + bounds.width) - boundsWidth) > originX) {
            offset.x -= overlap;
            bounds.x -= overlap;
        }

        if((overlap = (bounds.y + bounds.height) - boundsHeight) > originY) {
            offset.y -= overlap;
            bounds.y -= overlap;
        }

        this.hint.setFontSize(ControlPanel.SIZE_MEDIUM);
        this.hint.layout(bounds.x + p3, bounds.y, hintW, rowsH);
        this.frame.layout(bounds.x, bounds.y, bounds.width, bounds.height);
        // The underline is drawn at contentY, one spacing below the button rows; content starts a
        // further p3 below it.
        this.contentY = bounds.y + rowsH + p;
        this.contentX = bounds.x + p3;

        // Button rows start half a spacing below the frame's top, and the points are relative to
        // the frame's corner.
        final float tx = bounds.x, ty = bounds.y + p * 0.5f;
        for(int i = this.menuItems.length - 1; i >= 0; --i) {
            final Actor l_ = this.menuItems[i];
            final Vector2 point = points[i];

            l_.layout(point.x + tx, point.y + ty, s, s);
        }

        // The content height is what remains after the rows, minus one spacing.
        layoutContent(this.contentX, this.contentY + p3, this.contentWidth, contentH - p);
    }

    /**
     * Centres the frame in this panel and adds offset. With an anchor, offset is ignored: the
     * frame is centred horizontally on the anchor and starts at the anchor's originY plus its
     * height, both clamped at 0.
     */
    private void computeBounds() {
        bounds.x = originX + (boundsWidth*0.5f) - (bounds.width*0.5f) + offset.x;
        bounds.y = originY + (boundsHeight*0.5f) - (bounds.height*0.5f) + offset.y;

        if(anchor != null) {
            bounds.x = Math.max(0, (anchor.originX + anchor.boundsWidth*0.5f) - bounds.width*0.5f);
            bounds.y = Math.max(0, anchor.originY + anchor.boundsHeight);
        }
    }

    /**
     * When pinned, the renderer's frame is ended before drawing and its state restored afterwards.
     * The title underline uses the frame's border colour and radius, and an anchor is drawn again
     * over the popup.
     */
    @Override public void draw(BatchRenderer d, float a) {
        if(this.pinned) d.endFrame();

        super.draw(d, a);

        d.setRadius(this.frameRadius);
        d.drawLine(color, contentX, contentY, contentWidth, Metrics.STROKE);

        if(anchor != null) anchor.draw(d, a);

        if(this.pinned) d.restoreState();
    }

    protected abstract void layoutContent(float ox, float oy, float w, float h);

    /**
     * The least height the content needs at the given width, for popups whose content cannot
     * shrink below a fixed size; 0 (the default) sets no minimum.
     */
    public float measureMinHeight(float width) {
        return 0f;
    }

    /**
     * The defaults take 60% of the space offered. h is the usable width and w the usable height,
     * as computed in onBoundsChanged; subclasses override these to size their content.
     */
    protected float contentWidthFor(float h) {
        return h*0.6f;
    }

    protected float contentHeightFor(float h, float w) {
        return w*0.6f;
    }

    /**
     * A pinned popup consumes every press. An unpinned one consumes only presses that its children
     * handle, or those taken while a title drag is marked.
     */
    @Override public final boolean onDown(int x, int y, int pointer, int button) {
        super.handleDown(x, y, pointer, button);
        final boolean handled = super.onDown(x, y, pointer, button);

        return this.pinned || handled || (pressedInside ? true : false);
    }

    @Override public final boolean onDragged(int x, int y, int pointer) {
        super.handleDrag(x, y, pointer);

        return super.onDragged(x, y,  pointer);
    }

    @Override public final boolean onUp(int x, int y, int pointer, int button) {
        super.handleUp(x, y, pointer, button);
        super.onUp(x, y, pointer, button);

        // A release counts as handled only inside the frame.
        return isInsideBounds(x, y);
    }

    /**
     * Records whether the pointer is over the frame, which onScroll reads; a pinned popup claims
     * moves even outside it.
     */
    @Override public final boolean onMoved(int x, int y) {
        super.onMoved(x, y);

        if(isInsideBounds(x, y)) {
            hovered = true;
            return true;
        }

        hovered = false;
        return pinned ? true : false;
    }

    @Override public final boolean onScroll(float f, float f2) {
        super.onScroll(f, f2);

        return this.pinned || (hovered ? true : false);
    }

    @Override public final boolean touchDown(float x, float y, int pointer) {
        // x and y are relative to this panel, so the origin is added before they are compared with
        // bounds.
        final float px = originX + x, py = originY + y;

        // a press on the title bar starts dragging the popup
        if(py < contentY && py >= bounds.y) {
            if(px >= bounds.x && px <= (bounds.x + bounds.width)) {
                pressedInside = true;

                dragStart.x = x;
                dragStart.y = y;
                
                return true;
            }
        }

        // A press that is not a title drag only matters when closing is enabled and the popup is
        // pinned.
        pressedInside = false;

        if(!closeEnabled) return false;

        if(this.pinned) {
            clickedOutside = !isInsideBounds(px, py);

            return true;
        } else clickedOutside = false;

        return false;
    }

    /**
     * Moves offset by the pointer delta since the last event and clamps it to half the free space
     * on each axis, so the frame stays inside the panel. Example: an 800-wide panel with a
     * 500-wide frame gives maxX 150, so offset.x stays within -150 to 150. The whole layout is
     * then redone.
     */
    @Override public final void touchDragged(float x, float y) {
        if(!pressedInside) return;
        
        final float maxX = (boundsWidth*0.5f) - (bounds.width*0.5f), maxY = (boundsHeight*0.5f) - (bounds.height*0.5f);
        final float dx = offset.x + x - dragStart.x, dy = offset.y + y - dragStart.y;

        offset.x = Math.min(maxX, Math.max(-maxX, dx));
        offset.y = Math.min(maxY, Math.max(-maxY, dy));
        
        dragStart.x = x;
        dragStart.y = y;
        onBoundsChanged();
    }

    @Override public final void touchUp(float x, float y, int pointer) {
        // Dismissal needs both the press (clickedOutside) and the release outside the frame; it
        // notifies the listener with false and closes the popup.
        if(!clickedOutside) return;

        x += originX;
        y += originY;
        
        if(!isInsideBounds(x, y)) {
            dismiss();
            this.screenMgr.game.closePopup(AbstractPopup.this, true);
        }
    }

    private boolean isInsideBounds(float x, float y) {
        return bounds.contains(x, y);
    }
}
