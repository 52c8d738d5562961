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

    @Override
    public final void assign(final Control control)
    {
        control.loadActions(
            owner.config.getActionLayerChange("Ch Button-", index + 2)
                .setLabel(buttonLabels[index])
        );
        final MidiLabelRef ml = owner.config.loadChannelSlot(owner.name, owner.registry.resolveName(""), 1);
        ml.setTextMode(4);
        control.loadActions(owner.config.attachLabel(
            owner.config.getActionLayerChange("", index)
                .setLabel(faderLabels[index]),
            ml
        ));
        control.loadActions(
            owner.config.getSelectCh(index).setColumn(0x5)
        );
        control.loadActions(
            owner.config.getLayerChannelOn(index).setColumn(0x0).setLabel(
                buttonLabels[1]
            )
        );
        control.loadActions(
            owner.config.getLayerChannelOff(index).setColumn(0x4)
        );

        control.loadActions(
            owner.config.getSendsOnFader(index)
        );
        final LayerList<blob.control4.Control> controls = control.getSlots().get(0).controls;
        for (int i = 0; i < controls.size(); i++) {
            controls.get(i).enabled.set(i == 2, this);
        }
    }
}
