/*
 * Builds a plain button and attaches the provider's "fx" effect rack, set to rack index 0 and
 * effect index -1, to the button's "touch" action rather than to its first sub-node.
 */
package blob.presets;

import blob.cell.Cell;
import blob.channel3.EffectRack;

/**
 * Tap delay FX
 */
public final class TapDelayPreset extends PresetBase {
    public TapDelayPreset (final PresetRegistry presetRegistry) {
        super(presetRegistry);
    }

    @Override
    public final Cell build () {
        final Cell cell = registry.newEntry(PresetRegistry.findDefinition("btn")).build();
        final EffectRack fx = (EffectRack) registry.app.resolveSelf().resolveName("fx");
        fx.rackIndex = 0;
        fx.fxIndex = -1;
        cell.findAction("touch").layers.appendLayer(fx);
        return cell;
    }

    @Override
    public final String getLabel () {
        return "Tap Delay";
    }
}
