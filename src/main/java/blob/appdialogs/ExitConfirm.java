/*
 * Asks the user to confirm quitting in one of two ways. The first is an in-app MessageDialog that
 * reports the choice to a ClickListener, with 1 to exit and 0 to stay. The second is a blocking
 * native yes/no box that returns the choice as a boolean. Both skip the prompt and allow exit at
 * once when the project's closeConfirm flag is off. Both use one shared message, built by
 * exitMessage.
 */
package blob.appdialogs;

import blob.connstate.DownState;
import blob.filedialog.FileDialog;
import blob.popup.MessageDialog;
import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class ExitConfirm {
   public static void showExitConfirm(ScreenManager context, ProjectScreen project, final ClickListener callback) {
      boolean hasData = project.pauseServices().closeConfirm;
      if (!hasData) {
         callback.onClick(1);
      } else {
         (new MessageDialog(context)).setBodyText(exitMessage(project)).setDefaultButton("Yes", (button) -> {
            callback.onClick(1);
         }).setPositiveButton("No", (button) -> {
            callback.onClick(0);
         }).setListener((resultCode) -> {
            if (!resultCode) {
               callback.onClick(0);
            }

         }).setTitle("Exit Mixing Station?").show();
      }
   }

   public static boolean confirmExit(ProjectScreen project) {
      boolean hasData = project.pauseServices().closeConfirm;
      if (!hasData) {
         return true;
      } else {
         // Title and body go through FileDialog.escapeQuotes before reaching the native box, and
         // the last argument of tinyfd_messageBox selects yes as the default button.
         String msg = FileDialog.escapeQuotes("Exit Mixing Station?");
         String desc = FileDialog.escapeQuotes(exitMessage(project));
         return TinyFileDialogs.tinyfd_messageBox(msg, desc, "yesno", "question", true);
      }
   }

   private static String exitMessage(ProjectScreen project) {
      String msg = "Are you sure you want to exit?";
      // Example: state not IDLE and data unsaved gives the two-line warning; IDLE or saved data
      // keeps the single question.
      if (project.eventQueue.state.down != DownState.IDLE && !project.data.isSaved()) {
         msg = msg + "\nAny unsaved data will be lost!";
      }

      return msg;
   }
}
