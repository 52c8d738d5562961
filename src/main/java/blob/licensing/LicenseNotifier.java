/*
 * Turns license check outcomes into dialogs on the desktop screen's window tree. The
 * renewal-needed and renewed dialogs list each license with its catalog description and expiry.
 * The deactivation dialog lists feature names and offers a button to the launcher. After their
 * dialogs, the renewed and deactivated callbacks notify the project router with code 3. A new
 * feature map is copied into the platform features on the project's bus, and saved only if it
 * differs.
 */
package blob.licensing;

import blob.popup.MessageDialog;
import blob.license4.License;
import blob.license3.ProductCatalog;
import blob.matching.Matcher2;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screen.Launcher;
import blob.mixservice.MixService;
import blob.screen2.ScreenManager;
import blob.util.StringUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class LicenseNotifier implements LicenseListener {
   private final DesktopScreen manager;

   public LicenseNotifier(DesktopScreen manager) {
      this.manager = manager;
   }

   @Override
   public final void onRenewalRequired(List<License> licenses) {
      String summary = buildSummary(licenses);
      ScreenManager context = this.manager.screenStage.getWindowTree();
      MessageDialog dialog;
      (dialog = new MessageDialog(context)).autoClose = true;
      dialog.setTitle("Licenses renewal required");
      dialog.setMessage("The following licenses are about to expire. Please connect your device to the internet and restart the app:\n" + summary);
      dialog.setPositiveButton("Okay", null);
      dialog.show();
   }

   @Override
   public final void onRenewed(List<License> licenses) {
      String summary = buildSummary(licenses);
      ScreenManager context = this.manager.screenStage.getWindowTree();
      MessageDialog dialog;
      (dialog = new MessageDialog(context)).autoClose = true;
      dialog.setTitle("Licenses renewed");
      dialog.setMessage("The following licenses have been renewed:\n" + summary);
      dialog.setPositiveButton("Okay", null);
      // Once shown, the project's router gets code 3, the same signal LicenseActivator sends after
      // an import, so the project can react to the replaced licenses.
      dialog.show();
      ((ProjectScreen)this.manager.getProject()).router.notifyAdded(3, null, this);
   }

   @Override
   public final void onDeactivated(List<License> licenses) {
      ProjectScreen project = this.manager.getProject();
      ScreenManager context = this.manager.screenStage.getWindowTree();
      List<String> names = new ArrayList<>();

      // Only raw feature names are listed here, joined with commas, without catalog descriptions
      // or dates.
      for (License license : licenses) {
         names.add(license.feature);
      }

      MessageDialog dialog;
      (dialog = new MessageDialog(context)).autoClose = true;
      dialog.setTitle("Licenses deactivated");
      dialog.setMessage("The following features have been deactivated for this device:\n" + StringUtils.join(", ", names));
      // The positive button sends the project name to the launcher's log method; the negative
      // button has no action.
      dialog.setPositiveButton("Manage licenses", (v) -> {
         Launcher launcher = context.game.launcher;
         String name = project.project.getName();
         Launcher.AccountType mode = Launcher.AccountType.REGULAR;
         launcher.log(name);
      });
      dialog.setNegativeButton("Ok", null);
      dialog.show();
      ((ProjectScreen)this.manager.getProject()).router.notifyAdded(3, null, this);
   }

   @Override
   public final void onRenewalFailed(String error) {
      MessageDialog.createError(this.manager.screenStage.getWindowTree(), "License renewal failed", error).show();
   }

   @Override
   public final void onStateChanged(Map<String, String> newFeatures) {
      // A null map means the check brought no feature update. Otherwise the comparison and copy
      // run as a task on the project's bus, not on the calling thread.
      if (newFeatures != null) {
         MixService appState = this.manager.getProject();
         appState.bus.execute(() -> {
            try {
               // scheduleSave throws its IOException undeclared.
               if (false) {
                  throw (IOException) null;
               }
               // The map is replaced in place and saved only when its contents differ, so an equal
               // map triggers no save.
               if (!appState.platform.features.equals(newFeatures)) {
                  appState.platform.features.clear();
                  appState.platform.features.putAll(newFeatures);
                  appState.platform.scheduleSave();
               }
            } catch (IOException e) {
               // a failed save is ignored
            }

         });
      }
   }

   /**
    * Builds one entry per license, each starting with "- ". The catalog's description is used when
    * the feature name is found there, and the raw feature name otherwise.
    */
   private static String buildSummary(List<License> licenses) {
      StringBuilder builder = new StringBuilder();
      DateFormat format = StringUtils.getDateTimeFormat();

      for (License license : licenses) {
         Matcher2 feature = ProductCatalog.findByName(license.feature);
         String name = license.feature;
         if (feature != null) {
            name = feature.describe();
         }

         builder.append("- ").append(name);
         // A date and line break are added only for a positive validUntil. Example: validUntil 0
         // appends just "- name" with no line break after it.
         if (license.validUntil > 0L) {
            builder.append(": ").append(format.format(new Date(license.validUntil))).append("\n");
         }
      }

      return builder.toString();
   }
}
