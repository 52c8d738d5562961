/*
 * Maps a module to the content layout that edits it. Each effect class gets its dedicated layout,
 * and any other module falls back to a device list panel.
 */
package blob.layout;

import blob.registry.LayoutProvider;
import blob.effects4.GraphicEqPreset;
import blob.effects4.OceanEq;
import blob.effects4.RCompModule;
import blob.effects4.UltimaMultiband;
import blob.effects4.Vss4Reverb;
import blob.filter.BandLayout;
import blob.filter.CompressorLayout;
import blob.filter.FilterLayout;
import blob.filter.ReverbPanel;
import blob.filter.SourcePanel;
import blob.mixer10.ContentLayout;
import blob.mixer10.DeviceListPanel;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

/**
 * Picks the content layout for a module by its effect type.
 */
public final class LayoutFactory implements
    LayoutProvider {
    /**
     * The instanceof checks run in this order and the first match wins. A fresh layout is built on
     * every call, and an unmatched module gets a DeviceListPanel.
     */
    @Override public final ContentLayout createLayout(final Module<?> module, final ScreenManager screenManager) {
        if (module instanceof GraphicEqPreset) {
            return new FilterLayout(screenManager);
        }
        if (module instanceof OceanEq) {
            return new BandLayout(screenManager);
        }
        if (module instanceof RCompModule) {
            return new CompressorLayout(screenManager);
        }
        if (module instanceof Vss4Reverb) {
            return new ReverbPanel(screenManager);
        }
        if (module instanceof UltimaMultiband) {
            return new SourcePanel(screenManager);
        }
        return new DeviceListPanel(screenManager);
    }
}
