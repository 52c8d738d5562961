package blob.dynamics;

import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.processing.Compressor;

/**
 * The dynamics section of a channel (its node "dynamics") as the scene decoder sets it: the
 * compressor it drives, the dynamics mode, the knee and its switch, the detector mode and the
 * make-up gain. The builder of the channel fills the models; one left null is skipped.
 */
public class DynamicsModule extends DataModelNode {

    /** The key the section sits under in the channel's host. */
    public static final String KEY = "dynamics";

    public Compressor compressor;
    public Model<Float> knee;
    public Model<Boolean> kneeEnabled;
    public Model<Integer> detectorMode;
    public Model<Float> makeup;
    private Model<Integer> mode;

    public DynamicsModule() {
        super(KEY);
    }

    /** The dynamics mode (compressor, limiter, expander ...). */
    public Model<Integer> getMode() {
        return mode;
    }

    public void setMode(Model<Integer> mode) {
        this.mode = mode;
    }
}
