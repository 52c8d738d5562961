/*
 * Embeds a nested screen manager inside an actor so a secondary editor screen can run within one
 * region of the outer UI. The view forwards drawing, layout, visibility and mouse input to its
 * current mode panel, and the inner Session replaces that panel whenever a screen selects a new
 * one. On each press, onDown tells the Session whether the press landed inside the visible panel.
 * The Session then takes over the outer manager's message and warning lines, or hands them back.
 * Disposing the view closes the Session, which unregisters it as the pending screen and unloads
 * its current screen.
 */
package blob.editor2;

import blob.factory6.BaseComponent;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.screen3.Screen;
import blob.ui.tabs.Spacer;
import blob.timing2.SyncRunnable;
import blob.util.Action;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class EditorView extends Actor {
    private final Session session;
    /**
     * Starts as an empty Spacer so the delegating methods have a target before any screen selects
     * a panel.
     */
    private Actor mode = new Spacer(screenMgr);

    public EditorView(final ScreenManager manager, BaseComponent component, int state) {
        super(manager);
        final AssetRefs assets;
        // The Session is built before state is assigned, and its constructor already registers it
        // as the outer manager's pending screen; setScreen then receives the initial component.
        session = new Session(manager.game, (assets = new AssetRefs(manager)).font);
        session.state = state;
        session.setScreen(component);
    }

    /**
     * Lays the new panel out to this view's current bounds before it becomes the mode, so it is
     * placed correctly even if no later bounds change arrives.
     */
    private void setMode(ActorPanel panel) {
        panel.layout(originX, originY,
                boundsWidth, boundsHeight);
        mode = panel;
    }

    @Override
    public final void setVisible(boolean visible) {
        mode.setVisible(visible);
    }

    @Override
    public final boolean isVisible() {
        return mode.isVisible();
    }

    @Override
    public final void onBoundsChanged() {
        mode.layout(originX, originY,
                boundsWidth, boundsHeight);
    }

    @Override
    public final void draw(BatchRenderer renderer, float delta) {
        mode.draw(renderer, delta);
    }

    /**
     * Raw touch events are ignored; only the onDown, onUp and onDragged path reaches the panel.
     */
    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    @Override
    public final void touchDragged(float x, float y) {
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
    }

    @Override
    public final void dispose() {
        session.close();
    }

    @Override
    public final boolean onMoved(int x, int y) {
        return mode.onMoved(
                x, y);
    }

    @Override
    public final boolean onDown(int x, int y, int pointer, int button) {
        final boolean inside;
        // Activation is decided before forwarding: a press outside the panel, or any press while
        // it is hidden, deactivates the Session, yet the panel still receives the event.
        session.setActive((inside =
                mode.isVisible() && mode.containsPoint(x, y)));
        return mode.onDown(x, y, pointer, button);
    }

    @Override
    public final boolean onUp(int x, int y, int pointer, int button) {
        return mode.onUp(x, y, pointer, button);
    }

    @Override
    public final boolean onDragged(int x, int y, int pointer) {
        return mode.onDragged(x, y, pointer);
    }

    @Override
    public final boolean onScroll(float amountX, float amountY) {
        return mode.onScroll(amountX, amountY);
    }

    @Override
    public final boolean isHovered() {
        return mode.isHovered();
    }

    @Override
    public final void onActivate(boolean active) {
        mode.onActivate(active);
    }

    public final class Session extends ScreenManager {
        private String savedTitle;
        private String savedSubtitle;
        int state;
        private String title;
        private String subtitle;

        Session(Screen game, DesktopScreen desktop) {
            super(game, desktop);
            EditorView.this.screenMgr.setPendingScreen(this);
        }

        // Swaps the shared message and warning texts in and out as focus changes
        public final void setActive(boolean active) {
            // The outer manager's transitioning flag is treated as the Session's current active
            // state, so repeated calls with the same flag do nothing and the saved texts are not
            // overwritten.
            if(EditorView.this.screenMgr.transitioning == active) {
                return;
            }
            if(active) {
                // State 1 blocks activation and state 2 blocks deactivation, pinning the Session
                // in one mode.
                if(state == 1) {
                    return;
                }
                final Screen activeGame = EditorView.this.screenMgr.game;
                // The outer texts are captured before commitPendingScreen so the deactivate branch
                // can put back exactly what was shown before.
                savedTitle = activeGame.getInputText();
                savedSubtitle = activeGame.getInputHint();
                EditorView.this.screenMgr.commitPendingScreen();
                EditorView.this.screenMgr.showMessage(title);
                EditorView.this.screenMgr.showWarning(subtitle);
                return;
            }
            if(state == 2) {
                return;
            }
            // Restores the outer manager's current screen, then the texts captured on activation.
            EditorView.this.screenMgr.resumeCurrent(true);
            EditorView.this.screenMgr.showMessage(savedTitle);
            EditorView.this.screenMgr.showWarning(savedSubtitle);
        }

        public final void close() {
            // Unregisters this Session from the outer manager before unloading its screen.
            EditorView.this.screenMgr.setPendingScreen((Session)
                    null);
            final blob.nav3.Screen screen;
            if((screen = session.currentScreen) != null) {
                screen.unload();
            }
            // Lets the last panel notify its listeners as it is dropped, as handleSelectionOf does
            // when it replaces a panel.
            if(mode != null) {
                mode.fireListeners();
            }
        }

        @Override
        public final void changeScreen(blob.nav3.Screen<?, ?, ?> screen, Action.Action1<blob.nav3.Screen<?, ?, ?>>
                callback) {
            // The whole switch is posted to the main thread.
            new SyncRunnable(() -> {
                final blob.nav3.Screen current;
                // A screen of a different kind from the current one is handed to the outer manager
                // instead; with no current screen, any kind is handled here.
                if((current = currentScreen) != null &&
                        screen.getKind() != current.getKind()) {
                    EditorView.this.screenMgr.setScreen(screen);
                    return;
                }
                screen.attach(this);
                // After the change the Session activates itself if it replaced an existing screen
                // or is pinned active by state 2, so a first screen under any other state stays
                // inactive until a press inside the panel.
                scheduleChange(screen, result -> {
                    if(current != null || state == 2) {
                        setActive(true);
                    }
                    game.handleSelection(screen);
                    callback.exec(result);
                });
            }).runOnMainThread();
        }

        @Override
        public final void showMessage(String message) {
            // The text is always kept so setActive can show it later; it reaches the outer manager
            // immediately only while active.
            title = message;
            if(EditorView.this.screenMgr.transitioning) {
                EditorView.this.screenMgr.showMessage(title);
            }
        }

        @Override
        public final void showWarning(String warning) {
            subtitle = warning;
            if(EditorView.this.screenMgr.transitioning) {
                EditorView.this.screenMgr.showWarning(subtitle);
            }
        }

        @Override
        public final void setBusy(boolean busy) {
        }

        @Override
        public final void refreshScreen() {
            // Refreshing is skipped while the Session is inactive.
            if(EditorView.this.screenMgr.transitioning) {
                super.refreshScreen();
            }
        }

        @Override
        public final void handleSelectionOf(ActorPanel panel) {
            // A null panel resets the mode to an empty Spacer owned by this Session, without
            // firing the old panel's listeners.
            if(panel == null) {
                mode = new Spacer(this);
                return;
            }
            // Reselecting the current panel is ignored, so its listeners are not fired and it is
            // not laid out again.
            if(panel == mode) {
                return;
            }
            if(mode != null) {
                mode.fireListeners();
            }
            setMode(panel);
        }

        @Override
        public final void activate(blob.nav3.Screen<?, ?, ?>
                screen) {
            // Loading and refreshing hold the history lock, so they cannot interleave with other
            // code synchronized on history.
            synchronized(history) {
                screen.load();
                refreshScreen();
            }
        }
    }
}
