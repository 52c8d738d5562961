/*
 * Keeps one insert slot (chosen by offset) of a block of channel strips in step with a device
 * buffer. parse reads one codec entry per strip and writes group and index into the insert's
 * routing models. A change to any watched primary index triggers refresh, which re-encodes the
 * whole block and commits it through the ParamDispatcher. WideRouter lays one buffer over inputs,
 * FX returns and mixes instead of a single block.
 */
package blob.fs;

import blob.common.Pair;
import blob.showfile.ByteStream;
import blob.mixer14.Channel;
import blob.fj.AvantisConfig;
import blob.chain3.AbstractChainEffect;
import blob.layout3.ChannelLayout;
import blob.mixer17.MixerBase;
import blob.mixer13.InsertSlot;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.routing.base.BaseRouteSlot;
import blob.routing17.Routable;
import blob.track.Track;

import java.util.List;

public class Router implements ParamDispatcher.Parser, ParamDispatcher.RoutingHook {
    final Channel slotsRoot;
    final MixerBase<? extends ChannelLayout> channels;
    final RoutingBase context;
    private final int offset;
    protected final ParamDispatcher router;

    public Router(Channel slots, int offset, BaseRouteSlot items, int dataId, EventRouter router, AbstractChainEffect channels, RoutingBase context) {
        // The public constructor sizes the buffer at one entry per slot in the block.
        this(slots, offset, items, dataId, router, channels, context, slots.length);
    }

    protected Router(Channel slots, int offset, BaseRouteSlot items, int dataId, EventRouter router, AbstractChainEffect channels, RoutingBase context, int offsetmultiplier) {
        this.offset = offset;
        this.channels = channels;
        this.slotsRoot = slots;
        this.context = context;
        // With a non-positive dataId no buffer, dispatcher or listeners are created, and router
        // stays null.
        if (dataId <= 0) {
            this.router = null;
        } else {
            SizedBuffer buffer = new SizedBuffer(router, items.labelFor(dataId), offsetmultiplier * context.createParams().getSize());
            router.addHandler(buffer);
            this.router = new ParamDispatcher(buffer, 0, this, this, true, context.createParams());
            // A listener is attached to the primary index of the insert at offset on every channel
            // in the block.
            List<Track> all = channels.channelsInBlock(slots);
            for (Track channel : all) {
                InsertSlot targetSlot = channel.getInserts()[offset];
                targetSlot.processor.getPrimaryIndex().addListener(new ChangeListener(channel, targetSlot));
            }
        }
    }

    @Override
    public void parse(ParamDispatcher router, byte[] buffer, Codec params) {
        ByteStream stream = new ByteStream(buffer);

        // Entries are read in the same order as the strips, from slotsRoot.start for
        // slotsRoot.length strips.
        for(int i = this.slotsRoot.start; i < this.slotsRoot.start + this.slotsRoot.length; ++i) {
            Pair position = params.read(stream);
            this.writeChannel((Integer)position.first, (Integer)position.second, this.channels.channels[i]);
        }

    }

    final void writeChannel(int group, int value, Track strip) {
        InsertSlot slot = this.slotOf(strip);
        // Strips with no insert at this offset are skipped and leave their models unchanged.
        if (slot == null) return;
        Routable target = slot.processor;
        Model groupModel = target.getSecondaryIndex();
        Model valueModel = target.getPrimaryIndex();
        // Group is set before value.
        groupModel.setValue(group, null);
        valueModel.setValue(value, null);
    }

    private InsertSlot slotOf(Track strip) {
        return strip.getInserts()[this.offset];
    }

    protected void refresh() {
        ByteStream output = router.newBuffer();

        for(int i = slotsRoot.start; i < slotsRoot.start + slotsRoot.length; ++i) {
            writeSlot(channels.channels[i], output);
        }

        router.commit(output);
    }

    protected final void writeSlot(Track strip, ByteStream output) {
        // Disabled strips and strips with no insert add no entry.
        if (!strip.isEnabled()) return;
        InsertSlot insert = slotOf(strip);
        if (insert == null) return;
        Routable target = insert.processor;
        router.options.writeValue(output, target);
        // Stereo blocks, or strips whose route is off, write a single entry.
        if (slotsRoot.stereo || !strip.route.enabled ) return;
        // For mono strips the second entry repeats the pair when the group is the None group.
        // Otherwise it points at the next index, so group 3 index 10 is followed by (3, 11).
        if (target.getSecondaryIndex().getValue() == context.config.getNoneGroupId()) {
            router.options.writeValue(output, target);
        } else {
            router.options.write(output, target.getSecondaryIndex().getValue(), target.getPrimaryIndex().getValue() + 1);
        }
    }

    final class ChangeListener implements DataListener {
        final InsertSlot slot;
        final Track channel;

        ChangeListener(Track channel, InsertSlot slot) {
            this.channel = channel;
            this.slot = slot;
        }

        private void notifyChange(Object old) {
            // A null old value skips the refresh. Any other change rewrites the whole block.
            if (old == null) return;
            refresh();
        }

        @Override
        public final void dataChanged(Object key, Object old) {
            Integer keyInt = (Integer) key;
            notifyChange(old);
        }
    }

    public static final class WideRouter extends Router {

        public WideRouter(Channel slots, BaseRouteSlot items, int dataId, EventRouter router, AbstractChainEffect channels, RoutingBase context) {
            // The buffer size counts one entry per FX return plus two per input and two per mix,
            // all times codec size.
            super(slots, 0, items, dataId, router, channels, context, ((AvantisConfig) channels.model).fxReturnType.length + (((AvantisConfig) channels.model).inputType.length << 1) + (((AvantisConfig) channels.model).mixType.length << 1));
        }

        @Override
        protected final void refresh() {
            // Writes inputs, then FX returns, then mixes, using the same per-strip rules as
            // writeSlot.
            ByteStream output = router.newBuffer();
            Channel inputs = channels.model.inputType;
            Channel fxs = channels.model.fxReturnType;
            Channel aux = channels.model.mixType;

            int i;
            for (i = 0; i < inputs.length; i++) {
                writeSlot(channels.channels[i + inputs.start], output);
            }
            for (i = 0; i < fxs.length; i++) {
                writeSlot(channels.channels[i + fxs.start], output);
            }
            for (i = 0; i < aux.length; i++) {
                writeSlot(channels.channels[i + aux.start], output);
            }
            router.commit(output);
        }

        @Override
        public final void parse(ParamDispatcher router, byte[] buffer, Codec params) {
            ByteStream stream = new ByteStream(buffer);
            Pair position;
            Channel inputs = channels.model.inputType;
            Channel fxs = channels.model.fxReturnType;

            int i;
            // Each input entry is read and then followed by a skip. FX return entries are read one
            // after another, and no mix entries are read.
            for (i = 0; i < inputs.length; i++) {
                position = params.read(stream);
                writeChannel((Integer) position.first, (Integer) position.second, channels.channels[i + inputs.start]);
                stream.skipRead(3); // skip 3 bytes after each input entry
            }
            for (i = 0; i < fxs.length; i++) {
                position = params.read(stream);
                writeChannel((Integer) position.first, (Integer) position.second, channels.channels[i + fxs.start]);
            }
        }
    }
}
