package blob.output;

import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;

/**
 * The output parameters of a track (Track.output): the node under which its output's values sit,
 * and the mix mode switch that mix channels add (compressor3.CompressorModule), which the output
 * follows.
 */
public class OutputParams extends DataModelNode implements DataListener {
    /** The mix mode switch; null on tracks that have none. */
    public Model<Boolean> mixMode;
    /** The output's level; null on tracks whose builders give none (mixer3.MasterStrip's fader). */
    public Model<Float> level;
    /** The output's automation value; null on tracks without one (mixer3.MasterStrip's slider). */
    public Model<Float> automation;
    /** Whether the output currently runs in mix mode, as the switch last said. */
    public boolean mixed;

    @Override
    public void dataChanged(Object value, Object payload) {
        mixed = Boolean.TRUE.equals(value);
    }
}
