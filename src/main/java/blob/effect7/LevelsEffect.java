/*
 * Base for a level-only effect. It stores its on/off model under a persisted key and registers it
 * as the on param, and it groups level models under a child list node keyed "levels". It reports
 * no bands, bindings or values, and a single channel.
 */
package blob.effect7;

import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.mixer34.ListModel;
import blob.scene3.Stored;

import java.util.ArrayList;
import java.util.List;

public abstract class LevelsEffect extends DataModelNode implements EffectSpec {

    @Stored(key = "peq.on")
    private Model<Boolean> enabled;

    /**
     * The same model becomes the on param and the value getEnabled returns.
     */
    public void setEnabled(Model<Boolean> enabled) {
        setParam(ParamKeys.on, enabled);
        this.enabled = enabled;
    }

    @Override
    public final Model<Boolean> getEnabled() {
        return enabled;
    }

    /**
     * Each call adds a new child list node; each level goes under an empty param key, in list
     * order.
     */
    public void setLevels(List<Model<Float>> levels) {
        DataModelNode node = new ListModel();
        node.getProperties().key = "levels";
        for (Model level : levels) {
            node.setParam("", level);
        }
        addChild(node, false);
    }

    /**
     * The parametric bands; a level-only effect has none.
     */
    public blob.equalizer4.Band[] getNodes() {
        return new blob.equalizer4.Band[0];
    }

    @Override
    public List<Model<Float>> getLevelBindings() {
        return new ArrayList<>();
    }

    @Override
    public float[] getValues() {
        return new float[0];
    }

    @Override
    public int getChannelCount() {
        return 1;
    }

    @Override
    public boolean isChannelEnabled(int channel) {
        // Only index 1 reports enabled; any other index, including 0, returns false.
        if (channel != 1) return false;
        return true;
    }

    /**
     * Selection is ignored.
     */
    @Override
    public void selectChannel(int channel) {
    }
}
