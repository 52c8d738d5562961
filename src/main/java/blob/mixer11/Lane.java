/*
 * A named parameter node with a mute model, its send channels and its held tracks.
 */
package blob.mixer11;

import blob.choice.Holder;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.track.Track;

import java.util.List;

public interface Lane extends ParamNode {
    String getLaneName();

    Model<Boolean> isMuted();

    List<Channel> getSends();

    List<Holder<Track>> getTracks();
}
