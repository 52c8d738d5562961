package blob.effect7;

import blob.model3.Model;

import java.util.List;

/**
 * Channel set with an enabled flag and level models.
 */
public interface Toggleable extends ChannelSet {
    Model<Boolean> getEnabled();

    List<Model<Float>> getLevels();

    /**
     * The processing type saved with a preset of this set, which the loader checks with
     * isChannelEnabled: the set's channel count.
     */
    default int getProcessingType() {
        return getChannelCount();
    }
}
