package blob.panel;

import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.table2.ResourceChannelBuilder;

/**
 * Compressor of one strip of a delay-line mixer (map id 8): its fields in order, on, threshold,
 * ratio, the soft knee switch (as the strip's card, fxdynamics.DynamicsStrip, reads it), attack,
 * release and gain.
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
        comp.setSoftKnee(boolParam(String.valueOf(factory.resourceSet.valueOffset8Next3()), false), 3.0F);
        comp.setAttack(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next4()), io.compAttack));
        comp.setRelease(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next5()), io.compRelease));
        comp.setGain(floatParam(String.valueOf(factory.resourceSet.valueOffset8Next6()), io.compGain));
        return comp;
    }
}
