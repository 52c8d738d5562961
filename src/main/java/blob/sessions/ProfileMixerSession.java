package blob.sessions;

import blob.wing2.ChannelBusSends;
import blob.groups.ExtendedRouteSync;
import blob.wingremote.DefaultPaths;
import blob.paths.ExtendedPaths;

public class ProfileMixerSession
        extends FollowMixerSession {

  public ProfileMixerSession(
      ChannelBusSends a) {
    super(a);
  }

  @Override
  protected final void initDocument() {
    new ExtendedRouteSync(this);
  }

  @Override
  public final DefaultPaths initChannelProcessors() {
    return new ExtendedPaths();
  }

}
