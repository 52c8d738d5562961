package blob.dynamics5;

import blob.mixer14.Block;
import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Equalizer;
import blob.mixer13.SourceChannel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Side-chain tap with a selectable tap point and a source that is either
 * the own track or one of the tracks of the target channel groups.
 */
public final class TapRoutingStrip extends SourceChannel {

    private Model<Integer> tapModel;
    final MixerBase<?> routeLookup;
    final Track bus;
    Block[] targets;

    /**
     * @param sourceEnds curve function of the strip
     * @param command the own track
     * @param interp mixer used to look up the tracks of the target groups
     */
    TapRoutingStrip(final CurveFunction sourceEnds, final Track command,
            final MixerBase<?> interp) {
        super(sourceEnds);
        this.bus = command;
        this.routeLookup = interp;
    }

    /** Copies source, tap and targets; the copy gets an equalizer without bands. */
    public final TapRoutingStrip copy() {
        // The copy shares targets and the route lookup mixer; its equalizer is empty, so the
        // source's filter band is not carried over.
        final TapRoutingStrip newSlot = new TapRoutingStrip(host, bus, routeLookup);
        newSlot.setSource(getSource());
        newSlot.setTap(getTap());
        newSlot.targets = targets;
        final Equalizer proc = new Equalizer();
        proc.setBands(new Band[0]);
        newSlot.setFilterChain(proc);
        return newSlot;
    }

    @Override
    public final Model<Integer> getTap() {
        return tapModel;
    }

    @Override
    public final void setTap(final Model<Integer> outputChannel) {
        super.setTap(outputChannel);
        // The tap is kept here as well, so getTap returns exactly the model passed in.
        tapModel = outputChannel;
    }

    @Override
    public final int getOrder(final Band filter, final int orderIndex) {
        return 15;
    }

    /**
     * Returns -15 for bus 0, otherwise the inherited value.
     */
    @Override
    public final float getDelta(final int bus, final int type) {
        // Only bus 0 gets the fixed -15; every other bus uses the inherited value.
        if (bus == 0) {
            return -15f;
        }
        return super.getDelta(bus, type);
    }

    /**
     * Lists the own track as "Self" followed by every track of the target
     * groups, numbered in that order.
     */
    @Override
    public final Holder<MixerControl>[] getSourceOptions() {
        final List<Holder<?>> result = new ArrayList<>();
        int index = 0;
        // "Self" is always index 0; the tracks of the target groups follow in group order. The
        // list must follow the same order as the names from TapStripBuilder.sourceOptionNames.
        result.add(Holder.of(new MixerControl.ChannelControl(bus, "Self"), index++));
        // targets must be set before this is called, or iterating it fails.
        for (final Block p : targets) {
            for (final Track t : routeLookup.channelsInBlock(p)) {
                result.add(Holder.of(t, index++));
            }
        }

        return result.toArray(new Holder[0]);
    }

}
