/*
 * Builds a gate module from graph linker parameters: an enable switch that defaults to off, then
 * threshold, range, attack, hold and release, each a float parameter bound to its expander gate
 * linker parameter and scaled by the io scale of the same name.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

/** Module definition that builds a {@link blob.mixer13.GateModule}. */
public final class MixSettingsBuilder
        extends blob.mixer13.AbstractModule<blob.mixer13.GateModule, blob.no.GraphNodeFactory> {
    public MixSettingsBuilder(final GraphNodeFactory factory) {
        super(factory);
    }

    public blob.mixer13.GateModule build() {
        final blob.mixer13.GateModule settings = new blob.mixer13.GateModule();

        final blob.model3.Model<Boolean> gateOn = this.boolParam(
                this.factory.graphLinker.expGateIn(),
                false);
        settings.setGateOn(gateOn);

        // The five float parameters follow one pattern, so a further gate control takes one more
        // floatParam call with its linker parameter and scale, and one setter on the module.
        final blob.model3.Model<Float> gateThreshold = this.floatParam(
                this.factory.graphLinker.expanderGateThreshold(), io.gateThreshold);
        settings.setGateThreshold(gateThreshold);
        final blob.model3.Model<Float> gateRange = this.floatParam(
                this.factory.graphLinker.expanderGateRange(), io.gateRange);
        settings.setGateRange(gateRange);
        final blob.model3.Model<Float> gateAttack = this.floatParam(
                this.factory.graphLinker.expanderGateAttackTime(), io.gateAttack);
        settings.setGateAttack(gateAttack);
        final blob.model3.Model<Float> gateHold = this.floatParam(
                this.factory.graphLinker.expanderGateHoldTime(), io.gateHold);
        settings.setGateHold(gateHold);
        final blob.model3.Model<Float> gateRelease = this.floatParam(
                this.factory.graphLinker.expanderGateReleaseTime(), io.gateRelease);
        settings.setGateRelease(gateRelease);

        return settings;
    }
}
