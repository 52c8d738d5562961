/*
 * Plugin entry point that binds the adapter to a SonicviewDevice and, for a given desktop screen,
 * hands back a LiteModuleFactory as its module registry.
 */
package blob.liteentry;

import blob.adapter3.Adapter;
import blob.litemodules.LiteModuleFactory;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.sonicview.SonicviewDevice;

public final class LitePluginEntry extends Adapter {

    public LitePluginEntry() {

        super(new SonicviewDevice());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen desktopScreen) {

        return new LiteModuleFactory(desktopScreen);
    }
}
