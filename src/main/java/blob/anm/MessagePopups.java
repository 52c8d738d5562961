package blob.anm;

import blob.log3.Sink;
import blob.screen2.GameStage;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.concurrent.TimeUnit;

/**
 * Shows log lines as toasts: a short message over the screen of the window the line belongs to,
 * taken down again after a few seconds. It is the sink of {@link blob.log3.Log}.
 */
public final class MessagePopups implements Sink {
    /** How long a toast stays, in milliseconds; twice as long for levels above 0. */
    private static final long SHOW_MS = 3000L;

    @Override
    public final void write(ScreenManager screenManager, String line, int level) {
        final GameStage stage = screenManager.game.getScene();
        if (stage == null) {
            return;
        }
        final TimedToast toast = new TimedToast(screenManager, line);
        // Lines come from any thread; the stage is changed on the main thread only.
        new SyncRunnable(() -> stage.showToast(toast)).runOnMainThread();
        SessionManager.engine.getExecutor().schedule(
                () -> new SyncRunnable(() -> stage.hideToast(toast)).postToMainThread(),
                level > 0 ? 2 * SHOW_MS : SHOW_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * A message in a panel, with a margin of one unit around the text.
     */
    public static class ToastPanel extends ActorPanel {
        private final Label label;

        public ToastPanel(ScreenManager context, String message) {
            super(context);
            this.label = new Label(context, message);
            addChild(this.label);
        }

        @Override
        public void layout(float x, float y, float width, float height) {
            super.layout(x, y, width, height);
            final float pad = Metrics.unit;
            this.label.layout(x + pad, y + pad, width - 2 * pad, height - 2 * pad);
        }
    }

    /**
     * A toast that the stage shows at the bottom of the window until it is hidden again.
     */
    public static final class TimedToast extends ToastPanel {
        public TimedToast(ScreenManager context, String message) {
            super(context, message);
        }

        /** The height the toast takes at the bottom of the window. */
        public final float preferredHeight() {
            return Metrics.unit * 46.0F;
        }
    }
}
