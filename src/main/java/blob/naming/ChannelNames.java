package blob.naming;

import blob.mixer14.Block;
import blob.mixer14.Channel;
import blob.wing3.WingDevice;

/**
 * Names of the channels of a channel group as the console's string-valued source parameters take
 * them ("CH.1", "AUX.2", "BUS.3", "MAIN.1", "MTX.4"), numbered from 1.
 */
public final class ChannelNames {

    private ChannelNames() {
    }

    /**
     * Name of the channel at index (from 0) in the group; the group is one of the model's channel
     * types. Groups without names (the DCAs) give null.
     */
    public static String nameOf(Block group, int index) {
        return WingDevice.channelName((Channel) group, index);
    }
}
