/*
 * Shows and edits one module of the mixer's effects rack, chosen by rackIndex, with fxPage
 * selecting which of its targets (slots) is active. rackIndex must be set through setRackIndex,
 * setKeys or attach before load. load checks it against the module list, takes the matching bank,
 * registers a GuardedLogger so rack changes call back onValueChanged, builds the ItemLayout and
 * listens to fxPage; unload undoes these steps. Menu ids 1000 and up select a slot; 17 resets, 47
 * and 48 copy and 1 pastes through a ParamLinker clipboard. Reset and paste first ask for
 * confirmation, and paste then runs on the engine executor. State is saved under "rackIndex" and
 * "fxPage".
 */
package blob.rack;

import blob.config5.FullscreenFlags;
import blob.config5.SettingsAccess;
import blob.adapter2.DataAdapter;
import blob.afs.ProjectScreen;
import blob.paramlisten.GuardedLogger;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.scene5.Actor;
import blob.atlas.PathPrefix;
import blob.base2.IntMatchBinding;
import blob.session5.SessionManager;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.fx4.ParamKeys;
import blob.fx4.ParamLinker;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.mixer10.ItemLayout;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.Propagator;
import blob.rack2.Rack;
import blob.screen.DesktopScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Implements ChangeListener so the controller registered in load can report rack value changes
 * back to this page.
 */
public class RackPage extends BaseComponent implements ChangeListener {

    protected ItemLayout rackView;
    protected int rackIndex;
    /**
     * A copy of rackIndex taken in load and used only in the title, so setRackIndex alone does not
     * change the shown number until the next load.
     */
    private int rackNumber;
    /**
     * The bank at rackIndex, taken in load; its name, if any, is appended to the title.
     */
    private ModuleBank slot;
    protected Model<Integer> fxPage = DataAdapter.of(0);
    private GuardedLogger rackController;
    private ParamLinker fxClipboard;
    /**
     * Kept in a field so the same instance added in load can be removed in unload.
     */
    private final DataListener<Integer> refreshListener = (p1, p2) -> updateTitle();

    public RackPage(DesktopScreen screen) {
        super(screen, 26);
    }

    /**
     * Binds the selected rack and optional FX page.
     */
    @Override
    public void setKeys(int... args) {
        if (args.length == 0) return;
        rackIndex = args[0];
        // A single argument changes only the rack and keeps the current FX target.
        if (args.length >= 2) {
            fxPage.setValue(args[1], this);
        }
    }

    /**
     * Only stores the index; it takes effect when load next reads it.
     */
    public final void setRackIndex(int page) {
        this.rackIndex = page;
    }

    /**
     * Restores the rack and FX target selection.
     */
    @Override
    public void attach(JsonObject in) {
        // Missing keys keep the current values, so indices set earlier by setKeys or setRackIndex
        // survive.
        rackIndex = in.getInt("rackIndex", rackIndex);
        fxPage.setValue(in.getInt("fxPage", fxPage.getValue()), this);
    }

    /**
     * Creates the rack controller and rack view for the selected entry.
     */
    @Override
    public void load() {
        // Created anew on every load, so anything copied before the page was unloaded is gone
        // afterwards.
        fxClipboard = new ParamLinker(service.guards, service.console);
        Rack rack = mixer.effects;
        // With no effects rack the page closes instead of loading.
        if (rack == null) {
            layout.close();
            return;
        }
        List<Module<?>> modules = rack.modules;
        // An index past the module list closes the page, for example index 3 when there are 3
        // modules.
        if (rackIndex >= modules.size()) {
            layout.close();
            return;
        }
        slot = rack.banks[rackIndex];
        // The title shows this index plus one, e.g. an index of 0 reads "Rack 1".
        rackNumber = rackIndex;
        // The controller path is the rack path joined with rackKey and the index, for example rack
        // path, key, then 0 for the first rack.
        rackController = new GuardedLogger(PathUtil.join(rack.getPath(), ParamKeys.rackKey, rackIndex), this);
        rackController.register(rack);
        // unload nulls the view whenever it exists, so a new ItemLayout is normally built here.
        if (rackView == null)
            rackView = new ItemLayout(layout, mixer);
        SettingsAccess settingsAccess = service.platform.userAppSettings;
        // Collapsed state comes from fullscreen flag 0 in user settings, the same flag
        // toggleBypass flips.
        rackView.setCollapsed(settingsAccess.getProcessingSize().isFullscreen(0));
        rackView.bindItem(rack, rackIndex, fxPage);
        layout.handleSelectionOf(rackView);
        updateTitle();
        fxPage.addListener(refreshListener);
    }

    @Override
    public void unload() {
        // Reverses load: stop title refresh, unregister the controller, then dispose the view.
        fxPage.removeListener(refreshListener);
        if (rackController != null) {
            rackController.unregister();
            rackController = null;
        }
        if (rackView != null) {
            rackView.dispose();
            rackView = null;
        }
    }

    /**
     * Persists the selected rack and active FX target.
     */
    @Override
    public void fillState(JsonObject out) {
        out.putInt("rackIndex", rackIndex);
        out.putInt("fxPage", fxPage.getValue());
    }

    /**
     * Flips flag 0 in user settings and mirrors the new value on the view, so the setting
     * persists; rackView must exist, which means the page is loaded.
     */
    protected final void toggleBypass() {
        FullscreenFlags processingSize = service.platform.userAppSettings.getProcessingSize();
        boolean bypass = !processingSize.isFullscreen(0);
        processingSize.setFullscreen(0, bypass);
        rackView.setCollapsed(bypass);
    }

    /**
     * Adds reset, per-FX slot selection and copy/paste actions for the active rack.
     */
    @Override
    public void handleMenu(MenuItem menu) {
        Module<?> activeRack = getRack();
        // No menu entries at all when there is no effects rack or the index is out of range.
        if (activeRack == null) return;
        if (activeRack.hasParameters())
            MenuItems.addReset(menu);
        List<Propagator> targets = activeRack.getTargets();
        // Slot items appear only for two or more targets outside the special layout. Item 1000+i
        // is enabled while fxPage equals i, so targets A and B give ids 1000 and 1001.
        if (targets.size() > 1 && !rackView.currentLayout.usesSpecialLayout()) {
            for (int i = 0; i < targets.size(); i++) {
                menu.addItem(1000 + i, targets.get(i).getName(), PathPrefix.PREFIX, 0)
                        .enabledBinding = new IntMatchBinding(fxPage, i);
            }
        }

        MenuItem utility = menu.addGroup("Utility", "folder", 0);
        // With several targets, Copy (one slot) and Copy All are separate. With at most one
        // target, id 48 is labelled Copy and copies the whole module.
        if (targets.size() > 1) {
            MenuItems.addCopy(utility);
            utility.addItem(48, "Copy All", "copy", 2);
            MenuItems.addPaste(utility);
        } else {
            utility.addItem(48, "Copy", "copy", 2);
            MenuItems.addPaste(utility);
        }
    }

    /**
     * Handles slot selection, reset and copy/paste actions.
     */
    @Override
    public boolean onMenuItem(int id, Actor t) {
        // Slot ids decode back to indices, so 1001 sets fxPage to 1. This is checked before
        // getRack is called.
        if (id >= 1000) {
            fxPage.setValue(id - 1000, this);
            return true;
        }
        Module<?> activeRack = getRack();
        if (id == 17) {
            confirmReset();
            return true;
        }
        if (id == 47) {
            // In the special layout the user picks the slot in a popup; otherwise the current
            // fxPage is stored. With no targets, -1 is stored, meaning the whole module, the same
            // as id 48.
            List<Propagator> links = activeRack.getTargets();
            if (!links.isEmpty()) {
                if (rackView.currentLayout.usesSpecialLayout()) {
                    List<String> items = new ArrayList<>();
                    for (Propagator link : links) {
                        items.add("Slot " + link.getName());
                    }
                    OptionPopup popup = new OptionPopup(layout, "Copy FX", items.toArray(new String[0]), (index) -> fxClipboard.storeParam(activeRack, index));
                    popup.show();
                    return true;
                }
                fxClipboard.storeParam(activeRack, fxPage.getValue());
                return true;
            }
            fxClipboard.storeParam(activeRack, -1);
            return true;
        }
        if (id == 48) {
            fxClipboard.storeParam(activeRack, -1);
            return true;
        }
        if (id == 1) {
            // An empty clipboard only logs a message, and no dialog opens.
            if (!fxClipboard.hasParam()) {
                Log.log(layout, "Nothing to paste", 0);
                return true;
            }
            List<Propagator> paths = activeRack.getTargets();
            // Pastes directly when there are no targets, the layout is not special, or the
            // clipboard holds no slot. The destination is -1 if there are no targets or no slot,
            // else fxPage; for example two targets, normal layout, a copied slot and fxPage 1
            // paste to slot 1.
            if (paths.isEmpty() || !rackView.currentLayout.usesSpecialLayout() || !fxClipboard.hasSlot())
                confirmPaste(activeRack, paths.isEmpty() || !fxClipboard.hasSlot() ? -1 : fxPage.getValue());
            else {
                // In the special layout with a copied slot, the destination slot is picked from a
                // popup instead.
                List<String> items = new ArrayList<>();
                for (Propagator propagator1 : paths)
                    items.add("Slot " + propagator1.getName());
                OptionPopup popup = new OptionPopup(layout, "Copy FX", items.toArray(new String[0]),
                        (index) -> confirmPaste(activeRack, index));
                popup.show();
            }
            return true;
        }
        return false;
    }

    /**
     * "No" is the positive button and "Yes" the default. On Yes, linkTo runs on the engine
     * executor, and an interruption or timeout shows an error dialog from that task.
     */
    private void confirmPaste(Module<?> rack, int dst) {
        String msg = "Paste values of " + fxClipboard.describeParam() + " to " + ParamLinker.describe(rack, dst) + "?";
        MessageDialog dialog = new MessageDialog(layout, msg);
        dialog.setTitle("Paste FX");
        dialog.setPositiveButton("No", null);
        dialog.setDefaultButton("Yes", v -> {
            SessionManager.engine.getExecutor().submit(() -> {
                try {
                    fxClipboard.linkTo(rack, dst);
                } catch (InterruptedException | TimeoutException e) {
                    MessageDialog.createError(layout, "FX Preset", e.getMessage()).show();
                }
            });
        });
        dialog.show();
    }

    @Override
    public final void onValueChanged(Node2 controller, String path, Object newValue) {
        // Every controller change refreshes both the title and the screen.
        updateTitle();
        layout.refreshScreen();
    }

    /**
     * fxPage is read once for the message and again when Yes is pressed, so a slot change in
     * between resets the newer slot.
     */
    protected final void confirmReset() {
        Module<?> rack = getRack();
        String target = "Reset " + ParamLinker.describe(rack, fxPage.getValue()) + "?";
        MessageDialog dialog = new MessageDialog(layout, target);
        dialog.setTitle("Reset FX?");
        dialog.setPositiveButton("No", null);
        dialog.setDefaultButton("Yes", v -> rack.propagateSlot(fxPage.getValue(), this));
        dialog.show();
    }

    protected void updateTitle() {
        // Uses rackNumber from the last load, not the current rackIndex.
        layout.showMessage("Rack " + (rackNumber + 1));
        layout.showWarning(getRackTitle());
    }

    protected final String getRackTitle() {
        Module<?> rack = getRack();
        if (rack == null) return "";
        // A null bank name gives just the module's display name; otherwise it reads, for example,
        // "Delay: Main".
        String name = slot.name;
        return name == null ? rack.getDisplayName() : rack.getDisplayName() + ": " + name;
    }

    protected final Module<?> getRack() {
        // Checks the rack and index again on every call, returning null instead of throwing.
        if (mixer.effects == null) return null;
        List<Module<?>> modules = mixer.effects.modules;
        if (rackIndex >= modules.size()) return null;
        return modules.get(rackIndex);
    }

}
