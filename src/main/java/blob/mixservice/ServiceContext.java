/*
 * Gives access to the parts of a running mix session: the event bus and state machine, routing,
 * the console and its settings, layers, MIDI, RF devices, gain control, macros and the selection.
 * MixService implements it directly, and DelegatingContext forwards to another instance.
 * getTransport is simply the event bus. In MixService, the per-console accessors return null while
 * no console is attached.
 */
package blob.mixservice;

import blob.util2.SerialExecutor;
import blob.events.EventSink;
import blob.config5.GlobalSettings;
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

public interface ServiceContext {
    SerialExecutor getEventBus();

    /** The executor deferred work of the session is queued on: its event bus. */
    default SerialExecutor getTransport() {
        return getEventBus();
    }

    ConnectionStateMachine getEventQueue();

    EventSink getRouter();

    RequestManager getRouting();

    ServiceContext getRoot();

    MixerBase<?> getConsole();

    AppSettings getCurrentPreset();

    GlobalSettings getConfig();

    LayerHost getSession();

    TrackManager getConnection();

    GainControl getDataStore();

    MacroRegistry getNotifier();

    SyncController getHardware();

    RfDeviceManager getNetwork();

    SelectionState getSync();

    /**
     * Passes the context itself, so a wrapper passes itself to resolveFor rather than its
     * delegate.
     */
    default ControlProvider resolveSelf() {
        return resolveFor(this);
    }

    ControlProvider resolveFor(ServiceContext serviceContext);

    MidiManager getMidi();

    ViewHost<?> getModel();

    KeyedValue getClipboard();
}
