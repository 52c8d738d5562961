/*
 * Listens for sync progress on the screen's hardware and for event id 12 from its router. Progress
 * code 1 opens a single loading popup, creating it only if none is held, and sets its scale from a
 * percentage. Code 0 releases the popup, and other codes are ignored. Event 12 carries a
 * StatusMessage, which is shown in a new popup truncated to 1500 characters.
 */
package blob.connection3;

import blob.screen.DesktopScreen;
import blob.events.EventDispatcher;
import blob.popup.LabelPopup;
import blob.popup.TextPopup;
import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.sync5.StatusMessage;
import blob.sync5.SyncController;
import blob.util.StringUtils;

/**
 * Shows recall notices sent by the server and a loading dialog while sync
 * progress is reported.
 */
public final class RecallController implements EventDispatcher.Callback, SyncController.ProgressListener {
    private final DesktopScreen app;
    private ProjectScreen screen;
    TextPopup dialog;

    public RecallController(DesktopScreen ctx) {
        this.app = ctx;
    }

    public void attach(ProjectScreen context) {
        this.screen = context;
        context.hardware.addListener(this);
        context.router.notifyRemovedCallback(12, this);
    }

    /**
     * Needs a prior attach, because it reads the attached screen. Nothing is unregistered when
     * hardware is null.
     */
    public void detach() {
        if (screen.hardware != null) {
            screen.hardware.removeListener(this);
            screen.router.notifyAddedCallback(12, this);
        }
    }

    @Override
    public void onProgress(int evt, int val) {
        if (evt == 0) {
            closeDialog();
        } else if (evt == 1) {
            showLoading();
            dialog.setScale(val / 100F);
        }
    }

    @Override
    public void notifyAdded(int evtId, Object value, Object seq) {
        if (evtId == 12) {
            StatusMessage evt = (StatusMessage) value;
            ScreenManager context = app.screenStage.getWindowTree();
            // This local popup shadows the dialog field, so recall notices never replace or close
            // the loading popup.
            LabelPopup dialog = new LabelPopup(context, "Recall info",
                    StringUtils.truncate(evt.message, 1500));
            dialog.show();
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.requestFocus();
            // Clearing the field makes the next progress code 1 create a new popup.
            dialog = null;
        }
    }

    private void showLoading() {
        if (dialog != null) return;
        ScreenManager context = app.screenStage.getWindowTree();
        dialog = new TextPopup(context);
        dialog.setEnabled(false);
        dialog.setTitle("Loading...");
        dialog.show();
    }
}
