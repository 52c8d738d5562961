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
    /** The same screen manager under the names subclasses use for it; set together in attach. */
    public ScreenManager screen, view;
    protected final CONTEXT context;
    /** The same context under the name subclasses use for it. */
    protected final CONTEXT screenController;
    public final APP app;
    public final SERVICE service;
    protected final Launcher cache;

    public Screen(APP app, int screenId) {
        this.screenId = screenId;
        this.app = app;
        this.context = app.getContext();
        this.screenController = this.context;
        this.service = app.getService2();
        this.cache = app.getSettings().getView();
    }

    public void setKeys(int... keys) {
    }

    /**
     * The layout is marked busy unless shouldAttach is overridden to return false.
     */
    public final void attach(ScreenManager layout) {
        this.layout = layout;
        this.screen = layout;
        this.view = layout;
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
        readState(t);
    }

    /** Restores the screen from its saved state; the screens override this or loadState. */
    public void readState(JsonObject state) {
        loadState(state);
    }

    public void loadState(JsonObject state) {
    }

    @Override
    public void handleMenu(MenuItem caller) {
        buildMenu(caller);
    }

    /** Adds the screen's entries to its menu; the screens override this or fillMenu. */
    public void buildMenu(MenuItem menu) {
        fillMenu(menu);
    }

    public void fillMenu(MenuItem menu) {
        onCreateMenu(menu);
    }

    /** Same as fillMenu (name the show screens use). */
    public void onCreateMenu(MenuItem menu) {
        populateMenu(menu);
    }

    /** Same as fillMenu (name the pages and panels use); no entries by default. */
    public void populateMenu(MenuItem menu) {
        addMenuItems(menu);
    }

    /** Same as populateMenu (the name the macro and user settings pages use); no entries by default. */
    public void addMenuItems(MenuItem menu) {
    }

    @Override
    public boolean handleEvent(int eventId, Actor source) {
        return onAction(eventId, source);
    }

    /**
     * Handles a chosen menu entry or widget action; the screens override this, handleAction,
     * onMenuItem or onMenuItemSelected. None is handled by default.
     */
    public boolean onAction(int actionId, Actor source) {
        return handleAction(actionId, source);
    }

    public boolean handleAction(int actionId, Actor source) {
        return onMenuItem(actionId, source);
    }

    public boolean onMenuItem(int actionId, Actor source) {
        return onMenuItemSelected(actionId, source);
    }

    public boolean onMenuItemSelected(int actionId, Actor source) {
        return onMenuAction(actionId, source);
    }

    public boolean onMenuAction(int actionId, Actor source) {
        return onSelect(actionId, source);
    }

    /** Same as onMenuAction (the name the player menus use); none is handled by default. */
    public boolean onSelect(int actionId, Actor source) {
        return false;
    }

    /** Shows the screen; the screens override this, onEnter or onShow. */
    public void load() {
        onEnter();
    }

    /** Leaves the screen; the screens override this, onExit or onHide. */
    public void unload() {
        onExit();
    }

    public void onEnter() {
        onShow();
    }

    public void onExit() {
        onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void fillState(JsonObject state) {
        writeState(state);
    }

    /** Saves the screen's state; the screens override this or saveState. */
    public void writeState(JsonObject state) {
        saveState(state);
    }

    public void saveState(JsonObject state) {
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
