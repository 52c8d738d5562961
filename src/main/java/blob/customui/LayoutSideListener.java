package blob.customui;

import blob.cell.ControlList;

/**
 * Told which side of a layout (its item list for the current orientation) the layout canvas has
 * just loaded, so the editor can keep the active side and its status text current.
 */
public interface LayoutSideListener {
    void onSideChanged(ControlList side);
}
