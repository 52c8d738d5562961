/*
 * Holds a version name and numeric code, which can be read from the jar manifest of a class. After
 * readManifest, a missing name becomes "dev" and a code of -1 becomes 0. isUnversioned treats any
 * code below 1 as having no version.
 */
package blob.version;

import blob.jar.JarUtils;

import java.io.IOException;

public final class VersionInfo {

  public String versionName;
  public long versionCode = -1;


  public VersionInfo() {
  }


  public VersionInfo(String name, long code) {
    this.versionName = name;
    this.versionCode = code;
  }


  public final void readManifest(Class<?> clazz) {

    try {

      String[] attrs = JarUtils.readManifestAttributes(clazz,
          "Implementation-Version",
          "Implementation-VersionCode");

      this.versionName = attrs[0];

      // A missing code attribute leaves the code at -1, which fillDefaults turns into 0.
      if (attrs[1] != null) {
        this.versionCode = Long.parseLong(attrs[1]);
      }

    }
    catch (ClassNotFoundException | IOException | NumberFormatException e) {
    }

    // For example, with no manifest a new instance ends as "dev (0)", and isUnversioned returns
    // true.
    fillDefaults("dev");

  }


  @Override
  public final String toString() {
    return versionName + " (" + versionCode + ")";
  }


  private void fillDefaults(String defaultName) {

    if (versionName == null) {
      versionName = defaultName;
    }

    // Only the sentinel value -1 is replaced; any other code, including negative ones, is kept.
    if (versionCode == -1) {
      versionCode = 0;
    }
  }


  public final boolean isUnversioned() {
    return versionCode < 1;
  }
}
