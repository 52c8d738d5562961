/*
 * A ServiceContext that forwards each call to a wrapped context. getSession is the one method
 * declared here that is not final, so a subclass can supply its own layer session while everything
 * else comes from the delegate. getTransport is inherited and goes through getEventBus, so it
 * reaches the delegate too. resolveSelf is the one call that passes this wrapper, not the
 * delegate, into resolution.
 */
package blob.mixservice;

import blob.util2.SerialExecutor;
import blob.config5.GlobalSettings;
import blob.events.EventSink;
import blob.autogain.GainControl;
import blob.applink.ViewHost;
import blob.connstate.ConnectionStateMachine;
import blob.controllers.MidiManager;
import blob.registry2.ControlProvider;
import blob.macro.MacroRegistry;
import blob.mixer37.MixerBase;
import blob.keyvalue.KeyedValue;
import blob.mixer12.TrackManager;
import blob.request.RequestManager;
import blob.rfdevice.RfDeviceManager;
import blob.settings.AppSettings;
import blob.sync5.SyncController;
import blob.layers.LayerHost;

public class DelegatingContext implements ServiceContext {
    private final ServiceContext delegate;

    public DelegatingContext(final ServiceContext delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the direct delegate. With wrappers nested, this is the next inner context, not the
     * innermost one.
     */
    public final ServiceContext getRoot() {
        return delegate;
    }

    public final MixerBase<?> getConsole() {
        return delegate.getConsole();
    }

    public final AppSettings getCurrentPreset() {
        return delegate.getCurrentPreset();
    }

    public final GlobalSettings getConfig() {
        return delegate.getConfig();
    }

    @Override
    public LayerHost getSession() {
        return delegate.getSession();
    }

    public final SelectionState getSync() {
        return delegate.getSync();
    }

    /**
     * The delegate's resolveFor receives this wrapper, so resolution sees the wrapper's getSession
     * and not the delegate's.
     */
    @Override
    public final ControlProvider resolveSelf() {
        return resolveFor(this);
    }

    /**
     * The given context is passed through unchanged; which context is passed is decided by the
     * caller, as resolveSelf shows.
     */
    public final ControlProvider resolveFor(final ServiceContext serviceContext) {
        return delegate.resolveFor(serviceContext);
    }

    public final MidiManager getMidi() {
        return delegate.getMidi();
    }

    public final ViewHost<?> getModel() {
        return delegate.getModel();
    }

    public final KeyedValue getClipboard() {
        return delegate.getClipboard();
    }

    public final SerialExecutor getEventBus() {
        return delegate.getEventBus();
    }

    public final ConnectionStateMachine getEventQueue() {
        return delegate.getEventQueue();
    }

    public final EventSink getRouter() {
        return delegate.getRouter();
    }

    public final RequestManager getRouting() {
        return delegate.getRouting();
    }

    public final GainControl getDataStore() {
        return delegate.getDataStore();
    }

    public final MacroRegistry getNotifier() {
        return delegate.getNotifier();
    }

    public final SyncController getHardware() {
        return delegate.getHardware();
    }

    public final RfDeviceManager getNetwork() {
        return delegate.getNetwork();
    }

    public final TrackManager getConnection() {
        return delegate.getConnection();
    }
}
