/*
 * Mutable holder for one license's owner, hardware id, expiry, feature name, typed value, flags
 * and type, with helpers to test for expiry data and to build a display name.
 */
package blob.licensing;

import blob.license4.License;
import blob.matching.Matcher2;

import java.util.Date;

public final class LicenseInfo<T> {
   public String userId;
   public License source;
   public Date expiryDate;
   public String hwid;
   public LicenseInfo.Detail detail;
   public String featureName;
   public T value;
   public int flags;
   public Matcher2 licenseType;

   public final boolean hasExpiryInfo() {
      // True if either field is set, so a detail with no date still counts.
      return this.expiryDate != null || this.detail != null;
   }

   public final String describe() {
      String name = this.featureName;
      if (this.detail != null) {
         name = name + " for " + this.detail;
      }

      return name;
   }

   public static final class Detail {
      @Override
      public final String toString() {
         new StringBuilder();
         throw null;
      }
   }
}
