package blob.panel;

import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.table2.ResourceChannelBuilder;

/**
 * Compressor of one strip of a delay-line mixer (map id 8): its eight fields in order, on,
 * threshold, ratio, knee, attack, release, gain and mix.
 */
public final class MixerSectionBuilder extends AbstractModule<DynamicsSettings, ResourceChannelBuilder> {

    public MixerSectionBuilder(final ResourceChannelBuilder strip) {
        super(strip);
    }

    @Override
    public final DynamicsSettings build() {
        final DynamicsSettings comp = new DynamicsSettings(new FloatProperty());
        comp.inputs.setValue(0F);
        comp.setOn(boolParam(String.valueOf(factory.resourceSet.valueOffset8()), false));
        comp.setThreshold(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next1()), io.compThreshold));
        comp.setRatio(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next2()), io.compRatio));
        comp.setKnee(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next3()), io.compKnee));
        comp.setAttack(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next4()), io.compAttack));
        comp.setRelease(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next5()), io.compRelease));
        comp.setGain(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next6()), io.compGain));
        comp.setMix(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next7()), io.compMix));
        return comp;
    }
}
