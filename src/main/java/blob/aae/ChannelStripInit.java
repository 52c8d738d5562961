/*
 * Fills a channel-strip control for one channel index with six actions: channel, current channel
 * and layer-label actions, each with its own column, plus gate, EQ and compressor parameter layers
 * taken from the shared arrays at index. Afterwards only the first layer of the first sub-node
 * stays enabled.
 */
package blob.aae;

import blob.slots4.LayerList;
import blob.control3.Control;
import blob.surface.ControlBinding;

final class ChannelStripInit extends ControlBinding.IndexedAssignable
{
    final ControlBinding owner;
    final String[] gateFx;
    final String[] eqFx;
    final String[] compFx;

    ChannelStripInit(
        final ControlBinding owner, final int index,
        final String[] gateFx, final String[] eqFx, final String[] compFx)
    {
        super(index);

        this.owner = owner;
        this.gateFx = gateFx;
        this.eqFx = eqFx;
        this.compFx = compFx;
    }

    @Override
    public final void assign(final Control control)
    {
        control.dispatchToFirstSlot(
            owner.config.getLayerChannel(index).setColumn(0x5)
        );
        control.dispatchToFirstSlot(
            owner.config.getCurrentLayerChannel(index).setColumn(0xC)
        );
        control.dispatchToFirstSlot(
            owner.config.getLayerLabel(index).setColumn(0)
        );

        // The three arrays are read at the channel index, so each channel gets one gate, one EQ
        // and one compressor path. Some entries are null in ChannelSurface.
        control.dispatchToFirstSlot(owner.config.loadActionLayer(gateFx[index], 1));
        control.dispatchToFirstSlot(owner.config.loadActionLayer(eqFx[index], 2));
        control.dispatchToFirstSlot(owner.config.loadActionLayer(compFx[index], 4));

        // Starts at 1 so layer 0 keeps its enabled state; a single-layer list disables nothing.
        final LayerList<blob.control4.Control> controls = control.getSubNodes().get(0).layers;
        for (int i = 1; i < controls.size(); i++) {
            controls.get(i).enabled.setValue(false, this);
        }
    }
}
