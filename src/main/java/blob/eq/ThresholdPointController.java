/*
 * Sets up one EQ band's frequency, gain and Q models from the offset spec and registers each with
 * the processor's lookup.
 */
package blob.eq;

import blob.equalizer4.BandNode;
import blob.ek.ChartScales;
import blob.model3.Model;
import blob.buffer.FixedPoint;
import blob.prim.OffsetKind;
import blob.processors2.DynamicsProcessor;

public class ThresholdPointController extends BandNode {

    ThresholdPointController(DynamicsProcessor builder, int band, OffsetKind descriptionSpec, EqualizerChain equalizer) {
        super(band, equalizer);
        ChartScales scales = builder.clock;
        //Freq
        Model<Float> freqModel = builder.channelSet.adapterFactory
                .forFloat(descriptionSpec.labelFor(descriptionSpec.getOffsetFirst(band)), 16326.0F + 36978.0F * (band / 4.0F), scales.freqScale);
        setFreq(freqModel);
        builder.lookup.addHandler(freqModel);
        //Gain
        var defval = FixedPoint.floatToFixed8(0.0F);
        Model<Float> gainModel = builder.channelSet.adapterFactory
                .forFloat(descriptionSpec.labelFor(descriptionSpec.getOffsetSecond(band)), defval, scales.eqGain);
        setGain(gainModel);
        builder.lookup.addHandler(gainModel);
        //Q
        Model<Float> qModel = builder.channelSet.adapterFactory
                .forFloat(descriptionSpec.labelFor(descriptionSpec.getOffsetThird(band)), 0x00000eb3, scales.qValue);
        setQ(qModel);
        builder.lookup.addHandler(qModel);
    }
}
