/*
 * Builds a plain button from the "btn" definition and adds the provider's "sendsOnFader" control,
 * with its value set to 0, as a layer on the button's first sub-node.
 */
package blob.presets;

import blob.cell.Cell;
import blob.channel3.SendsOnFaderControl;
import blob.slots4.ActionSlot;

final class SendsOnFaderPreset extends PresetBase {
    SendsOnFaderPreset (final PresetRegistry presetRegistry) {
        super(presetRegistry);
    }

    @Override
    public final Cell build () {
        final Cell cell = registry.newEntry(PresetRegistry.findDefinition("btn")).build();
        // The cast requires the provider to resolve "sendsOnFader" to a SendsOnFaderControl.
        final SendsOnFaderControl sf = (SendsOnFaderControl) registry.app.resolveSelf().resolveName("sendsOnFader");
        sf.value = 0;
        cell.getSubNodes().get(0).layers.appendLayer(sf);
        return cell;
    }

    /**
     * What to show in the preset palette
     *
     * @return Label
     */
    @Override
    public final String getLabel () {
        return "Sends on fader";
    }
}
