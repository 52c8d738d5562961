/*
 * Callbacks for the outcomes of a license check: renewal needed, renewed, deactivated, renewal
 * failed, and a new feature map.
 */
package blob.licensing;

import blob.license4.License;

import java.util.List;
import java.util.Map;

public interface LicenseListener {
   void onRenewalRequired(List<License> licenses);

   void onRenewed(List<License> newLicenses);

   void onDeactivated(List<License> removed);

   void onRenewalFailed(String error);

   void onStateChanged(Map<String, String> newFeatures);
}
