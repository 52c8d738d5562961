/*
 * Makes a text readout for channel index, with the label template "[value]" and a MIDI label bound
 * to names[index] in mode 0. ChannelSurface passes the fader ids as names.
 */
package blob.aae;

import blob.control3.Control;
import blob.surface.ControlBinding;
import blob.colorpanel.TextReadout;

final class ValueLabelInit extends ControlBinding.IndexedAssignable
{
    final ControlBinding owner;
    final String[] names;

    ValueLabelInit(final ControlBinding owner, final int index, final String[] names)
    {
        super(index);

        this.owner = owner;
        this.names = names;
    }

    @Override
    public final void assign(final Control control)
    {
        final TextReadout ctrl = (TextReadout) control;
        ctrl.label = "[value]";
        ctrl.dispatchToFirstSlot(owner.config.getMidiLabel(owner.name, names[index], 0));
    }
}
