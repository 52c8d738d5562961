package blob.effectshost;

import blob.adapter3.Adapter;
import blob.ahconsole.AllenHeathConsole;
import blob.gld.GldPlugin;
import blob.rack.EffectsRack;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;

/**
 * Adapter for the console of product id 4 by default, or for a given console; both build the
 * effects rack registry around the product's compressor.
 */
public class EffectsHostFactory extends Adapter {
    public EffectsHostFactory() {
        super(new GldPlugin());
    }

    public EffectsHostFactory(AllenHeathConsole console) {
        super(console);
    }

    @Override
    public ModuleRegistry createNode(DesktopScreen screen) {
        return new EffectsRack(screen, getMeterConfig());
    }
}
