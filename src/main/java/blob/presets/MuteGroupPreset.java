/*
 * Builds a red button labelled "[label]" from the "btn" definition and adds the provider's
 * "mutegroup" control, with its value set to 0, as a layer on the button's first sub-node.
 * getGroups places it in the "Presets" palette group.
 */
package blob.presets;

import blob.cell.Cell;
import blob.channel3.MuteGroupControl;
import blob.slots4.ActionSlot;
import blob.panel.ButtonControl;

final class MuteGroupPreset extends PresetBase {
    MuteGroupPreset (final PresetRegistry presetRegistry) {
        super(presetRegistry);
    }

    /**
     * Creates a control element based on this preset.
     *
     * @return A new control
     */
    @Override
    public final Cell build () {
        final Cell ce = (ButtonControl) registry.newEntry(PresetRegistry.findDefinition("btn")).build();
        ((ButtonControl) ce).styleClass = "red";
        ce.setLabel("[label]");
        final MuteGroupControl mg = (MuteGroupControl) registry.app.resolveSelf().resolveName("mutegroup");
        mg.value = 0;
        ce.getSubNodes().get(0).layers.appendLayer(mg);
        return ce;
    }

    @Override
    public final String getLabel () {
        return "Mute Group";
    }
}
