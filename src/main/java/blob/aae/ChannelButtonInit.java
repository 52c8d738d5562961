/*
 * Sets up one channel button on the channel surface for channel index. It adds six actions to the
 * control's first slot: a layer change labelled from buttonLabels, a labelled layer change paired
 * with a MIDI text label, select-channel, channel on, channel off and sends-on-fader. It then
 * leaves only one of the first sub-node's layers enabled. The label arrays are shared across all
 * channels, and index selects the entry.
 */
package blob.aae;

import blob.slots4.LayerList;
import blob.control3.Control;
import blob.midi3.MidiLabelRef;
import blob.surface.ControlBinding;

final class ChannelButtonInit extends ControlBinding.IndexedAssignable
{
    final ControlBinding owner;
    final String[] buttonLabels;
    final String[] faderLabels;

    ChannelButtonInit(
        final ControlBinding owner, final int index,
        final String[] buttonLabels, final String[] faderLabels)
    {
        super(index);

        this.owner = owner;
        this.buttonLabels = buttonLabels;
        this.faderLabels = faderLabels;
    }

    /**
     * index must be within both label arrays (eight entries in ChannelSurface), or the array reads
     * throw.
     */
    @Override
    public final void assign(final Control control)
    {
        // The layer change is offset by 2 from the channel index, so channel 0 uses step 2.
        control.dispatchToFirstSlot(
            owner.config.getActionLayerChange("Ch Button-", index + 2)
                .setLabel(buttonLabels[index])
        );
        // The label reference uses text mode 4 and is attached to the second action, so it follows
        // that action.
        final MidiLabelRef ml = owner.config.getMidiLabel(owner.name, owner.registry.findUuid(""), 1);
        ml.setTextMode(4);
        control.dispatchToFirstSlot(owner.config.attachLabel(
            owner.config.getActionLayerChange("", index)
                .setLabel(faderLabels[index]),
            ml
        ));
        control.dispatchToFirstSlot(
            owner.config.getSelectCh(index).setColumn(0x5)
        );
        // Every channel's on action takes buttonLabels[1], not its own index entry.
        control.dispatchToFirstSlot(
            owner.config.getLayerChannelOn(index).setColumn(0x0).setLabel(
                buttonLabels[1]
            )
        );
        control.dispatchToFirstSlot(
            owner.config.getLayerChannelOff(index).setColumn(0x4)
        );

        control.dispatchToFirstSlot(
            owner.config.getSendsOnFader(index)
        );
        final LayerList<blob.control4.Control> controls = control.getSubNodes().get(0).layers;
        // Enables only position 2 and disables the rest. With six layers, positions 0, 1, 3, 4 and
        // 5 are switched off.
        for (int i = 0; i < controls.size(); i++) {
            controls.get(i).enabled.setValue(i == 2, this);
        }
    }
}
