/*
 * Builds the right-click menu for a selected layout item; each entry carries a numeric action
 * code. A non-null otherFrame means more than one frame is selected, which switches Edit off and
 * offers Group instead of Ungroup.
 */
package blob.page;

import blob.atlas.PathPrefix;
import blob.cell.Cell;
import blob.menu3.MenuItem;
import blob.selection2.ResizableFrame;

public final class LayoutMenus {
    public static MenuItem buildContextMenu(final ResizableFrame frame, final ResizableFrame otherFrame, final LayoutManager layoutManager) {
        final Cell item = frame.model;
        // Only a single selection whose definition is "group" counts as a group.
        final boolean isGroup = otherFrame == null && item.definition.first.equals("group");
        final MenuItem menu = new MenuItem();
        final MenuItem uiGroup = menu.addGroup("UI", PathPrefix.PREFIX, 0);
        if (otherFrame == null && !isGroup) {
            uiGroup.addItem(3, "Edit", "gear", 0);
        }
        uiGroup.addItem(1, "Copy", "copy", 0);
        // Paste appears only while the clipboard holds copied cells.
        if (layoutManager.getLayouts() != null) {
            uiGroup.addItem(2, "Paste", "paste", 0);
        }
        uiGroup.addItem(2, "Duplicate", "copy", 2);
        if (isGroup) {
            uiGroup.addItem(5, "Ungroup", "link", 0);
        }
        else if (otherFrame != null) {
            uiGroup.addItem(12, "Group", "link", 0);
        }
        // Lock or Unlock follows the first frame's model alone.
        if (frame.model.locked) {
            uiGroup.addItem(7, "Unlock", "unlocked", 2);
        }
        else {
            uiGroup.addItem(6, "Lock", "lock", 2);
        }
        uiGroup.addItem(4, "Delete", "trash", 0);
        final MenuItem orderingGroup = menu.addGroup("Ordering", PathPrefix.PREFIX, 0);
        orderingGroup.addItem(8, "To foreground", PathPrefix.PREFIX, 0);
        orderingGroup.addItem(9, "To background", PathPrefix.PREFIX, 0);
        return menu;
    }
}
