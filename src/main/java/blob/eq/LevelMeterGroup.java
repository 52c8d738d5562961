/*
 * Builds a modulator group for the channel block. It has one float level per level slot of the
 * channel set and a single enable switch, all labelled from the flat spec and registered with the
 * processor's lookup.
 */
package blob.eq;

import blob.base2.NotBinding;
import blob.mixer20.ModulatorGroup;
import blob.model3.Model;
import blob.prim.FlatKind;
import blob.processors2.DynamicsProcessor;
import java.util.ArrayList;
import java.util.List;

public final class LevelMeterGroup extends ModulatorGroup {

    public LevelMeterGroup(DynamicsProcessor builder, FlatKind descriptionSpec) {
        // The channel block's bands, one for each level slot.
        super(CHANNEL_BLOCK);
        var paramFactory = builder.channelSet.adapterFactory;
        var dispatcher = builder.lookup;
        // The switch defaults to true, and setEnabled receives it through NotBinding rather than
        // directly.
        Model<Boolean> switchEnab = paramFactory.forBoolean(descriptionSpec.labelFor(descriptionSpec.enabledCode()), true);
        dispatcher.addHandler(switchEnab);
        setEnabled(new NotBinding(switchEnab));
        //Slots
        List<Model<Float>> slots = new ArrayList<>();
        // The slot count comes from levelSlotCount(). For example, 3 slots give offsets 0, 1 and 2
        // on levelScale, each defaulting to 0.
        for (int i = 0; i < builder.channelSet.levelSlotCount(); i++) {
            var slot = paramFactory.forFloat(descriptionSpec.labelFor(descriptionSpec.getFlatOffset(i)), 0F, builder.clock.levelScale);
            slots.add(slot);
            dispatcher.addHandler(slot);
        }
        setLevels(slots);
        // This is called last, after the enable binding and the level list are set.
        applyTo(null);
    }
}
