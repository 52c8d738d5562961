/*
 * Builds one EnvelopeGenerator holding thirteen bands: eight regular bands, a low-cut filter, a
 * high-cut filter and three notch rows. Each band's enabled flag, frequency, gain or type, and Q
 * are bound to parameter models. These are keyed through the factory's settings by operatorIndex
 * and band index, with scales taken from the inherited io object. The bands are collected in order
 * in one writer, handed to the generator, and applied once before the generator is returned.
 */
package blob.cleq;

import blob.base2.NotBinding;
import blob.mixer13.ChannelBase;
import blob.vj.DynamicsEffect;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.CurveProcessor;
import blob.fx4.ParamKeys;
import blob.refkey.RefKeys;
import blob.scale.BaseScale;
import blob.util.ObjectArrayWriter;

public final class VoiceBuilder
        extends ChannelBase<EnvelopeGenerator, DynamicsEffect> {

    private final RefKeys params;
    private final int operatorIndex;

    public VoiceBuilder(DynamicsEffect factory, int operatorIndex) {
        super(factory);
        params = factory.settings;
        this.operatorIndex = operatorIndex;
    }

    public final EnvelopeGenerator build() {
        final EnvelopeGenerator channel = new EnvelopeGenerator(io.curve);
        // The generator's enabled flag defaults to true. Its bypass parameter wraps that same
        // model in a NotBinding.
        channel.setEnabled((boolParam(params.scaleKeyFor(operatorIndex), true)));
        channel.setParam(ParamKeys.bypassKey, new NotBinding(channel.getEnabled()));
        // A capacity of 13 is 8 bands plus 2 filters plus 3 notches.
        final ObjectArrayWriter<BandNode> writer = new ObjectArrayWriter<>(BandNode.class, 13);

        for (int i=0; i < 8; i++) {
            final BandNode band = new BandNode(i, channel);
            // This flag defaults to false and is wrapped in a NotBinding. The filter and notch
            // flags below are bound directly instead.
            band.setEnabled(new NotBinding(boolParam(
                    params.scaleKeyA(operatorIndex, i), false)));
            band.setFreq(floatParam(params.scaleKeyC(operatorIndex, i)
                , io.freqScale));
            // Gain uses the scale named "pgf", while frequency and Q use io.freqScale and
            // io.qValue.
            band.setGain(floatParam(params.scaleKeyB(operatorIndex, i)
                        , io.getScale("pgf")));
            band.setQ(floatParam(params.scaleKeyD(operatorIndex, i)
                    , io.qValue));
            writer.add(band);
        }
        //2 filters
        for (int i=0; i < 2; i++) {
            // Index 0 makes the low-cut band and index 1 the high-cut band. Their type parameters
            // use the "fpqlt" and "fpqht" scales respectively, and both types default to 0.
            final BandNode line = i == 0
                    ? new BandNode.LowCutBand(channel)
                    : new BandNode.HighCutBand(channel)
            ;
            line.setEnabled(boolParam(params.paletteKeyA(operatorIndex, i), false));
            line.setFreq(floatParam(params.paletteKeyB(operatorIndex, i)
                    , io.freqScale));
            final BaseScale scale = i == 0
                    ? io.getScale("fpqlt")
                    : io.getScale("fpqht");
            line.setType(intParam(params.paletteKeyC(operatorIndex, i),0, scale));
            writer.add(line);
        }
        for (int i = 0; i < 3 ; i++) {
            // Notch rows bind no gain. Only enabled, frequency (scale "nf") and Q (scale "nq") are
            // set.
            final NotchRow notch = new NotchRow(i);
            notch.setEnabled(boolParam(params.paletteKeyD(operatorIndex, i), false));
            notch.setFreq(floatParam(params.paletteKeyE(operatorIndex, i)
                    , io.getScale("nf")));
            notch.setQ(floatParam(params.paletteKeyF(operatorIndex, i)
                    , io.getScale("nq")));
            writer.add(notch);
        }
        channel.setBands(writer.values);
        // This runs only after setBands, so the apply step sees all thirteen bands.
        channel.applyTo((Object) null);
        return channel;
    }

    /** Notch filter band. */
    static final class NotchRow extends BandNode implements CurveFunction, CurveProcessor.Host {

        public NotchRow(int index) {
            super(index, null);
            // No channel goes to the base constructor. Instead the row gets its own
            // CurveProcessor, with itself as both curve function and host.
            owner = new CurveProcessor(this, this);
        }

        @Override
        public final String getName() {
            // index is zero-based, so row 0 is named "Notch 1" with the short name "N1".
            return "Notch " + (index + 1);
        }

        @Override
        public final String getShortName() {
            return "N" + (index + 1);
        }

        @Override
        public final int getOrder(Band l, int slope) {
            // Order 0, and the fixed delta of -20 below, are returned whatever band, palette id or
            // slope is passed.
            return 0;
        }

        @Override
        public final float getDelta(int paletteId, int slope) {
            return -20f;
        }

        @Override
        public final Band[] getBands() {
            // Each call returns a new one-element array, so the processor sees this notch as its
            // only band.
            return new Band[] { this };
        }
    }

}
