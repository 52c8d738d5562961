package blob.mixer38;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

/**
 * Whether the app's channel and mix selections follow the console's (the "followChSelect" and
 * "followMixSelect" settings of {@link MixerDevice}).
 */
public final class ConsoleSelection {

    private final Follow channelSelect = new Follow();
    private final Follow mixSelect = new Follow();

    /** The channel selection's follow switch. */
    public Follow channelSelect() {
        return channelSelect;
    }

    /** The mix selection's follow switch. */
    public Follow mixSelect() {
        return mixSelect;
    }

    /** One follow switch: on while the selection follows the console's. */
    public static final class Follow {
        public final Model<Boolean> follow = DataAdapter.of(Boolean.FALSE);

        public void setFollow(boolean on, Object source) {
            follow.setValue(on, source);
        }

        public boolean isFollowing() {
            return follow.getValue();
        }
    }
}
