/*
 * Builds a four-band equaliser editor whose band models stay in sync with packed byte parameters.
 * Each band's frequency, gain and Q models, plus a type model on the first and last band, are
 * wrapped by a ParamBinding. On any sourced change the binding encodes them into a header, and it
 * decodes incoming bytes back into them. A block store under label 4097 carries all bands
 * together, and BlockDispatcher splits it into per-band slices. A null source marks updates
 * decoded from bytes, and listeners skip them so a decode never re-encodes.
 */
package blob.modulator;

import blob.adapter2.DataAdapter;
import blob.binding.ModelBinding;
import blob.data.ByteBuffer2;
import blob.channel4.ChannelBase;
import blob.codes.HeaderCodec;
import blob.converters.ObjectToBytesConverter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.paths.EventRouter;
import blob.showfile.ByteStream;

public final class ChannelFactory
        extends AbstractModule<BandEditor, ChannelBase> {
    private final HeaderCodec params;

    public ChannelFactory(ChannelBase channel, HeaderCodec params) {
        super(channel);
        this.params = params;
    }

    public final BandEditor build() {
        BandEditor model = new BandEditor(this.factory);
        HeaderCodec params2 = this.params;
        HeaderCodec codec = this.params;
        // Label 4096 feeds a boolean model that starts false and is bound to the editor, while
        // labels 4097 and 4099 to 4102 are used further down.
        Model<Boolean> combined = boolParam(params2.labelFor(4096), false);
        model.setBinding(new ModelBinding(combined));
        BandNode[] bands = new BandNode[4];
        // bindings holds the same ParamBinding objects typed as models, so BlockDispatcher can
        // push slices into them by band index.
        Model<byte[]>[] bindings = new Model[bands.length];
        for (int index = 0; index < bands.length; ++index) {
            BandNode node = new BandNode(index, model);
            // Each band's gain, frequency and Q models start at zero on their own scales.
            Model<Float> gain = DataAdapter.ofNumber(Float.valueOf((float) 0), io.eqGain);
            node.setGain(gain);
            Model<Float> freq = DataAdapter.ofNumber(Float.valueOf((float) 0), io.freqScale);
            node.setFreq(freq);
            Model<Float> q = DataAdapter.ofNumber(Float.valueOf((float) 0), io.qValue);
            node.setQ(q);
            // Only the first and last band get a type model. Bands 1 and 2 keep a null type, which
            // ParamBinding checks and encodes as flags 0.
            if (index == 0) {
                Model<Integer> type = DataAdapter.ofNumber(Integer.valueOf(0), io.getScale("pB1Type"));
                node.setType(type);
            } else if (index + 1 == bands.length) {
                Model<Integer> type = DataAdapter.ofNumber(Integer.valueOf(0), io.getScale("pB4Type"));
                node.setType(type);
            }
            // Band indexes 0 to 3 map to labels 4099 to 4102. Each binding starts with an empty
            // byte array and attaches itself to the band's models.
            ParamBinding binding = new ParamBinding(this.registry, this.params.labelFor(index + 4099), new byte[0], node);
            this.registry.dispatch(binding, 1);
            bindings[index] = binding;
            bands[index] = node;
        }
        model.setBands(bands);
        // The block store starts empty and uses the same byte converter as the bindings.
        Model<byte[]> persistence = DataAdapter.ofStore(this.registry, this.params.labelFor(4097), new byte[0], new ObjectToBytesConverter());
        this.registry.addHandler(persistence);
        persistence.addListener(new BlockDispatcher(bindings));
        model.setTag(null);
        return model;
    }

    /**
     * Bridges one band's models to a byte parameter. getValue always re-encodes the current model
     * values rather than returning a stored array.
     */
    static final class ParamBinding
            extends DataAdapter<byte[]>
            implements DataListener {
        private final BandNode band;

        public ParamBinding(EventRouter map, String key, byte[] value, BandNode node2) {
            super(map, key, value, new ObjectToBytesConverter());
            this.band = node2;
            // Listens to every model of the band, so any sourced edit re-encodes the whole header.
            node2.getFreq().addListener(this);
            node2.getGain().addListener(this);
            node2.getQ().addListener(this);
            Model<Integer> type = node2.getType();
            if (type != null) {
                type.addListener(this);
            }
        }

        @Override
        public final void dataChanged(Object raw, Object source) {
            // Null-source changes are the ones applyBytes makes while decoding, and skipping them
            // keeps a decode from turning straight back into an encode.
            if (source == null) {
                return;
            }
            this.applyBytes(this.currentBytes(), source);
        }

        /**
         * intValue truncates the floats, so a frequency of 1000.7 is encoded as 1000. The header's
         * second field holds frequency, first holds gain and third holds Q.
         */
        private byte[] currentBytes() {
            HeaderCodec.Header header = new HeaderCodec.Header();
            header.second = this.band.getFreq().getValue().intValue();
            header.first = this.band.getGain().getValue().intValue();
            header.third = this.band.getQ().getValue().intValue();
            header.flags = 0;
            Model<Integer> type = this.band.getType();
            if (type != null) {
                header.flags = type.getValue();
            }
            return header.encode();
        }

        private void applyBytes(byte[] raw, Object source) {
            super.setValue(raw, source);
            // A sourced value came from the models themselves, so only the stored value changes. A
            // null source means the bytes came from outside and must be decoded into the models.
            if (source != null) {
                return;
            }
            HeaderCodec.Header header = new HeaderCodec.Header();
            header.decode(raw);
            this.band.getFreq().setValue(Float.valueOf(header.second), null);
            this.band.getGain().setValue(Float.valueOf(header.first), null);
            this.band.getQ().setValue(Float.valueOf(header.third), null);
            Model<Integer> type = this.band.getType();
            if (type != null) {
                type.setValue(header.flags, null);
            }
        }

        @Override
        public final void setValue(byte[] raw, Object source) {
            this.applyBytes(raw, source);
        }

        @Override
        public final byte[] getValue() {
            return this.currentBytes();
        }
    }

    /**
     * Listens to the 4097 block store and spreads each block across the per-band bindings.
     */
    static final class BlockDispatcher
            implements DataListener<byte[]> {
        private final Model<byte[]>[] bands;

        private BlockDispatcher(Model<byte[]>[] bindings) {
            this.bands = bindings;
        }

        @Override
        public final void dataChanged(byte[] raw, Object source) {
            this.dispatch(raw);
        }

        // Skips the leading byte, then hands each band its 9-byte slice.
        private void dispatch(byte[] raw) {
            // Input shorter than ten bytes is ignored and leaves every band unchanged. Otherwise
            // band 0 takes bytes 1 to 9, band 1 takes bytes 10 to 18, and so on.
            if (raw.length < 10) {
                return;
            }
            ByteBuffer2 stream = new ByteStream(raw);
            stream.readByte();
            for (int index = 0; index < this.bands.length; ++index) {
                byte[] bandBytes = stream.readBytes(9);
                // The null source makes each binding decode its slice into its band's models.
                this.bands[index].setValue(bandBytes, null);
            }
        }
    }

}
