/*
 * registerChannels makes seven Log.log calls with fixed integer pairs, always in the same order.
 */
package blob.setup4;

import blob.log.Log;

public final class ChannelLayoutSetup {
    public static void registerChannels() {
        Log.log(0,4);
        Log.log(1,2);
        Log.log(2,2);
        Log.log(3,1);
        Log.log(5,1);
        Log.log(4,3);
        Log.log(6,3);
    }
}
