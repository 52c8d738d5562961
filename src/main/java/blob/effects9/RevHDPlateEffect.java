/*
 * Plate variant that reruns the hall reset, then rebinds "roomSize" from slot 1 as a Plate Type
 * whole number from 0 to 2.
 */
package blob.effects9;

public final class RevHDPlateEffect extends RevHDEffect {

    public RevHDPlateEffect(EffectBase bank, boolean loRatio) {
        super(bank, loRatio);
    }

    @Override
    public final void reset() {
        super.reset();
        setParam("roomSize", bank.params[1].addIntParam("Plate Type", 0, 2, 0, 2, false, "", 0, 0));
    }

    @Override
    public final String getModuleName() {
        return "RevHDPlate";
    }
}
