/*
 * Maps a kind number to a new panel: -6 gives DataTreePanel, 53 LicenseImportPanel and 1
 * UpdateChecker; every other kind, including -4, -3 and 2, gives null.
 */
package blob.desktop;

import blob.screen.DesktopScreen;
import blob.datatree.DataTreePanel;
import blob.licenseimport.LicenseImportPanel;
import blob.factory6.ComponentCreator;

public final class PanelFactory implements ComponentCreator {
  @Override
  public final <T> T create(DesktopScreen mixService, int kind) {
    switch (kind) {
      case -4:
        return null;
      case -3:
        return null;
      case -6:
        return (T) new DataTreePanel(mixService);
      case 53:
        return (T) new LicenseImportPanel(mixService);
      case 1:
        return (T) new UpdateChecker(
            mixService);
      case 2:
        return null;

    }
    return null;
  }
}
