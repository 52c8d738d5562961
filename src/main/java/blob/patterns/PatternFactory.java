/*
 * Builds an effects state holding one Additive switch and twelve effect strips. Each strip gets
 * its own registered 64-byte store, and each of its sends is exposed as a Boolean FlagConverter
 * over a byte of that store, with stereo sends writing two adjacent bytes. The converters are
 * handed to the strip in the order its sends are listed, and each strip is also bound to its own
 * Boolean toggle parameter.
 */
package blob.patterns;

import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.channels4.EffectsFactory;
import blob.converters.ObjectToBytesConverter;
import blob.mixer14.Channel;
import blob.mixer33.ChannelBank;
import blob.device9.MixerDevice;
import blob.model3.Model;
import blob.routing.base.BaseRouteSlot;
import blob.track.Track;
import blob.controls3.MixerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the additive effect and twelve strips whose sends are flags in a per-strip byte array.
 */
public final class PatternFactory extends EffectsFactory {
    public PatternFactory(MixerDevice host, BaseRouteSlot context) {
        super(host, context);
    }

    @Override
    public final EffectsState buildEffectsState() {
        Builder builder = new Builder(context);
        attachState(builder);

        builder.setParam("ad", boolParam(config.labelFor(config.getWidth()), false)).name = "Additive";

        ChannelBank.Strip[] strips = new ChannelBank.Strip[12];
        for (int i = 0; i < 12; i++) {
            EffectSource effect = new EffectSource((blob.mixer17.MixerBase<?>) context);
            // Each strip gets a fresh 64-byte store, so every flag index computed below must stay
            // below 64, and below 63 for stereo sends since they also write the next byte.
            DataAdapter<byte[]> talkbackModel = DataAdapter.ofStore(registry, config.labelFor(config.getWidthFor(null, i)), new byte[64], new ObjectToBytesConverter());
            registry.addHandler(talkbackModel);

            List<Model<Boolean>> converter = new ArrayList<>();
            for (MixerControl input : effect.getSends()) {
                // Each send must be a Track; subtracting the channel's start turns the route index
                // into a position within that channel.
                Channel channel = ((Track) input).route.owner;
                int group = config.getWidthFor(channel, ((Track) input).route.index - channel.start);  // index in talkback array
                boolean stereo = channel.stereo;
                converter.add(new FlagConverter(talkbackModel, group, stereo));
            }
            effect.routeAll(converter);

            effect.bindToggle(boolParam(config.labelFor(config.getWidthAt(i)), false));
            strips[i] = effect;
        }
        builder.setStrips(strips);

        return builder;
    }

    static final class FlagConverter extends DelegatingModel<byte[], Boolean> {  // Boolean view of one byte (two when stereo) of a byte array
        /**
         * Used as a byte offset into the source array, not a bit position.
         */
        private final int bitIndex;
        private final boolean mirror;

        public FlagConverter(DataAdapter<byte[]> param, int bitIndex, boolean mirror) {
            super(param);
            this.bitIndex = bitIndex;
            this.mirror = mirror;
        }

        private Boolean toBoolean(byte[] bytes) {
            // Any nonzero byte reads as true.
            return bytes[bitIndex] != 0;
        }

        private byte[] toBytes(Boolean bool) {
            // Writes into the array the source returns and returns that same array, so its other
            // bytes keep the values they held.
            byte[] bytes = source.getValue();
            bytes[bitIndex] = (byte) (bool ? 1 : 0);
            // For example bitIndex 6 with mirror set and true writes 1 to bytes 6 and 7.
            if (mirror) {
                bytes[bitIndex + 1] = bytes[bitIndex];
            }
            return bytes;
        }

        @Override
        public final Boolean fromSource(byte[] input) {
            return toBoolean(input);
        }

        @Override
        public final byte[] toSource(Boolean output) {
            return toBytes(output);
        }

    }

    public static final class Builder extends EffectsState {
        public Builder(MixerBase<?> mixer) {
            super(mixer);
        }
    }

}
