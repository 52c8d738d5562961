package blob.extras;

import blob.binding3.FloatProperty;
import blob.effect7.IntControl;
import blob.mixer13.DynamicsSettings;
import blob.model3.Model;

/**
 * The secondary dynamics of a mix, main or matrix channel (the output limiter): a dynamics
 * effect whose type choice is its int source.
 */
public final class SecondaryDynamics extends DynamicsSettings implements IntControl {

    public SecondaryDynamics(FloatProperty state) {
        super(state);
        getProperties().key = "dyn2";
        getProperties().name = "Dynamics 2";
    }

    @Override
    public final Model<Integer> getIntSource() {
        return getParallelGroup();
    }
}
