/*
 * Extends DynamicsSettings with a layout index and a level model. setLevel stores the model under
 * the solo-mode key, and getDecay returns it, so a layout that never calls setLevel returns null
 * there.
 */
package blob.sections;

import blob.binding3.FloatProperty;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys.ModuleParams;
import blob.model3.Model;

/**
 * Dynamics settings of one bank layout, with its own level parameter and layout index.
 */
public final class LevelControl extends DynamicsSettings {

    private Model<Float> level;
    private final int index;

    public LevelControl(FloatProperty binding, int index) {
        super(binding);
        this.index = index;
    }

    public final void setLevel(Model<Float> level) {
        this.level = level;
        setParam(ModuleParams.DynamicsParams.SOLO_MODE, level);
    }

    @Override
    public final Model<Float> getDecay() {
        return level;
    }

    public final int getIndex() {
        return index;
    }

}
