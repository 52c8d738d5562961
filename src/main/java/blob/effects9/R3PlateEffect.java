/*
 * R3 reverb variant that keeps the parent's parameter set and reports only the name "R3Plate".
 */
package blob.effects9;

public final class R3PlateEffect extends R3ReverbEffect {

    public R3PlateEffect(EffectBase bank, boolean lo) {
        super(bank, lo);
    }

    @Override
    public final String getModuleName() {
        return "R3Plate";
    }

}
