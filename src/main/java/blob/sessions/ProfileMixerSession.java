/*
 * A follow session that uses PointSync for document sync and OscInputPaths for the address format,
 * so mixerState becomes an OscInputPaths.
 */
package blob.sessions;

import blob.wing2.ChannelBusSends;
import blob.wingremote.DefaultPaths;
import blob.wingremote.OscInputPaths;
import blob.winggroups.PointSync;

public class ProfileMixerSession
        extends FollowMixerSession {

  public ProfileMixerSession(
      ChannelBusSends a) {
    super(a);
  }

  @Override
  protected final void initDocument() {
    new PointSync(this);
  }

  @Override
  public final DefaultPaths initChannelProcessors() {
    return new OscInputPaths();
  }

}
