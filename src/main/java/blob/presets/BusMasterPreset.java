/*
 * Builds a channel strip cell from the "chStrip" definition and adds a dynamic channel select,
 * with its source set to 1, as a layer on the strip's first sub-node.
 */
package blob.presets;

import blob.cell.Cell;
import blob.channel3.DynamicChannelSelect;
import blob.slots4.ActionSlot;

/**
 * Channel strip preset for the bus master channel
 */
public final class BusMasterPreset extends PresetBase {
    public BusMasterPreset (final PresetRegistry presetRegistry) {
        super(presetRegistry);
    }

    @Override
    public final Cell build () {
        final Cell cell = registry.newEntry(PresetRegistry.findDefinition("chStrip")).build();
        // The cast requires the provider to resolve "dynChSelect" to a DynamicChannelSelect.
        final DynamicChannelSelect ds = (DynamicChannelSelect) registry.app.resolveSelf()
                .resolveName("dynChSelect");
        ds.source = 1;
        cell.getSubNodes().get(0).layers.appendLayer(ds);
        return cell;
    }

    @Override
    public final String getLabel () {
        return "Bus master channel";
    }
}
