/*
 * Coordinates a set of Syncable services with the connection state of a mixer. The services are
 * keyed by id. start prepares each one and subscribes this manager to the service's event queue.
 * On a first connection or a reconnection, it builds the track tree under a shared RootNode and
 * binds every syncable to the console. On a foreground sync start, or on entering the idle down
 * state, it clears the tree and releases every syncable. stop unsubscribes, releases, and then
 * cleans up each service. Register the services before calling start, because start and the bind
 * step work only on the map as it stands.
 */
package blob.sync2;

import blob.connstate.ConnectReason;
import blob.connstate.ConnectionStateMachine;
import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.mixer37.MixerBase;
import blob.mixer12.TrackManager;
import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.screen.DesktopScreen;
import blob.mixservice.ServiceContext;
import blob.version.ServiceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ConnectionManager<SERVICE extends ServiceContext> implements StateListener {


  private final Map<String, Syncable> syncables = new HashMap<>();

  private final ServiceHolder<SERVICE> serviceHolder;

  private final RootNode connectionTracker;

  private MixerBase<?> currentConnection;


  public ConnectionManager(DesktopScreen screen) {

    // The screen must also implement ServiceHolder; this unchecked cast otherwise fails with a
    // ClassCastException.
    this.serviceHolder = (ServiceHolder<SERVICE>) (ServiceHolder) screen;
    // This single tracker is reused across connections; releaseAll empties it instead of replacing
    // it.
    this.connectionTracker = new RootNode(((ServiceContext) screen.getService()).getEventBus());

  }


  public final void register(Syncable service) {

    // make sure we don't overwrite an already registered service.
    if (syncables.get(service.getId()) != null) {
      return;
    }

    this.syncables.put(service.getId(), service);

  }


  /**
   * With nothing registered, this returns early, so no listener is added.
   */
  public final void start() throws IOException {

    if (this.syncables.isEmpty()) {
      return;
    }

    for (Syncable syncable : syncables.values()) {
      try {
        // A failure stops the loop and rethrows with the service name prefixed, before any
        // listener is added. Services already prepared are not cleaned up here.
        syncable.prepare();
      }
      catch (IOException e) {
        throw new IOException(syncable.getName() + " - " + e.getMessage(), e);
      }
    }

    ConnectionStateMachine eventQueue = serviceHolder.getService().getEventQueue();

    eventQueue.addListener(this);

    // This is called after addListener, so this manager is already registered when the queue sends
    // its state.
    eventQueue.sendStateTo(this);

  }


  public final void stop() {

    ServiceContext context;
    if ((context = serviceHolder.getService()) != null) {
      context.getEventQueue().removeListener(this);
    }

    // Release runs before cleanup, so bound services let go of the console first.
    releaseAll();

    for (Syncable service : syncables.values()) {
      service.cleanup();
    }

  }


  @Override
  public final void onStateChanged(TransitionPair transition, Object event) {

    ConnectReason cr;

    if ((cr=transition.resolveEvent())==ConnectReason.FIRST_CONNECT
        || cr==ConnectReason.RE_CONNECTED) {

      final SERVICE service = serviceHolder.getService();
      final TrackManager trackManager = service.getConnection();

      // Nothing is built or bound when no service is registered.
      if (syncables.isEmpty()) {
        return;
      }

      currentConnection = service.getConsole();

      // The tracks must be built into connectionTracker before the services are bound to it.
      new TrackBuilder(currentConnection, trackManager, connectionTracker).build();

      for (Syncable syncable : syncables.values()) {
        syncable.bind(currentConnection, connectionTracker);
      }

    }
    else if (cr==ConnectReason.FOREGROUND_SYNC_START
        || transition.enteredPhase(DownState.IDLE)) {

      releaseAll();

    }
  }


  private void releaseAll() {

    // A null here means nothing has been bound yet, so there is nothing to release.
    if (currentConnection == null) {
      return;
    }

    // The tree is cleared before each service is released.
    connectionTracker.clearChildren();

    for (Syncable service : syncables.values()) {
      service.release();
    }

  }

}
