/*
 * Syncs a scene loader's data to the mixer on a background executor while a progress popup shows
 * the percentage. sync sets this object as the restorer's owner, opens the popup and submits a
 * SyncTask. onProgress scales the popup, and SyncTask closes it and reports errors. The progress
 * field is shared by both and set to null once closed, so later progress calls are ignored.
 */
package blob.xair;

import blob.session5.SessionManager;
import blob.annotation2.BoundField;
import blob.sync7.Syncable;
import blob.mixer37.MixerBase;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.act.OfflineScenesPanel.SceneLoader;
import blob.screen2.ScreenManager;
import blob.scene3.ProgressListener;
import blob.offline.RestoreTask;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public final class SyncController implements ProgressListener {
    /**
     * Mixer the scene data is synced to.
     */
    final MixerBase<?> device;

    @BoundField
    final ScreenManager context;

    TextPopup     progress;

    public SyncController(MixerBase<?> device, ScreenManager context) {
        this.device = device;
        this.context = context;
    }

    public final void sync(final SceneLoader src) {
        // Set before the task is submitted, so the restorer has its owner from the start.
        src.getRestorer().owner = this;

        progress = new TextPopup(context);
        progress.setTitle("Syncing...");
        progress.setText("Syncing data to mixer");
        progress.setListener((btn) -> {
            // A false button value cancels the restorer; true leaves the sync running.
            if (!btn) {
                src.getRestorer().cancel();
            }
        });
        progress.show();

        SessionManager.engine.getExecutor().submit(new SyncTask(src));
    }

    @Override
    public final void onProgress(int percent) {
        if (progress != null) {
            // Percent runs 0-100 and the popup scale 0-1, so 50 becomes 0.5.
            progress.setScale(percent / 100.0f);
        }
    }

    final class SyncTask implements Runnable {
        private final RestoreTask task;

        SyncTask(final SceneLoader task) {
            this.task = task;
        }

        @Override
        public final void run() {
            // When the device is not ready, a meter view is prepared and handed to the restorer as
            // its syncable before perform runs.
            if (!device.isReady()) {
                final Syncable meter = device.createMeterView();
                meter.prepare();

                task.getRestorer().syncable = meter;
            }

            try {
                task.perform();
            } catch (TimeoutException e) {
                closeProgress();

                showError(e.getMessage());
                return;
            } catch (InterruptedException interruption) {
                // Cancelled: continue with the cleanup below.
            } catch (IOException e) {
                closeProgress();

                // An IO error returns early, so the "No values found" check below is skipped.
                showError("IO error: " + e.getMessage());
                return;
            }

            closeProgress();
            // A count of 0 after a normal finish or a cancel reports that nothing was synced.
            if (task.getRestorer().count == 0) {
                showError("No values found.\nPlease check the scope");
            }
        }

        private void showError(String s) {
            MessageDialog.createError(context, "Sync error", "Could not complete sync to the console:\n" + s)
                    .show();
        }

        private void closeProgress() {
            if (progress != null) {
                progress.requestFocus();
                progress = null;
            }
        }
    }
}
