/*
 * Concrete license tab that lists this device's active and invalid licenses, lets the user pick
 * online or offline activation, and restores purchases through an account login. The Buy menu
 * entry and the offline guide pass URLs from the project's links to the launcher's log method.
 */
package blob.acb;

import blob.screen.DesktopScreen;
import blob.screen.Launcher;
import blob.controller.ScreenController;
import blob.afs.ProjectScreen;
import blob.adapter3.Adapter;
import blob.license.PurchasePanel;
import blob.licensing.LicenseInfo;
import blob.licensing.LicenseActivator;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.account.AccountManager;
import blob.menu3.MenuItem;
import blob.atlas.PathPrefix;
import blob.license3.ProductCatalog;
import blob.matching.Matcher2;
import blob.activation2.RequestFileWriter;
import blob.scene5.Actor;
import blob.log3.Log;
import blob.mixservice.MixService;
import blob.hwid2.HwidException;
import blob.license4.License;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class PurchaseLicenseTab extends BaseLicenseTab<License> {
	private PurchasePanel<License> licenseAdapter;
	private AccountManager purchaseAction;

	public PurchaseLicenseTab(DesktopScreen desktop) {
		// Uses component id 53 when none is given.
		super(desktop, 53);
	}

	public PurchaseLicenseTab(DesktopScreen desktop, int id) {
		super(desktop, id);
	}

	@Override
	public final void load() {
		// The account manager is created before the base load, and the panel is created before
		// reloadItems, which hands the rows to it.
		this.purchaseAction = new AccountManager(this.layout, (MixService) this.service);

		super.load();
		this.licenseAdapter = new PurchasePanel<>(this.layout, this.tabId);
		reloadItems();
		this.layout.handleSelectionOf(this.licenseAdapter);
	}
	@Override
	public final void handleMenu(MenuItem menu) {
		menu.addItem(1, "Buy", PathPrefix.PREFIX, 0);
		super.handleMenu(menu);
	}

	@Override
	public final boolean onMenuItem(int id, Actor source) {
		if(id == 1) {
			Launcher launcher = this.layout.game.launcher;
			String url = ((ProjectScreen)this.service).links.urlFor(this.licenses.getAppType());
			launcher.log(url);
			return true;
		}
		return super.onMenuItem(id, source);
	}
	@Override
	protected final void restorePurchases() {
		showRestoreDialog();
	}

	@Override
	public final void unload() {
		super.unload();
		// After the base unload, a non-null selection on the controller is set back as its
		// adapter.
		Adapter selection = ((ScreenController)this.context).selection;
		if(selection != null) {
			((ScreenController)this.context).setAdapter(selection);
		}
	}

	@Override
	protected void reloadItems() {
		this.items.clear();
		for(License item : licenses.getActiveLicenses()) {
			LicenseInfo<License> adapter = new LicenseInfo<>();
			Matcher2 def = ProductCatalog.findByName(item.feature);
			adapter.userId = def == null ? "" : def.describe();
			adapter.hwid = "";
			adapter.flags = 2;
			adapter.value = item;
			adapter.source = item;
			adapter.licenseType = def;
			if(item.validUntil > 0) {
				adapter.expiryDate = new Date(item.validUntil);
			}
			this.items.add(adapter);
		}
		List<License> invalid = licenses.getInvalidLicenses();
		for(License item : invalid) {
			LicenseInfo<License> adapter = new LicenseInfo<>();
			Matcher2 def = ProductCatalog.findByName(item.feature);
			adapter.userId = def == null ? "" : def.describe();
			adapter.hwid = "";
			adapter.flags = 1;
			adapter.value = item;
			adapter.source = item;
			adapter.licenseType = def;
			if(item.validUntil > 0) {
				adapter.expiryDate = new Date(item.validUntil);
			}
			this.items.add(adapter);
		}
		licenseAdapter.setData(items, this);
	}

	/**
	 * Index i of this array is the id runPurchase receives from the restore option popup.
	 */
	public String[] getAccountLabels() {
		return new String[] {
				"from Acme Audio account"
		};
	}
	/**
	 * Only id 0 is handled: it opens the account's license list with an activator bound to this
	 * tab's manager, service and layout.
	 */
	public void runPurchase(int id) {
		if(id == 0) {
			purchaseAction.showLicenseList(new LicenseActivator(licenses, (MixService) service, layout));
		}
	}

	private void showRestoreDialog() {
		OptionPopup dialog = new OptionPopup(this.layout, "Restore purchases", getAccountLabels(), this::runPurchase);
		dialog.show();
	}

	@Override
	protected final void activateItem(LicenseInfo<License> source) {
		// Choice 0 runs the base online activation; any other choice writes an offline request
		// file and shows the guide.
		OptionPopup activationType = new OptionPopup(this.layout, "Activate " + source.userId, new String[] {
				"Online activation",
				"Offline activation"
		}, id -> {
			if(id == 0) {
				super.activateItem(source);
			} else {
				showActivationGuide(source.source);
			}
		});
		activationType.show();
	}

	private void showActivationGuide(License requestedFeature) {
		// The request file is written under the user's home directory; if writing fails the
		// message is logged to the layout and no dialog appears.
		String userSpace = System.getProperty("user.home");
		RequestFileWriter requestFileGenerator = licenses.getLicenseBackup();
		File result;
		try {
			result = requestFileGenerator.writeRequestFile(requestedFeature, userSpace);
		} catch(HwidException | IOException e) {
			Log.log(this.layout, e.getMessage(), 0);
			return;
		}
		ProjectScreen scr = (ProjectScreen) this.service;
		String homeUrl = scr.links.homeUrl();
		MessageDialog confirmDialog = new MessageDialog(this.layout);
		confirmDialog.setTitle("Activation guide");
		confirmDialog.setEnabled(false);
		// Backslashes become forward slashes for display, so C:\Users\a is shown as C:/Users/a.
		confirmDialog.setBodyText("License activation file placed at " + result.getAbsolutePath().replaceAll("\\\\", "/")
				+ "\n"
				+ "Go to " + homeUrl + " and follow the guide");
		confirmDialog.setDefaultButton("Open now", mr -> {
			Launcher launcher = this.layout.game.launcher;
			launcher.log(homeUrl);
		});
		confirmDialog.setPositiveButton("Cancel", null);
		confirmDialog.show();
	}
}
