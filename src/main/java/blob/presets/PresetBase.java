package blob.presets;

import blob.builder.ControlBuilder;
import blob.slots4.ActionSlot;
import blob.mixservice.ServiceContext;
import blob.panel.ButtonControl;

/**
 * A custom {@link Preset} implementation.
 * Allows for custom logic when adding widget presets.
 *
 * @see PresetRegistry#getGroups()
 * @see PresetBase#createSpillButton(PresetRegistry, ServiceContext)
 */
public abstract class PresetBase implements Preset {
    final PresetRegistry registry;

    PresetBase (final PresetRegistry presetRegistry) {
        this.registry = presetRegistry;
    }

    /**
     * Create a blue "Spill" button bound to the builder's spill action
     *
     * @param registry Preset registry
     * @param app      Application instance
     * @return New button
     */
    public static ButtonControl createSpillButton (final PresetRegistry registry,
                                                   final ServiceContext app) {
        // The builder is created only to supply the spill action bound below.
        final ControlBuilder cb = new ControlBuilder(app);
        // The cast assumes the "btn" definition always builds a ButtonControl, which the
        // registry's "btn" case does.
        final ButtonControl bc = (ButtonControl) registry.newEntry
                (PresetRegistry.findDefinition("btn")).build();
        bc.styleClass = "blue";
        bc.setLabel("Spill");
        bc.getSubNodes().get(0).layers.appendLayer(cb.getSpill());
        return bc;
    }
}
