/*
 * Watches routes through RouteWatcher; on each update it writes 2 when a track's route is active,
 * or 0 when it is not, into the source model behind that track's main-mix on toggle, while
 * watchRoute only delegates.
 */
package blob.setup5;

import blob.od.InvertedToggle;
import blob.sessions.MixerSession;
import blob.track.Track;
import blob.layout3.RouteWatcher;

public final class RouteSelector extends RouteWatcher {

  public RouteSelector(MixerSession session) {
    super(session);
  }

  @Override public void watchRoute(Track paramTrack, RouteWatcher.RouteListener listener) {
    super.watchRoute(paramTrack, listener);
  }

  @Override public void updateRoute(Track paramTrack) {
    boolean active = isRouteActive(paramTrack);
    ((InvertedToggle) paramTrack.mainMix.on).source.setValue(active ? 2 : 0, this);
  }
}
