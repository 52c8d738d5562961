/*
 * Drives import and export through native file choosers. onAttach imports a chosen image, and
 * onDetach imports a chosen bundle with keepSourceFile set. loadFile copies a prepared export file
 * to a location the user picks, then reports success or failure to the handler stored by
 * setHandler.
 */
package blob.dialogprovider;

import blob.filedialog.FileDialog;
import blob.files.FileUtils;
import blob.popup.ExportPopup;
import blob.popup.FileImporter;
import blob.screen.Launcher;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

import java.io.File;
import java.io.IOException;

public final class ImageBundleDialogs extends BaseDialogProvider {
   /**
    * Set by setHandler; while it is null, loadFile copies the file but reports neither success nor
    * failure.
    */
   private Launcher.Listener listener;

   @Override
   public final void onAttach(ScreenManager host) {
      FileDialog fc = new FileDialog();
      fc.setTitleAndFilters("Image", new String[]{"jpg", "jpeg", "jpeg", "png"});
      fc.openFile((file) -> {
         String name = file.getName();
         // Files picked despite the filter are dropped here without notice; the suffix check is
         // case-sensitive, so a file named photo.PNG is skipped.
         if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png")) {
            AssetRefs deps = new AssetRefs(host);
            FileImporter fi = new FileImporter(host, deps.sounds);
            fi.importFile(file);
         }

      });
   }

   @Override
   public final void onDetach(ScreenManager host) {
      FileDialog fc = new FileDialog();
      fc.setTitleAndFilters("MS Bundle", new String[]{FileImporter.appDirName});
      fc.openFile((file) -> {
         AssetRefs deps = new AssetRefs(host);
         FileImporter fi = new FileImporter(host, deps.sounds);
         fi.keepSourceFile = true;
         fi.importZipFile(file, null);
      });
   }

   @Override
   public final void setHandler(ExportPopup.TempFileDeleter listener1) {
      this.listener = listener1;
   }

   @Override
   public final void loadFile(File dst) {
      FileDialog fc = new FileDialog();
      fc.setTitleAndFilters("MS Bundle", new String[]{FileImporter.appDirName});
      // dst is the already written export, and the file the user chose receives a copy; an
      // IOException turns into onFailure only when a handler is set.
      fc.saveFile((file) -> {
         try {
            FileUtils.copyFile(dst, file);
            if (this.listener != null) {
               this.listener.onSuccess();
            }
         } catch (IOException e) {
            if (this.listener != null) {
               Launcher.Listener handler = this.listener;
               e.getMessage();
               handler.onFailure();
            }
         }

      });
   }

}
