/*
 * Implements LicenseStore by passing lookups to a LicenseManager and turning a license file import
 * into an activation. The file is activated locally first. If that result is not yet active, its
 * license goes through the manager's ActivationClient, and the string that comes back is activated
 * again. Failures are shown as dialogs on the ScreenManager. After an import completes, the app's
 * router is notified with code 3.
 */
package blob.licensing;

import blob.activation2.ActivationClient;
import blob.api3.ApiException;
import blob.popup.MessageDialog;
import blob.license4.License;
import blob.hwid2.HwidException;
import blob.license3.ActivationResult;
import blob.license3.LicenseExpiredException;
import blob.license3.LicenseManager;
import blob.screen.Launcher;
import blob.mixservice.MixService;
import blob.screen2.ScreenManager;

import java.io.IOException;
import java.security.cert.CertificateException;

public final class LicenseActivator implements LicenseStore {
   private final ScreenManager context;
   private final MixService appState;
   private final LicenseManager store;

   public LicenseActivator(LicenseManager store, MixService appState, ScreenManager context) {
      this.store = store;
      this.appState = appState;
      this.context = context;
   }

   @Override
   public final License getLicense(String feature) {
      return this.store.findLicense(feature);
   }

   @Override
   public final boolean hasLicense(String feature) {
      return this.store.matchesAppType(feature);
   }

   @Override
   public final void importLicense(String filePath) {
      ActivationResult activationResult;
      try {
         // A file that cannot be read, has a bad certificate or has expired ends the import here
         // with an error dialog, and the router gets no notification.
         activationResult = this.store.activate(filePath);
      } catch (IOException | CertificateException | LicenseExpiredException e) {
         MessageDialog.createError(this.context, "Import failed", e.getMessage()).show();
         return;
      }

      // An already active result needs no online step. Otherwise the client's reply goes back
      // through the same activate method that took the file path.
      if (activationResult.active) {
         this.appState.router.notifyAdded(3, null, this);
      } else {
         ActivationClient client = this.store.getLicenseStore();

         try {
            String activated = client.activate(activationResult.license);
            this.store.activate(activated);
         } catch (InterruptedException e) {
            // Interruption is the only outcome of the online step that skips the router
            // notification below.
            return;
         } catch (HwidException e) {
            // a hardware mismatch is not reported to the user
         } catch (ApiException | IOException | LicenseExpiredException | CertificateException e) {
            showActivationError(this.context, activationResult.license.feature, this.appState, e);
         }

         // Reached after a success, a hardware mismatch or a reported error.
         this.appState.router.notifyAdded(3, null, this);
      }
   }

   public static void showActivationError(ScreenManager context, String feature, MixService appState, Exception e) {
      // The message names the feature, then puts the exception text on a second line.
      MessageDialog dialog = MessageDialog.createError(context, "Activation failed", "Could not activate " + feature + "\n" + e.getMessage());
      // The neutral button passes the project's name to the launcher's log method.
      dialog.setNeutralButton("Manage licenses", (v) -> {
         Launcher launcher = context.game.launcher;
         String name = appState.project.getName();
         Launcher.AccountType mode = Launcher.AccountType.REGULAR;
         launcher.log(name);
      });
      dialog.show();
   }
}
