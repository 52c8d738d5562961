/*
 * Makes a channel-name text readout for channel index: it sets the label template "[chname]" and
 * adds the channel-on action for that index to the first slot. The control must be a TextReadout,
 * or the cast fails.
 */
package blob.aae;

import blob.control3.Control;
import blob.surface.ControlBinding;
import blob.colorpanel.TextReadout;

final class ChannelNameInit extends ControlBinding.IndexedAssignable
{
    final ControlBinding owner;

    ChannelNameInit(final ControlBinding owner, final int index)
    {
        super(index);

        this.owner = owner;
    }

    @Override
    public final void assign(final Control control)
    {
        final TextReadout ctrl = (TextReadout) control;
        ctrl.label = "[chname]";
        ctrl.dispatchToFirstSlot(owner.config.getLayerChannelOn(index));
    }
}
