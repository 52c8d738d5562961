/*
 * Shows the mixer's effect racks as a selectable list and opens the controls for a rack when one
 * is clicked. The fxPage model holds the highlighted list page. It is restored from and saved
 * under key "c", can be set by setKeys, and is handed to the list view in load. load builds a
 * codec from the mixer transport and a strip bound to the mixer, this listener and fxPage; unload
 * flushes the codec and disposes the strip. The menu adds one Preset entry, id 2, which opens an
 * FxPresetScreen dialog.
 */
package blob.rack;

import blob.adapter2.DataAdapter;
import blob.controller.ScreenController;
import blob.scene5.Actor;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.menu3.MenuItem;
import blob.mixer10.ListLayout;
import blob.mixer32.ChannelListener;
import blob.model3.Model;
import blob.screen.DesktopScreen;
import blob.theme4.FxPresetScreen;
import blob.ui.ClickListener;

import java.io.IOException;

public class RackOverviewPage extends BaseComponent implements ClickListener {

    private ListLayout overviewView;
    private ChannelListener overviewModel;
    /**
     * Starts at 0, and the list view reads and writes it once load binds it.
     */
    private final Model<Integer> fxPage = DataAdapter.of(0);

    public RackOverviewPage(DesktopScreen screen) {
        super(screen, 25);
    }

    /**
     * Restores the selected rack list page.
     */
    @Override
    public void attach(JsonObject in) {
        // A missing key resets the page to 0 rather than keeping the current value.
        fxPage.setValue(in.getInt("c", 0), null);
    }

    /**
     * Sets the selected rack from the arguments.
     */
    @Override
    public void setKeys(int... args) {
        // With no arguments the current selection is left unchanged.
        if (args.length == 0) return;
        fxPage.setValue(args[0], null);
    }

    /**
     * Creates the overview model and selectable rack list.
     */
    @Override
    public void load() {
        layout.showMessage("Effect Racks");
        layout.showWarning("Overview");
        overviewModel = mixer.getTransport().createCodec();
        overviewModel.onIdle();
        overviewView = context.session.createStrip(layout);
        overviewView.bindSource(mixer, this, fxPage);
        layout.handleSelectionOf(overviewView);
    }

    @Override
    public void unload() {
        // Both checks let unload run even if load never ran or stopped early.
        if (overviewModel != null) {
            overviewModel.onFlush();
        }
        if (overviewView != null) {
            overviewView.dispose();
            overviewView = null;
        }
    }

    /**
     * Persists the highlighted rack.
     */
    @Override
    public void fillState(JsonObject out) {
        out.putInt("c", fxPage.getValue());
    }

    /**
     * Opens the selected rack controls.
     */
    @Override
    public void onClick(int index) {
        // Screen 26 is cast to RackPage. The index is stored before setScreen because
        // RackPage.load reads rackIndex to choose and validate the rack.
        RackPage page = (RackPage) layout.getScreen(26);
        page.setRackIndex(index);
        layout.setScreen(page);
    }

    /**
     * Adds the FX preset option.
     */
    @Override
    public void handleMenu(MenuItem menu) {
        menu.addItem(2, "Preset", "folder", 0);
    }

    /**
     * Opens the preset browser dialog.
     */
    @Override
    public boolean onMenuItem(int id, Actor t) {
        if (id == 2) {
            // If building the preset options throws IOException, no dialog opens, but the item
            // still counts as handled.
            try {
                FxPresetScreen.FxPresetOption presets = new FxPresetScreen.FxPresetOption(service, mixer);
                FxPresetScreen dialog = new FxPresetScreen(layout, mixer, presets);
                dialog.show();
            } catch (IOException ignored) {
            }
            return true;
        }
        return false;
    }

}
