/*
 * Turns connection state transitions into UI: screen switches, a reconnect progress dialog, error
 * and timeout dialogs, and the saving and restoring of each window's navigation stack across a
 * reconnect. attach must run before any event arrives, because onStateChanged reads the attached
 * ProjectScreen. attach registers this listener and asks the machine to send its state to it. Each
 * transition is posted to the screen's bus and handled on the main thread, where the states of
 * evt.previous choose a branch. resyncPending fills remoteItems during a reconnect, flushQueue
 * drains them once reconnected, and wasSameStatus skips repeated events.
 */
package blob.connection3;

import blob.common.Pair;
import blob.connstate.ConnectionStateMachine;
import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.StateListener;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.screen.DesktopScreen;
import blob.nav3.NavStack;
import blob.nav.PageNavigator;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.wizard.SetupWizard;

import java.util.List;

/**
 * Mirrors the connection status: shows progress and network error dialogs
 * and restores pending screens after reconnecting.
 */
public final class ConnectionHandler implements StateListener {
    private final DesktopScreen app;
    AbstractPopup timeoutDialog;
    AbstractPopup lostDialog;
    /**
     * Set by attach; until then detach does nothing.
     */
    private ConnectionStateMachine connection;
    private ProjectScreen screen;
    private boolean ignoreTimeout = false;
    /**
     * The latest transition that differed from the one before it. Only wasSameStatus reads or
     * writes it.
     */
    private TransitionPair lastStatus = null;

    public ConnectionHandler(DesktopScreen app) {
        this.app = app;
    }

    public void attach(ProjectScreen context) {
        this.screen = context;
        this.connection = context.eventQueue;
        this.connection.addListener(this);
        this.connection.sendStateTo(this);
    }

    public void detach() {
        if (connection != null)
            connection.removeListener(this);
    }

    @Override
    public void onStateChanged(final TransitionPair evt, Object connector) {
        // The checks run in order and most branches return, so usually only the first matching
        // case acts.
        screen.bus.execute(() -> new SyncRunnable(() -> {
            // During the first connect, a lost connection or a sync error shows an error whose
            // only button disconnects. The connecting-to-synchronizing step and the password
            // phases switch to screens 5 and 21. Any other phase falls through to the checks
            // below, and wasSameStatus is called here only to record the event.
            if (evt.previous.top == TopState.CONNECTING) {
                wasSameStatus(evt);
                if (evt.previous.down == DownState.CONNECTION_LOST) {
                    MessageDialog dialog = MessageDialog.createError(app.screenStage.getWindowTree(),
                            "Connect failed", evt.previous.getMessage()
                    );
                    dialog.setEnabled(false);
                    dialog.setDefaultButton("Disconnect", (z) -> disconnect());
                    dialog.show();
                    return;
                }
                if (evt.isPhaseTransition(DownState.CONNECTING, DownState.SYNCHRONIZING)) {
                    showScreen(5);
                    return;
                }
                if (evt.enteredPhase(DownState.PRE_PASSWORD) ||
                        evt.enteredPhase(DownState.POST_PASSWORD)) {
                    showScreen(21);
                    return;
                }
                if (evt.enteredPhase(DownState.SYNC_ERROR)) {
                    MessageDialog dialog = MessageDialog.createError(app.screenStage.getWindowTree(),
                            "Sync failed", evt.previous.getMessage()
                    );
                    dialog.setEnabled(false);
                    dialog.setDefaultButton("Disconnect", (z) -> disconnect());
                    dialog.show();
                    return;
                }
            }
            // During a reconnect the navigation stacks are saved first. After that, the progress
            // dialog is updated for connecting or synchronizing, or the lost dialog is shown.
            if (evt.previous.top == TopState.RECONNECTING) {
                wasSameStatus(evt);
                resyncPending();
                if (evt.previous.down == DownState.SYNCHRONIZING) {
                    updateProgress(evt.previous);
                    return;
                }
                if (evt.previous.down == DownState.CONNECTION_LOST) {
                    showConnectionLost(evt.previous);
                    return;
                }
                if (evt.previous.down == DownState.CONNECTING) {
                    updateProgress(evt.previous);
                    return;
                }
            }
            // Reaching CONNECTED from RECONNECTING restores the saved stacks instead of entering
            // the game again.
            if (evt.isStatusTransition(TopState.RECONNECTING,
                    TopState.CONNECTED)) {
                wasSameStatus(evt);
                flushQueue();
                return;
            }
            // A background sync finishing returns here, before the CONNECTED check below could
            // call enterGame.
            if (evt.isPhaseTransition(DownState.BACKGROUND_SYNC, DownState.CONNECTED)) {
                return;
            }
            if (evt.enteredPhase(DownState.CONNECTED)) {
                // A repeat of the same transition is ignored, so the preset page and the setup
                // wizard open once per distinct event.
                if (wasSameStatus(evt)) {
                    return;
                }
                enterGame();
                return;
            }
            // This case has no return, so the IDLE check below still runs for the same event. The
            // timeout dialog appears only when the state carries the "hbTimeout" flag.
            if (evt.previous.down == DownState.CONNECTED) {
                cancelTimers();
                if (evt.previous.getBool("hbTimeout")) {
                    showNetworkTimeout(evt.previous);
                }
            }

            if (evt.enteredPhase(DownState.IDLE)) {
                if (wasSameStatus(evt)) {
                    return;
                }
                // Clearing the saved stacks on idle lets the next reconnect save fresh ones.
                // Without it, resyncPending would skip saving because the list is non-empty, and
                // flushQueue would restore stale stacks.
                screen.eventChannel.remoteItems.clear();
                showScreen(1);
            }
        }).runOnMainThread());
    }

    /**
     * Returns true only when both states equal those of the stored transition; the first call
     * stores the event and returns false. The stored value changes only on a difference, so events
     * A, A, B give false, true, false.
     */
    private boolean wasSameStatus(TransitionPair evt) {
        if (lastStatus == null) {
            lastStatus = evt;
            return false;
        }
        boolean result = lastStatus.previous.equals(evt.previous) &&
                lastStatus.current.equals(evt.current);
        if (!result) lastStatus = evt;
        return result;
    }

    private TextPopup progressDialog;

    private void cancelTimers() {
        if (progressDialog != null) progressDialog.requestFocus();
        if (lostDialog != null) lostDialog.requestFocus();
        if (timeoutDialog != null) timeoutDialog.requestFocus();
    }

    /**
     * Reuses the open dialog if there is one; otherwise it creates a ReconnectDialog whose Cancel
     * disconnects. "prg" is a percentage, so 40 gives a scale of 0.4. The close listener clears
     * the field, so the next update creates a new dialog.
     */
    private void updateProgress(StateEvent evt) {
        if (progressDialog != null) {
            progressDialog.setScale(evt.getInt("prg") / 100F);
            progressDialog.setText(evt.down.getLabel());
            return;
        }

        if (lostDialog != null) lostDialog.requestFocus();
        if (timeoutDialog != null) timeoutDialog.requestFocus();

        ScreenManager context = app.screenStage.getWindowTree();
        progressDialog = new ReconnectDialog(context, (z) -> {
            disconnect();
        });
        progressDialog.setText(evt.down.getLabel());
        progressDialog.setScale(evt.getInt("prg") / 100F);

        progressDialog.setListener((z) -> {
            progressDialog = null;
        });
        progressDialog.show();

    }


    private void showNetworkTimeout(StateEvent evt) {
        // At most one timeout dialog is open at a time. Once the user picks Ignore, none is shown
        // again, because nothing here resets ignoreTimeout.
        if (timeoutDialog == null && !ignoreTimeout) {
            boolean reconnecting = screen.controller.reconnectHandler.canReconnect();
            String msg = buildMessage(evt, reconnecting);
            MessageDialog dialog = MessageDialog.createError(app.screenStage.getWindowTree(),
                    "Network timeout", msg
            );
            dialog.setEnabled(false);
            dialog.autoClose = true;
            // Reconnect is offered only when no automatic reconnect is underway and the state
            // allows it; otherwise Disconnect is the only choice besides Ignore.
            if (!reconnecting && evt.getBool("canReconnect")) {
                dialog.setDefaultButton("Reconnect", (z) -> reconnect());
                dialog.setNegativeButton("Disconnect", (z) -> disconnect());
            } else {
                dialog.setDefaultButton("Disconnect", (z) -> disconnect());
            }
            dialog.setPositiveButton("Ignore", (z) -> ignoreTimeout = true);
            dialog.setListener((z) -> timeoutDialog = null);
            timeoutDialog = dialog;
            dialog.show();
        }
    }

    private void showConnectionLost(StateEvent evt) {
        if (progressDialog != null) progressDialog.requestFocus();
        if (timeoutDialog != null) timeoutDialog.requestFocus();

        // Only one lost dialog exists at a time, and its close listener clears the field.
        if (lostDialog != null) return;
        // The "noRecon" flag suppresses the wait notice even when the handler could reconnect. The
        // Reconnect button appears only when no automatic reconnect is announced.
        boolean reconnecting = !evt.getBool("noRecon") &&
                screen.controller.reconnectHandler.canReconnect();
        String msg = buildMessage(evt, reconnecting);
        MessageDialog dialog = MessageDialog.createError(app.screenStage.getWindowTree(),
                "Connection lost", msg
        );
        dialog.setEnabled(false);
        dialog.autoClose = true;
        dialog.setPositiveButton("Disconnect", (z) -> disconnect());
        if (!reconnecting)
            dialog.setDefaultButton("Reconnect", (z) -> reconnect());

        dialog.setListener((z) -> lostDialog = null);
        lostDialog = dialog;
        dialog.show();
    }

    private static String buildMessage(StateEvent evt, boolean reconnecting) {
        String msg = evt.getMessage();
        // With reconnecting set, a message "Timed out" becomes "Timed out\nReconnecting, please
        // wait...".
        if (reconnecting)
            msg += "\nReconnecting, please wait...";
        return msg;
    }

    private void reconnect() {
        screen.controller.reconnectHandler.reconnect();
    }


    private void disconnect() {
        screen.controller.disconnect();
    }


    /**
     * Saves each window's navigation stack into the remote items, once per reconnect, taking over
     * local navigation stacks with the same key, and shows the reconnect screen in every window;
     * flushQueue restores the saved stacks once connected.
     */
    private void resyncPending() {
        // Holds the lock while the screen stacks are saved and replaced.
        synchronized (this) { // we will be manipulating screen stack
            List<SyncEntry> incoming = screen.eventChannel.remoteItems;
            // Already saved by an earlier event of this reconnect.
            if (!incoming.isEmpty())
                return;

            app.gameLoop.clearWindowTargets();
            app.gameLoop.saveWindows(incoming);
            List<SyncEntry> localItems = screen.eventChannel.localItems;
            // A saved entry with an empty stack takes the stack of the first local entry with the
            // same key. Entries that already hold screens keep them.
            if (!localItems.isEmpty()) {
                for (SyncEntry remote : incoming) {
                    if (remote.value.isNotEmpty())
                        continue;
                    for (SyncEntry peerItem : localItems) {
                        if (peerItem.key.equals(remote.key)) {
                            // copy the local navigation stack
                            remote.value.copyFrom(peerItem.value);
                            break;
                        }
                    }
                }
            }
            for (Pair<String, ScreenManager> pair : app.gameLoop.getWindowList()) {
                // Each window's history is replaced by a fresh NavStack and screen 4 is shown with
                // a no-op callback. After this, the saved copy in remoteItems is the only record
                // of the stack until flushQueue runs.
                pair.second.getHistory().copyFrom(new NavStack(app));
                app.gameLoop.showNamedComponent(pair.first, app.create(4),
                        (e) -> {
                        });
            }
        }
    }

    private void flushQueue() {
        if (progressDialog != null) progressDialog.requestFocus();
        if (timeoutDialog != null) timeoutDialog.requestFocus();
        if (lostDialog != null) lostDialog.requestFocus();

        // Uses the same lock as resyncPending, so a restore cannot interleave with a save. An
        // empty list means nothing was saved, or it was already restored or cleared on idle.
        synchronized (this) {
            List<SyncEntry> incoming = screen.eventChannel.remoteItems;
            if (incoming.isEmpty())
                return;
            // Local stacks are dropped once the saved ones are applied.
            screen.eventChannel.localItems.clear();
            for (SyncEntry remote : incoming) {
                ScreenManager prev = app.gameLoop.getWindow(remote.key);
                // Entries whose window no longer exists are skipped. Each window that is found
                // gets its saved history followed by one popScreen call.
                if (prev != null) {
                    prev.getHistory().copyFrom(remote.value);
                    prev.popScreen();
                }
            }
            // Emptying the list lets the next reconnect save again.
            incoming.clear();
        }
    }

    private void showScreen(int id) {
        ScreenManager context = app.screenStage.getWindowTree();
        // Switching only when a different screen id is current avoids rebuilding the same screen
        // on repeated events.
        if (context.currentScreen == null ||
                context.currentScreen.screenId != id) {
            context.setScreen(context.getScreen(id));
        }
    }

    private void enterGame() {
        ScreenManager context = app.screenStage.getWindowTree();
        // Nothing is opened while the history holds a splash screen.
        if (context.getHistory().containsSplash()) {
            return;
        }
        try {
            PageNavigator.openPresetPage(screen, context);
        } catch (NullPointerException x2) {
            x2.printStackTrace();
        }
        // A user who never ran the setup wizard gets it over the first page of the first connect.
        if (!screen.platform.userAppSettings.didRunSetupWizard()) {
            screen.platform.userAppSettings.markSetupWizardRun();
            new SetupWizard(context, wizard -> context.reloadScreen(), null).show();
        }
    }



}
