/*
 * Adds a "from file" option to the purchase tab that imports license text from a .lic file or from
 * .lic entries in a zip. Index 1 of runPurchase opens a file dialog, which calls back into
 * fileSelected. A zip with one license imports it at once. A zip with several opens a popup of
 * entries plus "Import all".
 */
package blob.licenseimport;

import blob.screen.DesktopScreen;
import blob.acb.PurchaseLicenseTab;
import blob.files.FileUtils;
import blob.filedialog.FileDialog;
import blob.licensing.LicenseActivator;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.log3.Log;
import blob.mixservice.MixService;
import blob.ui.ClickListener;
import blob.util.ArrayUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LicenseImportPanel extends PurchaseLicenseTab
    implements FileDialog.FileSelectListener {

  public LicenseImportPanel(DesktopScreen app) {
    super(app);
  }

  @Override
  public final String[] getAccountLabels() {
    return ArrayUtils.concat(super.getAccountLabels(),
        new String[]{"from file"});
  }

  @Override
  public final void runPurchase(int index) {
    // Index 0 keeps the inherited purchase path, and any index other than 0 or 1 does nothing.
    if (index == 0) {
      super.runPurchase(index);
    } else if (index == 1) {
      FileDialog d = new FileDialog();
      d.setTitleAndFilters("License file", "lic", "zip");
      d.openFile(this);
    }

  }

  @Override
  public final void fileSelected(File file) {
    // Files are chosen by a case-sensitive name suffix; a name ending in neither .zip nor .lic is
    // ignored.
    if (file.getName().endsWith(".zip")) {
      importZip(file);
    } else if (file.getName().endsWith(".lic")) {
      try {
        new LicenseActivator(
            licenses,
            (MixService) service,
            layout)
                .importLicense(FileUtils.readFileText(file));
      } catch (IOException e) {
        Log.log(layout, e.getMessage(), 0);
      }
    }
  }

  private void importZip(File file) {
    try (ZipFile zipFile = new ZipFile(file)) {
      List<ZipEntry> list = new ArrayList<>();
      Enumeration<?> e = zipFile.entries();
      while (e.hasMoreElements()) {
        ZipEntry n = (ZipEntry) e.nextElement();
        // Only entries that are not directories and whose names end in .lic count.
        if (!n.isDirectory() && n.getName().endsWith(".lic")) {
          list.add(n);
        }
      }
      if (list.isEmpty()) {
        Log.log(layout,
            "No licenses found in zip file",
            0);
        return;
      }
      if (list.size() == 1) {
        (new ZipLicenseClickListener(file, list)).onClick(0);
        return;
      }
      List<String> names = FileUtils.getEntryNames(list);
      // Import all sits at index list.size(): with three licenses, options 0 to 2 are entries and
      // 3 imports all.
      names.add("Import all");
      OptionPopup p = new OptionPopup(layout,
          "Select license from bundle",
          names
              .toArray(new String[0]),
          new ZipLicenseClickListener(file,
              list));
      p.show();
    } catch (IOException e) {
      MessageDialog d = MessageDialog.createError(layout,
          "Import error",
          e.getMessage());
      d.show();
    }
  }

  /**
   * Reopens the zip for each import because the archive opened in importZip has been closed by the
   * time a popup choice arrives.
   */
  final class ZipLicenseClickListener implements ClickListener {
    private final List<ZipEntry> entries;
    private final File file;

    ZipLicenseClickListener(File file, List<ZipEntry> entries) {
      this.file = file;
      this.entries = entries;
    }

    @Override
    public final void onClick(int index) {
      // an index past the entries is the "Import all" option
      if (index >= entries.size()) {
        // Each entry goes through its own onClick call, so a read error on one is logged and the
        // rest still run.
        for (int i = 0; i < entries.size(); i++) {
          onClick(i);
        }
        return;
      }
      try (ZipFile zipFile = new ZipFile(file);
          InputStream is = zipFile
              .getInputStream(entries.get(index))) {
        new LicenseActivator(licenses,
            (MixService) service,
            layout).importLicense(FileUtils.readStreamText(is));
      } catch (IOException e) {
        Log.log(layout, e.getMessage(),
            0);
      }
    }
  }

}
