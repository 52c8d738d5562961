/*
 * Reuses Reverb Hall's parameter layout, reported under the module name Reverb Stage.
 */
package blob.delayreverb;

public final class ReverbStage extends ReverbHall {
    public ReverbStage(EffectBank bank) {
        super(bank);
    }

    @Override
    public final String getModuleName() {
        return "Reverb Stage";
    }
}
