/*
 * Builds an EffectsState whose output route key is updated from a two-value block decoded out of a
 * registered buffer, together with one strip that holds a boolean toggle per send.
 * buildEffectsState creates the state and calls attachState, which wires a dispatcher so incoming
 * blocks reach the state's parse method. It then creates one toggle per send, in the order
 * getSends returns them. Each toggle's label comes from config, using the track's offset inside
 * its owning block.
 */
package blob.channels4;

import blob.adapter2.DataAdapter;
import blob.showfile.ByteStream;
import blob.fs.Codec;
import blob.fs.ParamDispatcher;
import blob.fs.RoutingBase;
import blob.fs.SizedBuffer;
import blob.chain3.AbstractChainEffect;
import blob.layout3.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.mixer13.ChannelBase;
import blob.mixer33.ChannelBank;
import blob.mixer33.TalkbackChannel;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.binding3.MaxFloatProperty;
import blob.routing17.RouteKey;
import blob.controls3.MixerControl;
import blob.routing.base.BaseRouteSlot;
import blob.merge.LinkedSource;
import blob.track.Track;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that handles the creation of channel items
 *
 */
public class EffectsFactory extends ChannelBase<ChannelBank, AbstractChainEffect<?>> {
    /**
     * Source of the labels for the dispatcher buffer and for every toggle parameter this factory
     * creates.
     */
    protected final BaseRouteSlot config;

    public EffectsFactory(AbstractChainEffect<?> effect, BaseRouteSlot config) {
        super(effect);
        this.config = config;
    }

    public static class EffectsState extends TalkbackChannel implements ParamDispatcher.Parser, ParamDispatcher.RoutingHook {
        protected final MixerBase<?> host;
        /**
         * Both models start at 0 and are handed to outputBus at construction; parse later updates
         * them in place and never replaces the key.
         */
        private final Model<Integer> bankIndex = DataAdapter.of(0);
        private final Model<Integer> bankSize = DataAdapter.of(0);
        private final RouteKey outputBus;

        public EffectsState(MixerBase<?> host) {
            this.host = host;
            outputBus = new RouteKey(bankIndex, bankSize, "");
        }

        @Override
        public final LinkedSource getAux() {
            // A new LinkedSource is created on every call, but each one pairs the host with the
            // same outputBus.
            return new LinkedSource(host, outputBus);
        }

        @Override
        public void parse(ParamDispatcher params, byte[] block, Codec decoder) {
            // The decoded pair must hold Integers, with the size first and the address second; any
            // other element type fails the casts with ClassCastException.
            Pair data = decoder.read(new ByteStream(block));
            int size = (Integer) data.first;
            int address = (Integer) data.second;
            bankSize.setValue(size, null);
            bankIndex.setValue(address, null);
        }
    }

    /**
     * The buffer is labelled from config's offset and registered with the registry. The dispatcher
     * reads it from position 0, and the same state object serves as both its parser and its
     * routing hook, so decoded blocks come back into parse.
     */
    protected final void attachState(EffectsState routing) {
        // context must be an AbstractChainEffect, and its linker must be a RoutingBase, or these
        // casts throw.
        RoutingBase target = (RoutingBase) ((AbstractChainEffect) context).createLinker();
        SizedBuffer buffer = new SizedBuffer(registry, config.labelFor(config.getOffset()), 3);
        registry.addHandler(buffer);
        ParamDispatcher reader = new ParamDispatcher(buffer, 0,
                routing, routing, false, target.createParams());
        // The dispatcher is committed against outputBus, the same key whose models parse updates.
        reader.commit(routing.outputBus);
    }

    /**
     * Creates the effects state together with its send strip.
     */
    public EffectsState buildEffectsState() {
        // The state is attached first, so its dispatcher exists before the strip is put together.
        EffectsState state = new EffectsState(context);
        attachState(state);

        EffectSource effectSource = new EffectSource(context);
        List sources = new ArrayList<>();
        for (MixerControl control : effectSource.getSends()) {
            // Every send must be a Track or the cast throws. offs is the track's position inside
            // its owning block: a route index of 12 in a block that starts at 8 gives offset 4.
            Track ch = (Track) control;
            int offs = ch.route.index - ch.route.owner.start;
            // One toggle per send, all starting false, added in the same order as getSends.
            sources.add(boolParam(config.labelFor(config.getWidthFor(ch.route.owner, offs)), false));
        }
        effectSource.routeAll(sources);
        // One further toggle, labelled from the width at 0, is bound as the strip's own toggle and
        // is separate from the per-send list.
        effectSource.bindToggle(boolParam(config.labelFor(config.getWidthAt(0)), false));
        // The state ends up with exactly one strip, this effect source.
        state.setStrips(new ChannelBank.Strip[]{effectSource});
        return state;
    }

    public static final class EffectSource extends DataModelNode implements ChannelBank.Strip {
        /**
         * This field uses the blob.mixer17 MixerBase type, not the blob.mixer37 type that
         * EffectsState holds.
         */
        private final blob.mixer17.MixerBase<?> source;

        public EffectSource(blob.mixer17.MixerBase<?> source) {
            this.source = source;
        }


        @Override
        public final MaxFloatProperty getOutput() {
            // This strip has no output property, so callers always receive null.
            return null;
        }

        /**
         * Send order is fixed: groups, auxes, matrices, FX sends and mains, each mono then stereo,
         * then sides (the outputs the talkback table places). Item lists built from this depend on
         * that order.
         */
        @Override
        public final List<MixerControl> getSends() {
            // Each block's channels are appended whole. An empty block adds nothing and moves
            // every later send one place forward, which shifts the toggle labels built from this
            // list.
            List<MixerControl> y = new ArrayList<>();
            y.addAll(source.channelsInBlock(source.model.groupType));
            y.addAll(source.channelsInBlock(source.model.stGroup));
            y.addAll(source.channelsInBlock(source.model.mixType));
            y.addAll(source.channelsInBlock(source.model.stMix));
            y.addAll(source.channelsInBlock(source.model.matrixType));
            y.addAll(source.channelsInBlock(source.model.stMatrix));
            y.addAll(source.channelsInBlock(source.model.fxSendType));
            y.addAll(source.channelsInBlock(source.model.stFxSend));
            y.addAll(source.channelsInBlock(source.model.mainType));
            y.addAll(source.channelsInBlock(source.model.stMain));
            y.addAll(source.channelsInBlock(source.model.sides));
            return y;
        }
    }
}
