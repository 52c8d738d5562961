/*
 * Holds observable models for the app state, the selected mixer, the connection flag, load
 * progress and the latest status message, and keeps them current from three sources. subscribe
 * registers this object with the event queue, with the router for parameter ids 1 and 12, and with
 * the hardware listener list; unsubscribe reverses each of those calls, so the two are meant to be
 * called as a pair. State transitions are applied through the bus task queue, while parameter and
 * progress callbacks write the models directly.
 */
package blob.api2;

import blob.model3.Model;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.mixer15.Mixer;
import blob.adapter2.DataAdapter;
import blob.events.EventDispatcher;
import blob.hostbridge.DelegatingHost;
import blob.mixservice.MixService;
import blob.status2.LoadState;
import blob.status2.StateSnapshot;
import blob.sync5.StatusMessage;
import blob.sync5.SyncController;

public final class AppState implements StateListener, EventDispatcher.Callback, SyncController.ProgressListener
{
    public final Model<StateSnapshot> appStateProperty = DataAdapter.of(null);
    public final Model<Mixer> console = DataAdapter.of(null);
    public final Model<Boolean> connected = DataAdapter.of(Boolean.FALSE);
    public final Model<LoadState> status = DataAdapter.of(new LoadState());
    public final Model<StatusMessage> subscriber = DataAdapter.of(null);

    private final MixService context;

    public AppState(MixService context, DelegatingHost delegatingHost)
    {
        this.context = context;

        // Each change of the selected mixer is passed on to the host bridge.
        console.addListener((oldValue, newValue) ->
        {
            delegatingHost.setConsole(oldValue);
        });
    }

    public final void subscribe()
    {
        context.eventQueue.addListener(this);
        context.router.notifyRemovedCallback(1, this);
        context.router.notifyRemovedCallback(12, this);
        context.hardware.addListener(this);
    }

    public final void unsubscribe()
    {
        context.eventQueue.removeListener(this);
        context.router.notifyAddedCallback(1, this);
        context.router.notifyAddedCallback(12, this);
        context.hardware.removeListener(this);
    }

    @Override
    public final void onStateChanged(TransitionPair src, Object origin)
    {
        // The model update is queued on the bus instead of running on the calling thread.
        context.bus.offerTask(() ->
        {
            StateSnapshot snapshot = new StateSnapshot(src.previous);
            this.appStateProperty.setValue(snapshot, origin);
        });
    }

    @Override
    public final void notifyAdded(int parameterId, Object value, Object origin)
    {
        // Id 12 carries a status message, while id 1 only marks the connection as up and ignores
        // the value.
        if (parameterId == 12)
            subscriber.setValue((StatusMessage)value, origin);

        if (parameterId == 1)
            connected.setValue(Boolean.TRUE, this);
    }

    @Override
    public final void onProgress(int state, int progress)
    {
        // State 1 clears any status message still held before the new load state is published.
        if (state == 1 && subscriber.getValue() != null)
            subscriber.setValue(null, this);

        LoadState loadState = new LoadState();
        loadState.setState(state);
        loadState.progress = progress;

        status.setValue(loadState, this);
    }
}
