/*
 * Shows an auto-closing, disabled progress popup while the platform updater downloads on the
 * engine executor. As a DownloadListener it receives byte counts and a percentage, which it writes
 * into the popup's label and scale.
 */
package blob.appdialogs;

import blob.api3.ApiException;
import blob.rest.DownloadListener;
import blob.format.Formats;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.updater.PlatformUpdaterBase;

import java.io.IOException;

import org.dranevik.mixingstation.gdx.desktop.update.Updater;

public final class UpdateDialog extends TextPopup implements DownloadListener {
   private final Updater updater;

   public UpdateDialog(ScreenManager screenManager) {
      super(screenManager);
      this.autoClose = true;
      // The cast needs SessionManager.engine to be a PlatformUpdaterBase; any other engine throws
      // ClassCastException while the popup is being constructed.
      this.updater = ((PlatformUpdaterBase)SessionManager.engine).createUpdater();
      this.setTitle("Downloading...");
      this.setEnabled(false);
   }

   public final void download(String url) {
      // Runs off the calling thread. On IO or API failure the popup regains focus and an error
      // dialog shows the exception message, while interruption only refocuses.
      SessionManager.engine.getExecutor().submit(() -> {
         try {
            this.updater.update(this, url);
         } catch (IOException | ApiException e) {
            this.requestFocus();
            MessageDialog.createError(this.screenMgr, "Update failed", e.getMessage()).show();
         } catch (InterruptedException e) {
            this.requestFocus();
         }

      });
   }

   @Override
   public final void downloadProgressChanged(long fileSize, long bytesCopied, float progress) {
      // A size of zero or less leaves the label text unchanged but still updates the scale.
      if (fileSize > 0L) {
         this.label.setText(Formats.formatFileSize(bytesCopied) + " / " + Formats.formatFileSize(fileSize));
      }

      // progress is a percentage: 42.5 becomes scale 0.425.
      this.setScale(progress / 100.0F);
   }
}
