/*
 * Extends dynamics settings with a child node stored under the key "parallel", and a copy method
 * that builds a second group over the same inputs and state object.
 */
package blob.mixer20;

import blob.mixer34.DataModelNode;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.binding3.FloatProperty;
import blob.model3.Model;

public class ParallelGroup extends DynamicsSettings {

    public ParallelGroup(FloatProperty threshold) {
        super(threshold);
    }

    /**
     * A null node is ignored. Otherwise the node is keyed "parallel", so copy can find it again
     * with findChild.
     */
    public final void applyParallel(DataModelNode data) {
        if (data != null) {
            data.getProperties().key = "parallel";
            addChild(data, false);
        }
    }

    /**
     * The soft-knee and knee bindings are carried over by key, and the child added by
     * applyParallel is found through its "parallel" key.
     */
    public final ParallelGroup copy() {
        ParallelGroup settings;
        (settings = new ParallelGroup(this.inputs)).state = this.state;
        settings.setAttack(this.getRelease());
        settings.setHold(this.getThreshold());
        settings.setRelease(this.getRatio());
        settings.setGain(this.getGain());
        settings.setOn(this.getEnabled());
        settings.setThreshold(this.getPan());
        settings.setRatio(this.getTone());
        settings.setSidechain(this.getSidechainSource());
        settings.setMix(this.getMix());
        settings.setMode(this.getParallelGroup());
        settings.setKnee(this.getAttack());
        settings.setParam(DynamicsParams.softKnee, getBinding(DynamicsParams.softKnee));
        settings.setParam(DynamicsParams.knee, getBinding(DynamicsParams.knee));
        settings.addChild(findChild("parallel"), false);
        return settings;
    }
}
