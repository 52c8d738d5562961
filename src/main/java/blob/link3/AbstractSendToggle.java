package blob.link3;

import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.scene3.Stored;
import blob.track.Track;
import blob.common.Pair;

public abstract class AbstractSendToggle extends DataModelNode {
    @Stored(depth = 2)
    public Model<Boolean> enabled;

    public abstract void setActive(boolean active);

    public abstract Pair<Track, Track> createSendTargets();

    /**
     * The linked parameter is given order 28, which fixes its place among the node's parameters.
     */
    public final void setEnabled(Model<Boolean> enabled) {
        this.enabled = enabled;
        setParam(ParamKeys.LinkParams.linked, enabled).order = 28;
    }

    /** The switch bound under the given key by setParam, or null if none is bound: getBinding(key). */
    protected final Model<Boolean> findModel(String key) {
        return getBinding(key);
    }
}
