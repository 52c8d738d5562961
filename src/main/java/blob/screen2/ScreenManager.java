/*
 * Keeps the current nav Screen, a NavStack history and an optional pending manager, and switches
 * between screens for a blob.screen3.Screen game. Every change ends in transition, which is queued
 * as a SyncRunnable task, guarded by a busy flag and run while holding a lock from the service
 * bus. doChange unloads the old screen, saves its state into the history, attaches and activates
 * the new one, and publishes it to screenModel. While transitioning is set, getCurrentScreen and
 * sendToCurrent use the pending manager's screen. Messages, hints, busy state and backgrounds are
 * passed straight to the game.
 */
package blob.screen2;

import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.telemetry.Analytics;
import blob.telemetry.AnalyticsEvent;
import blob.analytics.ScreenEvent;
import blob.app2.App;
import blob.util2.SerialExecutor;
import blob.util2.SerialWorker;
import blob.devson.JsonObject;
import blob.factory6.ComponentFactory;
import blob.log.LogDispatcher;
import blob.menu3.MenuItem;
import blob.model3.Model;
import blob.nav3.NavStack;
import blob.nav3.Screen;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.timing2.SyncRunnable;
import blob.common.Pair;
import blob.util.Action;
import blob.widget3.ActorPanel;

import java.util.List;

public class ScreenManager implements ComponentFactory {
    /**
     * Holds the screen doChange last installed, or null after a change to no screen or when
     * activation fails.
     */
    public final Model<Screen<?, ?, ?>> screenModel = DataAdapter.of(null);
    public final blob.screen3.Screen game;
    protected final NavStack history;
    public final App<?, ?> screenContext;
    public Screen<?, ?, ?> currentScreen;
    public boolean transitioning;
    /**
     * A nested manager whose screen is used while transitioning and which takes over changes to
     * screens of the same kind.
     */
    private ScreenManager pendingScreen;
    /**
     * Set for the duration of one transition so that a nested call is deferred instead of running
     * inside it.
     */
    private boolean busy = false;
    private final SerialExecutor watchdog;

    public ScreenManager(blob.screen3.Screen game, DesktopScreen context) {
        this.screenContext = context;
        this.game = game;
        history = new NavStack(context);
        ProjectScreen serviceModule = context.getService();
        this.watchdog = serviceModule.bus;
    }

    public void showMessage(String s) {
        this.game.setInputText(s);
    }

    /**
     * The text of the app's message with the given number: 8 tells that the selected effect has no
     * quick view (mixer5.QuickChannel); numbers without a text give an empty string.
     */
    public String getMessage(int id) {
        switch (id) {
            case 8:
                return "This effect has no quick view";
            default:
                return "";
        }
    }

    public void showWarning(String s) {
        this.game.setInputHint(s);
    }

    /** Same as handleSelectionOf (name the pages use). */
    public void activate(ActorPanel panel) {
        handleSelectionOf(panel);
    }

    /** Shows no content. */
    public void clearContent() {
        this.game.clearSelection();
    }

    /**
     * Leaves the current screen, as back does, once the change already asked for has run: a page
     * that has sent the user elsewhere (a refusing page's panel) is left already.
     */
    public void close() {
        Screen<?, ?, ?> closing = this.currentScreen;
        postRunnable(() -> {
            if (this.currentScreen == closing) navigateBack();
        });
    }

    public void setBusy(boolean busy) {
        this.game.setInputEnabled(busy);
    }

    public final void setPendingScreen(ScreenManager pendingScreen) {
        if (pendingScreen == null) {
            // Clearing the pending manager gives the selection back to the current screen without
            // a refresh; this reads currentScreen, so a current screen must exist.
            this.resumeCurrent(false);
        }
        this.pendingScreen = pendingScreen;
    }

    public final void commitPendingScreen() {
        if (this.pendingScreen == null) {
            return;
        }
        // Set before the refresh so getCurrentScreen returns the pending manager's screen and that
        // screen's menu is displayed.
        this.transitioning = true;
        this.game.handleSelection(this.pendingScreen.currentScreen);
        this.refreshScreen();
    }

    public final void resumeCurrent(boolean refresh) {
        this.transitioning = false;
        // An inactive current screen is left unselected, but transitioning is still cleared.
        if (!this.currentScreen.isActive()) {
            return;
        }
        this.game.handleSelection(this.currentScreen);
        if (refresh) {
            this.refreshScreen();
        }
    }

    public final boolean handleBack() {
        // With no current screen the game shuts down and back reports false.
        if (this.currentScreen == null) {
            this.game.shutdown();
            return false;
        }
        // A modal screen swallows back: nothing happens, yet true is returned.
        if (!this.currentScreen.isModal()) {
            this.navigateBack();
        }
        return true;
    }

    public void navigateBack() {
        new SyncRunnable(() -> {
            // With no earlier entry on the stack, the current screen is unloaded and the game shut
            // down instead of changing screens.
            if (!this.history.canGoBack()) {
                LogDispatcher.debug("Screen", "No previous activity on stack - closing window");
                if (this.currentScreen != null) {
                    this.currentScreen.unload();
                }
                this.game.shutdown();
                return;
            }
            Pair entry = this.history.goBack();
            LogDispatcher.debug("Screen", new StringBuilder("Going back to ").append(((Screen) entry.first).screenId).toString());
            // The entry's state is restored into the screen, and once the change completes the
            // game's manager gets control of it.
            this.transition((Screen) entry.first, (JsonObject) entry.second,
                    result -> this.game.getManager().handleControl((Screen) entry.first));
        }).runOnMainThread();
    }

    public void refreshScreen() {
        new SyncRunnable(() -> this.displayScreen(this.getCurrentScreen())).runOnMainThread();
    }

    /** Queues the task for the main thread; it runs with a later frame, not before this returns. */
    public final void postRunnable(Runnable task) {
        new SyncRunnable(task).postToMainThread();
    }

    private void displayScreen(Screen<?, ?, ?> screen) {
        // Builds a fresh MenuItem for each display, lets the screen fill it and hands it to the
        // game.
        MenuItem panel = new MenuItem();
        screen.handleMenu(panel);
        this.game.onInput(panel);
    }

    public void handleSelectionOf(ActorPanel panel) {
        this.game.setBackground(panel);
    }

    @Override
    public final <T extends Screen<?, ?, ?>> T create(int screenId) {
        return getScreen(screenId);
    }

    public final <T extends Screen<?, ?, ?>> T getScreen(int screenId) {
        return this.screenContext.create(screenId);
    }

    public final NavStack getHistory() {
        return this.history;
    }

    /** The entries of the history stack, oldest first (the layout screen drops stale ones). */
    public final List<NavStack.Entry> history() {
        return this.history.entries;
    }

    public final void collectScreens(List<Screen<?, ?, ?>> list) {
        if (this.currentScreen != null) {
            list.add(this.currentScreen);
        }
        if (this.pendingScreen != null) {
            // The pending manager's screen is added even when it is null.
            list.add(this.pendingScreen.currentScreen);
        }
    }

    public final Screen<?, ?, ?> getCurrentScreen() {
        if (this.transitioning) {
            // pendingScreen must be set while transitioning is true.
            return this.pendingScreen.currentScreen;
        }
        else {
            return this.currentScreen;
        }
    }

    public final void clearHistory() {
        this.history.pushBelowTop();
    }

    public final void setScreen(Screen<?, ?, ?> screen) {
        // Same as changeScreen with a callback that does nothing.
        this.changeScreen(screen, ignored -> {
        });
    }

    public void changeScreen(Screen<?, ?, ?> screen, Action.Action1<Screen<?, ?, ?>> callback) {
        if (screen == null) {
            // Only a null screen goes straight to a transition here; other screens go through the
            // game loop's showComponent with the callback.
            this.scheduleChange(null, callback);
            return;
        }
        this.screenContext.gameLoop.showComponent(screen, callback);
    }

    public final void scheduleChange(Screen<?, ?, ?> screen, Action.Action1<Screen<?, ?, ?>> callback) {
        new SyncRunnable(() -> this.transition(screen, null, callback)).runOnMainThread();
    }

    public final void popScreen() {
        if (!this.history.isNotEmpty()) {
            return;
        }
        new SyncRunnable(() -> {
            NavStack stack;
            // Checked again inside the task, since the history may have changed after the check
            // above.
            if ((stack = this.history).isNotEmpty()) {
                Pair entry = stack.popScreen();
                this.transition((Screen) entry.first, (JsonObject) entry.second, ignored -> {
                });
            }
        }).runOnMainThread();
    }

    public final void reloadScreen() {
        new SyncRunnable(() -> {
            if (this.currentScreen == null) {
                return;
            }
            JsonObject state = new JsonObject();
            this.currentScreen.fillState(state);
            // A new instance with the same id replaces the screen, and the state saved from the
            // old one is attached to it.
            Screen reloadTarget = this.getScreen(this.currentScreen.screenId);
            int savedFlags = reloadTarget.flags;
            // The flags are set to 2 for the change, and the callback puts the earlier value back.
            reloadTarget.flags = 2;
            this.transition(reloadTarget, state, screen -> screen.flags = savedFlags);
        }).runOnMainThread();
    }

    private synchronized void transition(Screen<?, ?, ?> pendingScreen, JsonObject restoredState, Action.Action1<Screen<?, ?, ?>> onComplete) {
        if (busy) {
            // A change is already in progress, so defer this one.
            new SyncRunnable(() -> transition(pendingScreen, restoredState, onComplete))
                    .postToMainThread();
            return;
        }
        busy = true;
        // The lock is released when doChange returns or throws, and busy is cleared after it.
        try (SerialWorker.Releasable lock = this.watchdog.acquire(4100L)) {
            this.doChange(pendingScreen, restoredState, onComplete);
        } finally {
            busy = false;
        }
    }

    private void doChange(Screen<?, ?, ?> pendingScreen, JsonObject restoredState, Action.Action1<Screen<?, ?, ?>> onComplete) {
        Screen targetScreen;
        // When the pending manager shows a screen of the same kind as the target, that manager
        // makes the change and nothing below runs.
        if (this.pendingScreen != null && (targetScreen = this.pendingScreen.currentScreen) != null && pendingScreen != null && targetScreen.getKind() == pendingScreen.getKind()) {
            this.pendingScreen.changeScreen(pendingScreen, onComplete);
            return;
        }
        this.screenContext.logger.log(ScreenEvent.of(pendingScreen));
        if (this.currentScreen != null) {
            synchronized (this.history) {
                this.currentScreen.unload();
                // The outgoing screen writes its state into the history's current entry, unless a
                // restored state was given, as with back, pop and reload.
                if (restoredState == null && this.history.isNotEmpty()) {
                    this.currentScreen.fillState(this.history.currentState());
                }
            }
        }
        if (pendingScreen == null) {
            LogDispatcher.debug("Screen", "Changing to null activity");
            this.game.clearSelection();
            this.currentScreen = null;
            onComplete.exec(null);
            return;
        }
        LogDispatcher.debug("Screen", new StringBuilder("Changing activity to ").append(pendingScreen.screenId).toString());
        this.history.applyScreen(pendingScreen);
        pendingScreen.attach(this);
        if (restoredState != null) {
            pendingScreen.attach(restoredState);
        }
        this.currentScreen = pendingScreen;
        // Cleared before activate so the new screen is displayed when it loads.
        this.transitioning = false;
        this.activate(pendingScreen);
        // If activate found the screen inactive, currentScreen is already null here, so null is
        // published while the callback still gets the screen.
        this.screenModel.setValue(this.currentScreen, this);
        onComplete.exec(pendingScreen);
    }

    protected void activate(Screen<?, ?, ?> screen) {
        // An inactive screen is not loaded: the analytics event is sent, no screen stays current
        // and the settings are closed.
        if (!screen.isActive()) {
            Analytics.getInstance().track(new AnalyticsEvent("screen", "Service state invalid"));
            this.currentScreen = null;
            this.screenContext.getSettings().onClose();
            return;
        }
        screen.attach(this);
        synchronized (this.history) {
            screen.reset();
            screen.load();
            // Displays only if no other change has replaced this screen and no pending screen is
            // showing.
            if (this.currentScreen == screen && !this.transitioning) {
                this.displayScreen(screen);
            }
        }
    }

    public final void sendToCurrent(int packetId, Actor data) {
        Screen screen;
        // While transitioning, events go to the pending manager's screen.
        if ((screen = this.getCurrentScreen()) == null) {
            return;
        }
        screen.handleEvent(packetId, data);
    }

}
