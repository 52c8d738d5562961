package blob.link3;

import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.scene3.Stored;
import blob.track.Track;
import blob.common.Pair;

import java.util.List;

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

    /** The switch bound under the given key by addNamed; null if none is bound or it is disabled. */
    @SuppressWarnings("unchecked")
    protected final Model<Boolean> findModel(String key) {
        Node2 child = getChild(key);
        if (child == null) {
            return null;
        }
        List<Model<?>> bindings = child.getBindings();
        return bindings.isEmpty() ? null : (Model<Boolean>) bindings.get(0);
    }
}
