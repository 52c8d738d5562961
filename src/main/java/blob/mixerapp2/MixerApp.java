/*
 * Adapter built with its mixer model; createNode supplies a StripChannel registry and createLayout
 * supplies a SendPortSection panel for the port settings, each created new on every call.
 */
package blob.mixerapp2;

import blob.screen.DesktopScreen;
import blob.adapter3.Adapter;
import blob.stripchannel.StripChannel;
import blob.strippanel.SendPortSection;
import blob.registry.ModuleRegistry;
import blob.pages4.AccessModePanel;
import blob.screen2.ScreenManager;
import blob.model5.SdQuantumModel;

public final class MixerApp extends Adapter {

    public MixerApp() {
        super(new SdQuantumModel());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen screen) {
        return new StripChannel(screen);
    }

    @Override
    public final AccessModePanel createLayout(ScreenManager screen) {
        return new SendPortSection(screen);
    }
}
