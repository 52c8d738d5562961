/*
 * Handles a slot selection by opening a PresetBrowser for the channel at the slot index, with a
 * browser index derived from the slot panel's type.
 */
package blob.mixer7;

import blob.mixer37.MixerBase;
import blob.preset.ui.PresetBrowser;
import blob.registry.ParamHandler;
import blob.screen2.ScreenManager;
import blob.screens.SlotPanel;

public class RouteHandler implements ParamHandler {
    @Override
    final public void handleSelection(ScreenManager screenManager, SlotPanel slotPanel, int slotIndex, MixerBase mixer) {
        (new PresetBrowser(screenManager, mixer.channels[slotIndex], mixer, this.toIndex(slotPanel.typeId))).show();
    }

    /**
     * Types 9, 10, 11, 12 and 40 map to 3, 4, 5, 7 and 6; every other type gives 1.
     */
    public int toIndex(int type) {
        switch(type) {
        case 9:
            return 3;
        case 10:
            return 4;
        case 11:
            return 5;
        case 12:
            return 7;
        case 40:
            return 6;
        default:
            return 1;
        }
    }
}
