package blob.nav3;

import blob.app2.App;
import blob.app2.AppContext;
import blob.scene5.Actor;
import blob.devson.JsonObject;
import blob.menu3.MenuItem;
import blob.mixservice.ServiceHandle;
import blob.screen.Launcher;
import blob.screen2.ScreenManager;

/**
 * Base screen; its flags are read by NavStack.applyScreen when the screen is pushed.
 */
public abstract class Screen<APP extends App<CONTEXT, SERVICE>, CONTEXT extends AppContext<SERVICE>, SERVICE extends ServiceHandle> implements ScreenHandler {
    public int screenId;
    public int flags = 0;
    public ScreenManager layout;
    protected final CONTEXT context;
    public final APP app;
    public final SERVICE service;
    protected final Launcher cache;

    public Screen(APP app, int screenId) {
        this.screenId = screenId;
        this.app = app;
        this.context = app.getContext();
        this.service = app.getService();
        this.cache = app.getSettings().getView();
    }

    public void setKeys(int... keys) {
    }

    /**
     * The layout is marked busy unless shouldAttach is overridden to return false.
     */
    public final void attach(ScreenManager layout) {
        this.layout = layout;
        layout.setBusy(shouldAttach());
    }

    protected boolean shouldAttach() {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    /**
     * Kind -1 means no kind; NavStack only replaces the top for two equal kinds in a row.
     */
    public int getKind() {
        return -1;
    }

    public boolean isModal() {
        return false;
    }

    public void attach(JsonObject t) {
    }

    @Override
    public void handleMenu(MenuItem caller) {
        addMenuItems(caller);
    }

    /** Adds the screen's entries to its menu; no entries by default. */
    public void addMenuItems(MenuItem menu) {
    }

    @Override
    public boolean handleEvent(int eventId, Actor source) {
        return onAction(eventId, source);
    }

    /**
     * Handles a chosen menu entry or widget action; the screens override this, handleAction,
     * onMenuItem or onMenuAction. None is handled by default.
     */
    public boolean onAction(int actionId, Actor source) {
        return handleAction(actionId, source);
    }

    public boolean handleAction(int actionId, Actor source) {
        return onMenuItem(actionId, source);
    }

    public boolean onMenuItem(int actionId, Actor source) {
        return onMenuAction(actionId, source);
    }

    /** None is handled by default. */
    public boolean onMenuAction(int actionId, Actor source) {
        return false;
    }

    /**
     * Whether the screen is kept between visits; a page that builds its view afresh each time it
     * is entered answers false.
     */
    public boolean isPersistent() {
        return true;
    }

    /** Shows the screen; the screens override this or onShow. */
    public void load() {
        onShow();
    }

    /** Leaves the screen; the screens override this or onHide. */
    public void unload() {
        onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void fillState(JsonObject state) {
    }

    public boolean isBlocking() {
        return false;
    }

    public final void reset() {
        getPriority();
        final Launcher cache = this.cache;
    }

    protected int getPriority() {
        return 0;
    }

    public boolean acceptsKey(int event) {
        return false;
    }

    public boolean canHandle(int event) {
        return false;
    }

    /**
     * A null state matches only when fillState writes nothing.
     */
    public final boolean matchesState(JsonObject t) {
        JsonObject state = new JsonObject();
        fillState(state);

        if (t == null) return state.size() == 0;
        return state.equals(t);
    }
}
