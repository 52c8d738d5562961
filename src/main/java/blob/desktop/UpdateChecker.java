/*
 * Checks for application updates on load and offers to install a newer release. load schedules an
 * UpdateDownloadTask with this object as its UpdateCallback. onSelected compares the release
 * against the stored version and asks the user. Yes opens an UpdateDialog that downloads that
 * release's branch.
 */
package blob.desktop;

import blob.settings3.SystemProperties;
import blob.screen.DesktopScreen;
import blob.controller.ScreenController;
import blob.afs.ProjectScreen;
import blob.appdialogs.UpdateDialog;
import blob.runtime.RuntimeFlags;
import blob.licensing.LicenseNotifier;
import blob.popup.MessageDialog;
import blob.main.MainScreen;
import blob.license3.LocalLicenseManager;
import blob.releases.Release;
import blob.codec.CaesarCipher;
import blob.updater.SocketReleaser;
import blob.util.OsUtils;
import blob.version.VersionInfo;

import org.dranevik.mixingstation.gdx.desktop.update.UpdateCallback;
import org.dranevik.mixingstation.gdx.desktop.update.UpdateDownloadTask;

public final class UpdateChecker extends MainScreen implements UpdateCallback {
  public UpdateChecker(DesktopScreen host) {
    super(host);
  }

  @Override
  public final void load() {
    // Runs only while the flag is false and either forceUpdate is set or the stored version code
    // is positive. Setting the flag afterwards stops later loads from scheduling again.
    if (!RuntimeFlags.enabled
        && (SystemProperties.getBoolean("forceUpdate", false)
            || app.getSettings().getModel().versionCode > 0L)) {
      // isVisible maps update branch 0, 1 and 2 to release, beta and alpha, and any other value to
      // null.
      String branch = isVisible();
      LocalLicenseManager l = ((ScreenController) context)
          .createView();
      UpdateDownloadTask u = new UpdateDownloadTask(
          service.timers,
          new LicenseNotifier(
              (DesktopScreen) app),
          this, l,
          CaesarCipher.shift("eapafy-klslagf-hu", -18),
          branch);
      u.schedule();
      RuntimeFlags.enabled = true;
    }
    super.load();
    // On Windows this runs whether or not an update check was scheduled.
    if (OsUtils.isWindows()) {
      SocketReleaser.scheduleRelease();
    }
  }

  @Override
  public final void onSelected(Release release) {
    VersionInfo n = new VersionInfo(release.version, release.versionCode);
    VersionInfo o = app.getSettings().getModel();
    // Stored code 41 and release code 42 show the dialog; equal codes show it only when
    // forceUpdate is set.
    if (n.versionCode > o.versionCode || SystemProperties.getBoolean("forceUpdate", false)) {
      MessageDialog m = new MessageDialog(layout) {
        @Override
        public final void closeIfUnpinned() {
        }
      };
      m.setBodyText("An update is available in " + release.track.name
          + " branch.\nCurrent: " + o + "\nNew: " + n + "\nUpdate now?");
      m.setTitle("Update available");
      m.setDefaultButton("Yes", (v) -> startUpdate(release.track.name));
      m.setPositiveButton("No", null);
      m.show();
    }
  }

  private void startUpdate(String branch) {
    UpdateDialog s = new UpdateDialog(layout);
    s.show();
    s.download(branch);
  }

  private String isVisible() {
    switch (service.platform.updateBranch) {
      case 0:
        return "release";
      case 1:
        return "beta";
      case 2:
        return "alpha";
      default:
        return null;
    }
  }
}
