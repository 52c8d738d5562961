/*
 * Exposes a channel's index and name as observable models.
 */
package blob.recorder2;

import blob.model3.Model;

public interface ChannelParams {

    Model<Integer> getIndex();

    Model<String> getName();
}
