/*
 * Static helpers that append fixed leaf items to a menu, each with its own group number, label and
 * key at weight 0. addResize also ties the item's enabled state to a per-screen fullscreen flag
 * through a ResizeControl.
 */
package blob.menu3;

import blob.config5.FullscreenFlags;
import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.mixservice.MixService;
import blob.util.Action;

// Menu items
public final class MenuItems {
    public static void addMuteGroups(MenuItem menu) {
        menu.addItem(3, "Mute Groups", "buttons", 0);
    }

    public static void addCopy(MenuItem menu) {
        menu.addItem(47, "Copy", "copy", 0);
    }

    public static void addPaste(MenuItem menu) {
        menu.addItem(1, "Paste", "paste", 0);
    }

    public static void addReset(MenuItem menu) {
        menu.addItem(17, "Reset", "undo", 0);
    }

    public static void addPrevious(MenuItem menu) {
        menu.addItem(12, "Previous", "back", 0);
    }

    public static void addNext(MenuItem menu) {
        menu.addItem(11, "Next", "next", 0);
    }

    public static ResizeControl addResize(MenuItem menu, int screenId, MixService mixService) {
        MenuItem resize = menu.addItem(39, "Resize", "resize", 0);
        FullscreenFlags flags = mixService.platform.userAppSettings.getProcessingSize();
        ResizeControl control = new ResizeControl(flags, screenId);
        // The item shares the control's model, so toggle also changes the item's enabledBinding
        // value.
        resize.enabledBinding = control.value;
        return control;
    }

    public static final class ResizeControl {
        private final FullscreenFlags setting;
        private final int index;
        final Model<Boolean> value;
        public Action.Action1<Boolean> listener;

        public ResizeControl(FullscreenFlags setting, int index) {
            this.setting = setting;
            this.index = index;
            value = DataAdapter.of(setting.isFullscreen(index));
        }

        /**
         * Flips the model first, passing this control as the change source. It then writes the new
         * value to the setting for this screen, then notifies listener if one is set.
         */
        public final void toggle() {
            value.setValue(!value.getValue(), this);
            setting.setFullscreen(index, value.getValue());
            if (listener != null) listener.exec(value.getValue());
        }
    }
}
