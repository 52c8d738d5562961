/*
 * Opens the editor for one custom UI item, found by its uuid in service.listeners. The uuid comes
 * from the constructor and is replaced on attach by the "uiUuid" state entry. load passes the
 * found Cell to an ActionPage that is created once and disposed on unload.
 */
package blob.customlayout;

import blob.align.ActionPage;
import blob.factory6.BaseComponent;
import blob.node2.ControlNode;
import blob.cell.Cell;
import blob.devson.JsonObject;
import blob.log3.Log;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;

public final class CustomUiScreen extends BaseComponent {

    private String uiUuid;
    private ActionPage editor;

    public CustomUiScreen(DesktopScreen screenManager, String uiUuid) {
        super(screenManager, 33);
        this.uiUuid = uiUuid;
    }

    @Override
    public void attach(JsonObject state) {
        uiUuid = state.getString("uiUuid", uiUuid);
    }

    @Override
    public void load() {
        layout.showMessage("Custom UI");
        layout.showWarning("Edit");

        final ControlNode node
                = service.listeners.find(uiUuid);

        // instanceof is also false for null, so a missing uuid and a node that is not a Cell both
        // log and leave.
        if (!(node instanceof Cell)) {
            Log.log(layout, "UI item not found", 0);
            layout.navigateBack();
            return;
        }
        final Cell item =
                (Cell) node;

        if (editor == null) {
            editor = new ActionPage.ActionsPage(layout);
        }
        editor.onSelected(item);
        layout.handleSelectionOf(editor);
    }

    @Override
    public void unload() {
        if (editor != null) {
            editor.dispose();
            editor = null;
        }
    }

    @Override
    public void fillState(JsonObject state) {
        state.putString("uiUuid", uiUuid);
    }
}
