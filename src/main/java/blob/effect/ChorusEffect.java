package blob.effect;

import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public final class ChorusEffect
        extends ModulePage<Rack<?>> {

    /**
     * Creates a new ChorusEffect module within a Rack
     * context.
     *
     * @param owner the owning rack
     */
    public ChorusEffect(Rack<?> owner) {
        super(owner);
    }

    /**
     * {@inheritDoc}
     *
     * @return the name string
     */
    @Override
    public final String getModuleName() {
        return "Symph Chorus";
    }

    /**
     * Returns the module category for chorus (modulation).
     *
     * @return the chorus display category
     */
    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    /**
     * Binds rate and depth parameters.
     */
    @Override
    public final void reset() {
        // Parameter slots 2 and 3 of the owning rack supply rate and depth, so this module depends
        // on the rack exposing at least four parameter groups.
        Model<Float> rate = bank.params[2]
                .createFloat("Frequency");
        // Rate is bound under the shared frequency key, while depth uses a plain string key.
        setParam(ParamKeys.freq, rate);
        setParam("depth", bank.params[3]
                .createFloat("Depth"));
    }
}
