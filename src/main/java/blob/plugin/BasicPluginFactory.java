/*
 * Effects host factory for one console, whose module registry is a compressor rack built from the
 * desktop screen and the inherited meter configuration.
 */
package blob.plugin;

import blob.screen.DesktopScreen;
import blob.effectshost.EffectsHostFactory;
import blob.comp.CompressorPlugin;
import blob.registry.ModuleRegistry;
import blob.ahconsole.AllenHeathConsole;

public final class BasicPluginFactory extends EffectsHostFactory {
    public BasicPluginFactory() {
        super(new AllenHeathConsole());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen desk) {
        return new CompressorPlugin(desk, getMeterConfig());
    }
}
