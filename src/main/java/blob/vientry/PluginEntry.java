/*
 * Plugin entry point that builds its chain factory around a ViPlugin and returns a vimodules
 * ModuleFactory as the module registry for a given desktop screen.
 */
package blob.vientry;

import blob.vimodules.ModuleFactory;
import blob.registry.ModuleRegistry;
import blob.basechain.BaseChainFactory;
import blob.screen.DesktopScreen;
import blob.vi.ViPlugin;

public final class PluginEntry extends BaseChainFactory {

    public PluginEntry() {

        super(new ViPlugin());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen desktopScreen) {

        return new ModuleFactory(desktopScreen);
    }
}
