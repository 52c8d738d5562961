/*
 * Holds the three solo and channel-select follow switches as boolean models, each starting false.
 * MixerBase.applySettings sets them from the extra settings keys chFollowSolo, soloFollowCh and
 * soloFollowSof, with false as the default.
 */
package blob.mixer37;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

public class FollowSettings {
    public final Model<Boolean> soloFollowChannel = DataAdapter.of(Boolean.FALSE);
    public final Model<Boolean> soloFollowSof = DataAdapter.of(Boolean.FALSE);
    public final Model<Boolean> chFollowSolo = DataAdapter.of(Boolean.FALSE);

    public Model<Boolean> getSoloFollowChannel() {
        return null;
    }

    public Model<Boolean> getSoloFollowSof() {
        return null;
    }

    public Model<Boolean> getChFollowSolo() {
        return null;
    }

    public Model<Integer> getHeadampGain() {
        return null;
    }

    public Model<Integer> getHeadampGainMax() {
        return null;
    }
}
