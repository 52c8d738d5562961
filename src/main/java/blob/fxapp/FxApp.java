/*
 * Adapter constructed with its device object; createNode returns a new MixerStrip registry for
 * each desktop screen it receives.
 */
package blob.fxapp;

import blob.screen.DesktopScreen;
import blob.adapter3.Adapter;
import blob.fxmixer.MixerStrip;
import blob.registry.ModuleRegistry;
import blob.mackiedl.MackieDlDevice;

public final class FxApp extends Adapter {

    public FxApp() {
        super(new MackieDlDevice());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen screen) {
        return new MixerStrip(screen);
    }
}
