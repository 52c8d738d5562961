/*
 * Lays out a license tab: subclasses fill items and supply restorePurchases, while this class
 * builds the Restore and About menu entries, turns item actions arriving through itemChanged into
 * dialogs, and saves the selected tab index. On load it takes the LicenseManager from the
 * ScreenController context and passes itself to the project router's notifyRemovedCallback with
 * code 3; unload passes it to notifyAddedCallback. A notifyAdded with event 3 reloads the rows on
 * the main thread. Item action codes are 1 activate, 2 confirm and deactivate, 3 feature details
 * and 4 local removal; online activation runs on the session executor and reports back through
 * dialogs.
 */
package blob.acb;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import blob.ui.Metrics;
import blob.element.LayoutItem;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.screen.DesktopScreen;
import blob.events.EventDispatcher;
import blob.model.ItemListener;
import blob.widget2.TextField;
import blob.buttons.ActionButton;
import blob.licensing.LicenseActivator;
import blob.licensing.LicenseInfo;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.factory6.BaseComponent;
import blob.menu3.MenuItem;
import blob.screen2.ScreenManager;
import blob.atlas.PathPrefix;
import blob.controller.ScreenController;
import blob.afs.ProjectScreen;
import blob.license.PurchasePanel;
import blob.license3.LicenseManager;
import blob.license3.ProductCatalog;
import blob.license3.LicenseExpiredException;
import blob.activation2.ActivationClient;
import blob.api3.ApiException;
import blob.scene5.Actor;
import blob.timing2.SyncRunnable;
import blob.mixservice.MixService;
import blob.model3.Model;
import blob.devson.JsonObject;
import blob.hwid2.HwidException;
import blob.hwid2.HwidProvider;
import blob.license4.License;
import blob.session5.SessionManager;
import blob.adapter2.DataAdapter;
import blob.mixer15.Mixer;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the payload type each LicenseInfo row carries; the tab acts both as a menu handler and as
 * the row list's ItemListener.
 */
public abstract class BaseLicenseTab<T> extends BaseComponent implements EventDispatcher.Callback, ItemListener {

    /**
     * Rows shown in the list; reloadItems implementations rebuild this list and hand it to their
     * panel.
     */
    protected List<LicenseInfo<T>> items = new ArrayList<>();
    protected abstract void reloadItems();

    /**
     * Selected tab index, read from the "tabId" key in attach (0 when absent) and written back
     * under the same key in fillState.
     */
    protected Model<Integer> tabId = DataAdapter.of(0);
    /**
     * Null until load runs; the menu and item handlers dereference it, so they rely on load having
     * been called first.
     */
    public LicenseManager licenses;

    protected BaseLicenseTab(DesktopScreen desktop, int id) {
        super(desktop, id);
    }

    protected abstract void restorePurchases();

    @Override
    public final boolean needsMixer() {
        return false;
    }

    @Override
    public final void attach(JsonObject source) {
        super.attach(source);
        this.tabId.setValue(source.getInt("tabId", 0), null);
    }

    @Override
    public void load() {
        this.layout.showMessage("Licenses");
        this.layout.showWarning("Overview");

        // The context must be a ScreenController and the service a ProjectScreen, or these casts
        // throw ClassCastException.
        ScreenController stationScreen = (ScreenController) this.context;
        this.licenses = stationScreen.createView();
        ProjectScreen project = (ProjectScreen) this.service;
        project.router.notifyRemovedCallback(3, this);
    }

    @Override
    public void unload() {
        ProjectScreen project = (ProjectScreen) this.service;
        project.router.notifyAddedCallback(3, this);
    }

    @Override
    public final void fillState(JsonObject obj) {
        super.fillState(obj);
        obj.putInt("tabId", this.tabId.getValue().intValue());
    }

    @Override
    public void handleMenu(MenuItem root) {
        root.addItem(100, "Restore", PathPrefix.PREFIX, 0);
        root.addItem(2, "About", PathPrefix.PREFIX, 0);
    }

    @Override
    public boolean onMenuItem(int id, Actor source) {
        // Ids 100 and 2 match the entries added in handleMenu; any other id is passed on to the
        // superclass.
        if(id == 100) {
            restorePurchases();
            return true;
        } else if(id == 2) {
            HwidProvider hwidProvider = licenses.getHardwareInfo();
            showAboutDialog(this.layout, hwidProvider);
            return true;
        }
        return super.onMenuItem(id, source);
    }

    /**
     * Dispatches on the action code from the list: 1 activates, 3 shows feature details, 4 drops
     * the license locally and 2 asks before deactivating; other codes do nothing.
     */
    private void handleItemAction(int type, LicenseInfo<T> source) {
        if(type == 1) {
            activateItem(source);
        } else if(type == 3) {
            // Without a catalog entry there is nothing to describe, so no dialog is shown.
            if(source.licenseType == null) {
                return;
            }
            String description = "";
            List<Mixer> availableMixers = ProductCatalog.findItems(source.licenseType);

            if(source.source != null) {
                description += "Assigned to " +source.source.email + "\n";
            }
            // Flags value 2 is what the purchase tab gives active licenses, so price and billing
            // text appear only for other rows.
            if(source.flags != 2) {
                description += "Price: " + source.describe() + "\n";
                if (source.hasExpiryInfo()) {
                    description += PurchasePanel.describeFilter(0) + "\n";
                } else {
                    description += PurchasePanel.describeFilter(1) + "\n";
                }
            }

            // With one matching mixer every output name is listed under its brand; with several,
            // each mixer gets one line and those needing login or with a hidden brand are skipped,
            // so two mixers with one hidden yield a single bullet.
            if (!availableMixers.isEmpty()) {
                if(availableMixers.size() == 1) {
                    Mixer mixer = availableMixers.get(0);
                    description += "This license unlocks: \n";
                    for(String mixOutputName : mixer.getMixOutputNames()) {
                        description += "- " + mixer.getBrand().name + " " + mixOutputName + "\n";
                    }
                } else {
                    description += "This license unlocks: \n";
                    for(Mixer mixer : availableMixers) {
                        if(mixer.requiresLogin() || mixer.getBrand().hidden) {
                            continue;
                        }
                        description += "- " + mixer.getBrand().name + " " + mixer.getName() + "\n";
                    }
                }
                description += "\n";
            } else {
                // With no matching mixer the row's hwid text is shown instead.
                description += source.hwid + "\n";
            }
            // the standard Apple EULA is linked on iOS only
            String eulaUrl = null;
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                eulaUrl = "https://www.apple.com/legal/internet-services/itunes/dev/stdeula/";
            }
            MessageDialog featureDialog = new EulaDialog(this.layout, description, eulaUrl);
            featureDialog.setTitle("Feature " + source.userId);
            // Non-active rows offer a Purchase button that calls back into this method with code
            // 0.
            if(source.flags != 2) {
                featureDialog.setPositiveButton("Close", null);
                featureDialog.setDefaultButton("Purchase", mr -> handleItemAction(0, source));
            } else {
                featureDialog.setDefaultButton("Close", null);
            }
            featureDialog.show();
        } else if(type == 4) {
            // Code 4 removes the license by uid from the local manager only, with no deactivation
            // call, then rebuilds the rows.
            if(source.source != null) {
                licenses.removeLicenses(source.source.uid);
            }
            reloadItems();
        } else if(type == 2) {
            if(source.source == null) {
                return;
            }
            String message = "Remove license " + source.userId + " from this device?";
            if(source.hasExpiryInfo()) {
                message += "\nThis will not cancel the subscription.";
            }
            MessageDialog confirmRemove = new MessageDialog(this.layout, message);
            confirmRemove.setTitle("Remove license");
            // Server deactivation must succeed before the local copy is removed; on IO or API
            // errors the message is shown and the license stays, and on interruption nothing is
            // shown.
            confirmRemove.setDefaultButton("Yes", mr -> {
                LicenseManager licenses = this.licenses;
                licenses.getLicenseStore();
                try {
                    ActivationClient.deactivate(source.source);
                } catch(InterruptedException interruptedException) {
                    return;
                } catch(IOException | ApiException e) {
                    MessageDialog.createError(this.layout, "Failed", e.getMessage()).show();
                    return;
                }
                licenses.removeLicenses(source.source.uid);
                reloadItems();
            });
            confirmRemove.setPositiveButton("No", null);
            confirmRemove.show();
        }

    }

    /**
     * Shows a disabled wait popup, then on the session executor asks the store to activate the
     * license and passes the returned string to LicenseManager.activate; the purchase tab
     * overrides this to offer offline activation first.
     */
    protected void activateItem(LicenseInfo<T> source) {
        if(source.source == null) {
            MessageDialog.createError(this.layout, "Item not found",
                    "Item " + source.licenseType + " not found for activation").show();
            return;
        }
        TextPopup activationMessageDialog = new TextPopup(layout);
        activationMessageDialog.computeBounds();
        activationMessageDialog.setTitle("Activating licenses...");
        activationMessageDialog.setText("Please wait...");
        activationMessageDialog.setEnabled(false);
        activationMessageDialog.show();

        SessionManager.engine.getExecutor().submit(() -> {
            ActivationClient licenseStore = licenses.getLicenseStore();
            License lic = source.source;
            String message;
            try {
                message = licenseStore.activate(lic);
                licenses.activate(message);
            } catch(InterruptedException interruptedException) {
                return;
            } catch(ApiException | LicenseExpiredException apiException) {
                LicenseActivator.showActivationError(this.layout, source.userId, (MixService) this.service, apiException);
                return;
            } catch(HwidException | IOException | CertificateException e) {
                MessageDialog.createError(this.layout, "Activation failed " + lic.feature, e.getMessage()).show();
                return;
            } finally {
                // Runs on every exit path, including interruption and each error branch.
                activationMessageDialog.requestFocus();
            }
            // Reached only on success; the rows are rebuilt once the user dismisses this
            // confirmation.
            new MessageDialog(this.layout, "License " + lic.feature + " activated").setDefaultButton("Ok", null).setListener(r -> {
                reloadItems();
            }).setTitle("Success").show();
        });
    }

    /**
     * If the hardware id cannot be read, the dialog still opens with a placeholder text instead of
     * failing.
     */
    private static void showAboutDialog(ScreenManager itemListener, HwidProvider hwidProvider) {
            String computerName = hwidProvider.getFingerprint();
            String hwid;
            try {
                hwid = hwidProvider.fetchHwid();
            } catch(HwidException e) {
                hwid = "Could not get hwid";
            }
            MessageDialog dialog = new MessageDialog(itemListener);
            dialog.setTitle("About this device");
            dialog.setBodyText("Device name: " + computerName + "\nHwID: " + hwid);
            dialog.setDefaultButton("Ok", null);
            dialog.show();
    }

    /**
     * Rebuilding rows touches UI state, so the reload is wrapped in a SyncRunnable and run on the
     * main thread.
     */
    @Override
    public final void notifyAdded(int event, Object extra, Object data) {
        if (event == 3) {
            new SyncRunnable(this::reloadItems).runOnMainThread();
        }
    }

    /**
     * The unchecked cast assumes every item reported here is a LicenseInfo of this tab; the type
     * code is passed on unchanged.
     */
    @Override
    public final void itemChanged(int type, Object source) {
        LicenseInfo<T> adapter = (LicenseInfo<T>) source;
        handleItemAction(type, adapter);
    }

    /**
     * Message dialog with a Privacy Policy button and, when a link is given, a Eula button; each
     * passes its URL to the launcher's log method.
     */
    final static class EulaDialog extends MessageDialog {

        private final ActionButton eulaItem;
        private final ActionButton privacyItem;

        public EulaDialog(ScreenManager context, String message, String link) {
            super(context, message, new TextField(context, ""));
             eulaItem = new ActionButton(this.screenMgr, "Eula", 0);
             privacyItem = new ActionButton(this.screenMgr, "Privacy Policy", 0);
            this.addChild(privacyItem);
            privacyItem.clickListener = mr -> {
                context.game.launcher.log("https://app.example/dsgvo");
            };
            // With a null link the Eula button is created but neither added as a child nor given a
            // click listener.
            if(link != null) {
                this.addChild(eulaItem);
                eulaItem.clickListener = mr -> {
                    context.game.launcher.log(link);
                };
            }
        }

        /**
         * Builds a row of the two buttons docked at the bottom with the normal title view in the
         * center; the Eula button goes into the row even when no link was given.
         */
        @Override
        public final LayoutItem getTitleView() {
            DockLayout grid = new DockLayout(Metrics.spacing);
            HorizontalLayout alignX = new HorizontalLayout(0, Metrics.spacing);
            alignX.addChild(privacyItem);
            alignX.addChild(eulaItem);
            alignX.build();
            alignX.setPreferredHeight(Metrics.rowHeight);
            grid.setBottom(alignX);
            grid.center = this.titleView;
            return grid;
        }

        @Override
        public final float getPreferredWidth(float width, float height) {
                // Fixed width of six metric units regardless of the size offered.
                return Metrics.unit * 6.0f;
        }
    }

}
