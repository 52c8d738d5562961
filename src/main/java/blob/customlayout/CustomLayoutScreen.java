/*
 * Shows a saved custom layout as a live screen, using a layout id that is saved and restored under
 * the state key "lId". attach restores the id, and load resolves it through service.sidebar and
 * builds a ToolbarView only when none exists yet. unload disposes that view and clears the window
 * flag that load set. isModal intercepts leaving the screen when the layout's settings hold a
 * password, opening a text prompt whose validator navigates back only on a correct entry. Menu
 * building and action handling go through the BaseMenu session that each load creates.
 */
package blob.customlayout;

import blob.menu.BaseMenu;
import blob.factory6.BaseComponent;
import blob.controller.ScreenController;
import blob.devson.JsonObject;
import blob.textinput.TextInput;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.page.Page;
import blob.afs.ProjectScreen;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.editor3.ToolbarView;

public final class CustomLayoutScreen extends BaseComponent {

    private ToolbarView engine;
    public String layoutId;
    private Page layoutObject;
    private BaseMenu session;
    public BaseComponent returnScreen;

    public CustomLayoutScreen(DesktopScreen screenManager) {
        super(screenManager, 30);
    }

    @Override
    public void attach(JsonObject state) {
        super.attach(state);
        // The current id is the default, so a state without "lId" keeps whatever id was set before
        // attach.
        layoutId = state.getString("lId", layoutId);
    }

    @Override
    public boolean isModal() {
        // Returning true keeps the screen in place while the prompt is open; navigating away is
        // left to the validator, which does it only when checkPassword accepts the text.
        if (layoutObject != null && layoutObject.settings.hasPassword()) {
            TextInput popup = layout.game.launcher.createWindow(
                    layout,
                    "Password required",
                    "",
                    null,
                    "Ok"
            );
            popup.setMaxLength(1);
            popup.setValidator(s -> {
                if (layoutObject.settings.checkPassword(s)) {
                    layout.navigateBack();
                } else {
                    Log.log(layout, "Wrong password", 0);
                }
                return true;
            });
            popup.clear();
            return true;
        } else {
            return super.isModal();
        }
    }

    @Override
    public void load() {
        // Without an id there is nothing to show, so the screen leaves before touching history or
        // menus.
        if (layoutId == null) {
            layout.navigateBack();
            return;
        }
        // Pruning first means that reopening the same layout does not leave older entries of this
        // screen for it in the navigation history.
        removeStaleEntries();

        layout.showMessage("Custom Layout");

        session = context.session.createMenu(layout);

        // The engine lives until unload disposes it, so the lookup and construction run only on
        // the first load after creation or after an unload.
        if (engine == null) {
            layoutObject = service
                    .sidebar
                    .findLayoutById(layoutId);

            if (layoutObject == null) {
                Log.log(layout, "Layout not found", 0);
                layout.navigateBack();
                return;
            }
            layout.showWarning(layoutObject.settings.name);

            engine = new ToolbarView(layout, layoutObject);
            engine.overlay = returnScreen;
            // returnScreen is handed to the engine once and then cleared, so a later rebuild of
            // the engine does not reuse it.
            returnScreen = null;
        }

        layout.handleSelectionOf(engine);

        // Window flag 1 stays set only while the screen is loaded; unload clears it again.
        app.platform().window().addFlags(1);
    }

    private void removeStaleEntries() {
        // Drop other history entries of this screen that show the same layout
        layout.history().removeIf(entry ->
                entry.screenId == screenId
                        && layoutId.equals(entry.state.getString("lId", ""))
        );
    }

    @Override
    public void handleMenu(MenuItem menu) {
        if (engine == null) {
            return;
        }
        // The session menu is added only when the layout enables the mixer menu; actions still
        // reach the session either way.
        if (layoutObject.settings.showMixerMenu) {
            session.buildMenu(menu);
        }
    }

    @Override
    public boolean onAction(int actionId, Actor src) {
        return session.handleAction(actionId, src);
    }

    @Override
    public void unload() {
        app.platform().window().clearFlags(1);
        if (engine != null) {
            engine.dispose();
            engine = null;
        }
    }

    @Override
    public void fillState(JsonObject state) {
        super.fillState(state);
        state.putString("lId", layoutId);
    }
}
