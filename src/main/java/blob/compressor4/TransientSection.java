/*
 * Mode 2 layout mixing models from several groups: the shared threshold, the ratio shown through a
 * RatioCurve descriptor, and miGain as gain. The optical burn, transient, recovery and attack
 * models appear under their own keys.
 */
package blob.compressor4;

import blob.base2.DelegatingBinding;
import blob.dynparams.RatioCurve;
import blob.mixer34.Key;

public final class TransientSection extends CompressorSection {
    public static final Key<Float> RECOVERY_MODE = Key.ofFloat("recoveryMode");
    public static final Key<Float> ATTACK_MODE = Key.ofFloat("attackMode");

    public static final Key<Boolean> BURN = Key.ofBoolean("burn");
    public static final Key<Boolean> TRANSIENT = Key.ofBoolean("transient");

    public TransientSection(CompressorParams model) {
        super(model);
        setThreshold(model.getThreshold());
        // A new descriptor wrapper is built per section, but the stored ratio stays shared with
        // GainSection and the sidechain views.
        setRatio(new DelegatingBinding.OverrideDescriptorBinding<>(model.getRatio(), new RatioCurve()));
        setGain(model.getMiGain());
        setParam(BURN, model.getOpticalBurn());
        setParam(TRANSIENT, model.getOpticalTransient());
        setParam(RECOVERY_MODE, model.getOpticalRecovery());
        setParam(ATTACK_MODE, model.getOpticalAttack());
    }

    @Override
    public final int getChannelCount() {
        return 4;
    }


}
