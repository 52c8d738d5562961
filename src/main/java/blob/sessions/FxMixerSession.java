/*
 * A profile session that uses a SceneLibrary for dynamics. After base channel setup, it attaches a
 * SourceLinkListener to each track that has at least one configured source.
 */
package blob.sessions;

import blob.wing2.ChannelStereoSends;
import blob.dynamics5.SourceLinkListener;
import blob.scenes2.SceneLibrary;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.track.Track;

public final class FxMixerSession
    extends ProfileMixerSession {

  public FxMixerSession(
      ChannelStereoSends a) {
    super(a);
  }

  @Override
  public final SceneNavigator createDynamics() {
    return
        new SceneLibrary(this);
  }

  @Override
  public final void configureChannels(
      AppSettings a) {
    super.configureChannels(a);
    for (Track track : channels) {
      if (track.config
          .sources.length > 0) {
        // The listener is built only for what its constructor does. No reference is kept.
        new SourceLinkListener(
            track, this);
      }
    }
  }
}
