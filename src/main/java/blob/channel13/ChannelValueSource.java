/*
 * Produces the MicInput for one track: when the first group of the track's first sink is bound to
 * a headamp, it returns that headamp from the module's list, otherwise a fallback chosen by mode.
 * The binding is captured once in the constructor, but createValue reads its two index values on
 * every call, so index changes show up without rebuilding this object. unbind and clearCache add
 * and remove this object as a listener on those same two indexes.
 */
package blob.channel13;

import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.routing17.Routable;
import blob.track.Track;
import blob.dmixmodule.MixModule;

public final class ChannelValueSource extends ItemSource
{
    private Routable valueBinding = null;

    private final int mode;

    public ChannelValueSource(Track config, MixModule channels, int mode)
    {
        this.config = config;
        this.channels = channels;
        this.mode = mode;

        SignalGroupSink[] sinks = config.config.sources;

        // With no sinks the binding stays null, and every later createValue takes the fallback
        // path.
        if(sinks.length == 0) return;

        valueBinding = sinks[0].getFirstGroup();
    }

    @Override
    public final MicInput createValue()
    {
        if(valueBinding == null) {
            // Mode 0 builds a value from the track's preamp trim; any other mode yields
            // MicInput.DEFAULT.
            return mode == 0? defaultValue(): MicInput.DEFAULT;
        }

        int type = (int) valueBinding.getSecondaryIndex().getValue();

        // Only support headamp bindings
        if(type != 1) {
            return mode == 0? defaultValue(): MicInput.DEFAULT;
        }

        int number = (int) valueBinding.getPrimaryIndex().getValue();

        // An out-of-range number returns DEFAULT whatever the mode, unlike the unbound case.
        if(number < 0 || number >= channels.headamps.size()) return MicInput.DEFAULT;

        return channels.headamps.get(number);
    }

    private MicInput defaultValue()
    {
        PreFilter firstGroup = config.preamp;

        if(firstGroup == null) return MicInput.DEFAULT;

        // Only the trim is carried over; the second argument is null.
        return new MicInput(firstGroup.trim, null);
    }

    private final Track config;

    private final MixerBase<?> channels;

    @Override
    public final void unbind()
    {
        if(valueBinding == null) return;

        valueBinding.getPrimaryIndex().addListener(this);
        valueBinding.getSecondaryIndex().addListener(this);
    }

    @Override
    public final void clearCache()
    {
        super.clearCache();

        if(valueBinding == null) return;

        valueBinding.getPrimaryIndex().removeListener(this);
        valueBinding.getSecondaryIndex().removeListener(this);
    }
}
