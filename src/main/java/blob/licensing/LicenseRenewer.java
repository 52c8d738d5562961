/*
 * Runs one license check, either directly or on the session engine's executor. Every active
 * license is sent as a state carrying its uid and hardware id, and those near expiry are flagged
 * for renewal. The backend's reply, fetched under a retry policy, drives the listener in a fixed
 * order: the feature map first, then per-status removals, renewal errors and replaced licenses,
 * and finally one batched deactivated call and one batched renewed call.
 */
package blob.licensing;

import blob.api3.BackendApi;
import blob.api3.RetryPolicy;
import blob.session5.SessionManager;
import blob.license4.License;
import blob.license3.LicenseExpiredException;
import blob.license3.LicenseManager;
import blob.license3.LocalLicenseManager;
import blob.license2.LicenseState;
import blob.license2.LicenseStateQuery;
import blob.license2.LicenseStateResponse;
import blob.license2.LicenseStatus;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LicenseRenewer implements Runnable {
   protected final LicenseManager licenseSource;
   protected final BackendApi client;
   private final LicenseListener listener;

   public LicenseRenewer(BackendApi client, LicenseNotifier listener, LocalLicenseManager licenseSource) {
      this.client = client;
      this.listener = listener;
      this.licenseSource = licenseSource;
   }

   public final void schedule() {
      // Submits this object, so renewLicenses runs on the executor instead of the caller's thread.
      SessionManager.engine.getExecutor().submit(this);
   }

   @Override
   public void run() {
      this.renewLicenses();
   }

   public final void renewLicenses() {
      LicenseStateQuery request = new LicenseStateQuery();
      long now = System.currentTimeMillis();
      List<License> licenses = new ArrayList<>();

      for (License license : this.licenseSource.getActiveLicenses()) {
         LicenseState state;
         (state = new LicenseState()).uid = license.uid;
         state.hwid = license.hwid;
         // Licenses within six days of their expiry are asked to be renewed
         if (Math.abs(license.validUntil - now) < TimeUnit.DAYS.toMillis(6L)) {
            state.ownExpiryDate = license.validUntil;
            licenses.add(license);
            state.renew = true;
         }

         request.states.add(state);
      }

      LicenseStateResponse response;
      try {
         response = (new RetryPolicy()).runWithRetry(() -> {
            return this.client.checkLicenseState(request);
         });
      } catch (Exception e) {
         // A failure that survives the retries ends the run with no feature, removal or renewal
         // changes. The user is told to go online only if some license needed renewal.
         if (!licenses.isEmpty()) {
            this.listener.onRenewalRequired(licenses);
         }

         return;
      }

      // The map is passed on even when null; LicenseNotifier skips a null map.
      this.listener.onStateChanged(response.features);
      List<License> removed = new ArrayList<>();
      List<License> renewed = new ArrayList<>();

      for (LicenseStatus status : response.states) {
         if (!status.isActive) {
            // An inactive status removes every local license returned for that uid, and they are
            // collected for a single deactivation dialog.
            removed.addAll(this.licenseSource.removeLicenses(status.uid));
         }

         if (status.renewalError != null) {
            this.listener.onRenewalFailed(status.renewalError);
         }

         if (status.renewed != null) {
            try {
               // The renewed payload replaces the stored license. An already expired replacement
               // gets a fixed message, and other load errors report their own text.
               renewed.add(this.licenseSource.replaceLicense(status.uid, status.renewed).license);
            } catch (LicenseExpiredException e) {
               this.listener.onRenewalFailed("New license already expired, if you canceled your subscription please remove the license from this device.");
            } catch (IOException | CertificateException e) {
               this.listener.onRenewalFailed(e.getMessage());
            }
         }
      }

      // Deactivation is reported before renewal, and each only when its list is not empty.
      if (!removed.isEmpty()) {
         this.listener.onDeactivated(removed);
      }

      if (!renewed.isEmpty()) {
         this.listener.onRenewed(renewed);
      }
   }
}
