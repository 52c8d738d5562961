/*
 * Handles a slot selection by fetching screen 100 as the presets page, storing the slot index on
 * it, running the action mapped from the panel's type code, and then switching to that page.
 */
package blob.mixerui;

import blob.mixer37.MixerBase;
import blob.registry.ParamHandler;
import blob.channelpages.ChannelPresetsPage;
import blob.screen2.ScreenManager;
import blob.screens.SlotPanel;

public final class ParameterBinder implements ParamHandler {

    @Override
    public final void handleSelection(ScreenManager host, SlotPanel panel, int slotIndex, MixerBase channel) {
        // The cast requires screen 100 to be a ChannelPresetsPage; any other screen there throws
        // ClassCastException. The slot index is stored before the action runs.
        ChannelPresetsPage page = (ChannelPresetsPage) host.getScreen(100);
        page.slotIndex = slotIndex;
        page.runMixerAction(mapCode(panel.typeId));
        host.setScreen(page);
    }

    // Translates the panel's type code into the preset page's action code; unknown codes give 0
    private static int mapCode(int code) {
        // The mapping is not monotonic: type 11 gives 16 while type 12 gives 8.
        switch (code) {
            case 8: return 63;
            case 9: return 3;
            case 10: return 4;
            case 11: return 16;
            case 12: return 8;
            case 13: return 32;
            case 14: return 2;
        }
        return 0;
    }
}
