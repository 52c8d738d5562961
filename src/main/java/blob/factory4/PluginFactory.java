package blob.factory4;

import blob.adapter3.Adapter;
import blob.registry.ModuleRegistry;
import blob.hd.HdDescriptor;
import blob.layout.ParameterController;
import blob.screen.DesktopScreen;

/**
 * Adapter for the {@link HdDescriptor} that creates a {@link ParameterController}
 * for each desktop screen.
 */
public final class PluginFactory extends Adapter {
    public PluginFactory() {
        super(new HdDescriptor());
    }

    /**
     * Each desktop screen gets its own new controller; no instance is shared between screens.
     */
    @Override public final ModuleRegistry createNode(DesktopScreen screen) {
        return new ParameterController(screen);
    }
}
