/*
 * Supplies the desktop Launcher defaults. These are a fresh MessagePopups session, a configured
 * text-input popup and a blocking native yes/no error box. The export-related hooks are no-ops
 * here.
 */
package blob.dialogprovider;

import blob.filedialog.FileDialog;
import blob.anm.MessagePopups;
import blob.popup.ExportPopup;
import blob.screen.Launcher;
import blob.screen2.ScreenManager;
import blob.controls.TextInputDialog2;
import blob.ui.ClickListener;

import java.io.File;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class BaseDialogProvider implements Launcher {
   @Override
   public final MessagePopups getSession() {
      return new MessagePopups();
   }

   @Override
   public final TextInputDialog2 createWindow(ScreenManager host, String label, String str, String acceptKey, String rejectKey) {
      TextInputDialog2 popup = new TextInputDialog2(host);
      popup.autoClose = true;
      popup.setTitle(label);
      popup.setText(str);
      popup.setBodyText(acceptKey);
      popup.setDefaultButtonText(rejectKey);
      return popup;
   }

   @Override
   public final void addRow(String title, String message, ClickListener positiveAction, ClickListener negativeAction, ClickListener dismissAction) {
      // Blocks until the user answers. Yes runs positiveAction and no runs negativeAction;
      // dismissAction runs afterwards in either case, and each is called with 0.
      boolean result = TinyFileDialogs.tinyfd_messageBox(title, FileDialog.escapeQuotes(message), "yesno", "error", true);
      if (result) {
         positiveAction.onClick(0);
         dismissAction.onClick(0);
      } else {
         negativeAction.onClick(0);
         dismissAction.onClick(0);
      }

   }

   @Override
   public void onDetach(ScreenManager host) {
   }

   @Override
   public void setHandler(ExportPopup.TempFileDeleter listener) {
   }

   @Override
   public void loadFile(File exportFile) {
   }
}
