package blob.routing17;

/** Observer notified when routing changes. */
public interface RoutingListener {
  /**
   * Called from notifyListeners while the router's lock is held.
   */
  void onRoutingChanged();
}
