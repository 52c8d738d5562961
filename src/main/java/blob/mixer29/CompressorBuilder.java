/*
 * Builds a strip's dynamics settings with keys of the form prefix + "dyn" + suffix + ".". The
 * suffix comes from ChannelStrip.isActive, so "i.2." gives "i.2.dyn.ratio" and the first group 6
 * strip gives "m.dyn.l.ratio". The on flag of a later group 6 strip is the previous output's
 * dynamics enabled model, so both halves switch together. Every other strip gets its own inverted
 * bypass key. The soft-knee flag is stored as a parameter and also drives the knee value.
 */
package blob.mixer29;

import blob.base2.NotBinding;
import blob.base2.OnOffProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.strip5.ChannelStrip;

public final class CompressorBuilder extends AbstractModule<DynamicsSettings, ChannelStrip> {
    public CompressorBuilder(final ChannelStrip channelStrip) {
        super(channelStrip);
    }
    
    public final DynamicsSettings buildCompressor() {
        // isActive returns a key suffix, not a boolean: ".l" or ".r" for group 6 and "" otherwise.
        final String string = this.factory.prefix + "dyn" + this.factory.isActive() + ".";
        Model<Boolean> bypassFlag;
        // A group 6 strip after the first takes the enabled model of the first strip's dynamics
        // instead of creating its own key.
        if (this.factory.channel.group == 6 && this.factory.sequence != 0) {
            bypassFlag = this.factory.previousOutput.getDynamics().getEnabled();
        }
        else {
            bypassFlag = this.createBypass();
        }
        final DynamicsSettings dynamicsSettings;
        (dynamicsSettings = new DynamicsSettings()).setOn(bypassFlag);
        dynamicsSettings.setRatio(this.floatParam(string + "ratio", this.io.compRatio));
        // The console's one threshold scale, which params10.TapParams gives as the gate's.
        dynamicsSettings.setThreshold(this.floatParam(string + "threshold", this.io.gateThreshold));
        dynamicsSettings.setAttack(this.floatParam(string + "attack", this.io.compAttack));
        dynamicsSettings.setRelease(this.floatParam(string + "release", this.io.compRelease));
        dynamicsSettings.setGain(this.floatParam(string + "outgain", this.io.compGain));
        final Model<Boolean> boolParam = this.boolParam(string + "softknee", false);
        dynamicsSettings.setParam(ParamKeys.DynamicsParams.softKnee, boolParam);
        // Ties the knee to the soft-knee flag, using 3.0 as its on value.
        dynamicsSettings.setKnee(new OnOffProperty(boolParam, 3.0f));
        return dynamicsSettings;
    }
    
    private NotBinding createBypass() {
        // The bypass key is not split by the ".l"/".r" suffix and defaults to true. The negation
        // makes on = !bypass, so dynamics start switched off.
        return new NotBinding(this.boolParam(this.factory.prefix + "dyn.bypass", true));
    }
}
