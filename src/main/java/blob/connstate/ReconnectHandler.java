/*
 * Restarts a lost connection automatically when the platform's autoReconnect is on. Entering
 * CONNECTED caches the console's firmware part, address and readiness. A heartbeat timeout,
 * CONNECTION_LOST or SYNC_ERROR triggers a reconnect, and entering IDLE drops the cache. reconnect
 * waits one second off the bus, then saves and releases the console on the bus before calling back
 * into ConnectionController. It passes itself as the listener, so every prompt is accepted without
 * asking.
 */
package blob.connstate;

import blob.telemetry.Analytics;
import blob.telemetry.AnalyticsEvent;
import blob.device10.ConnectionInfo;
import blob.device10.PartBase;
import blob.log.LogDispatcher;
import blob.netinfo.AddressInfo;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.ModelNotSupportedException;
import blob.mixservice.MixService;
import blob.session5.SessionManager;
import blob.util.Retrier;

import java.io.IOException;

public final class ReconnectHandler implements ConnectionController.ConnectionListener, StateListener {
    private final MixService         machine;
    /**
     * Set while a reconnect is scheduled, so repeated triggers do not queue another one; it is
     * written from the state listener, the asset executor and the bus.
     */
    private volatile boolean                reconnectPending;
    private PartBase                        server;
    private AddressInfo   lastAddress;
    /**
     * Copied from console.isReady() on connect. When true, reconnect uses reconnectTo with the
     * cached part; when false, it uses reconnectWith with the cached address.
     */
    private boolean                         saveBeforeConnect;

    public ReconnectHandler(MixService machine) {
        this.machine = machine;
        machine.eventQueue.addListener(this);
    }

    @Override
    public final void onStateChanged(TransitionPair fsm, Object source) {
        final StateEvent oldState = fsm.previous;

        // new connection start
        if (fsm.enteredStatus(TopState.CONNECTED)) {
            // cache connection settings so that we can reconnect
            var exchange = machine.console;
            saveBeforeConnect = exchange.isReady();
            server = exchange.getContext();
            lastAddress = exchange.getTransport().getAddress();
            reconnectPending = false;
        }

        // hbTimeout here and noRecon below are read from fsm.previous, not from the new event.
        if (oldState.getBool("hbTimeout")) {
            reconnectIfNeeded();
        }
        else if (fsm.enteredPhase(DownState.CONNECTION_LOST)) {
            if (oldState.getBool("noRecon")) {
                return;
            }
            reconnectIfNeeded();
        }
        else if (fsm.enteredPhase(DownState.SYNC_ERROR)) {
            reconnectIfNeeded();
        }
        else if (fsm.enteredPhase(DownState.IDLE)) {
            // Reaching IDLE, for example after disconnect, forgets the cached target, so a
            // reconnect task that runs late finds server null and stops.
            reconnectPending = false;
            server = null;
            lastAddress = null;
        }
    }

    private void reconnectIfNeeded() {
        if (!canReconnect()) {
            return;
        }

        reconnect();
    }

    /**
     * Attempts reconnection
     */
    public final void reconnect() {
        // Allows one reconnect at a time, and none before a first CONNECTED has cached a target.
        if (reconnectPending || server == null){
            return;
        }

        Analytics.getInstance().track(new AnalyticsEvent("srv", "ncReCon"));
        reconnectPending = true;
        // Emitted before the delay. From RECONNECTING:CONNECTION_LOST it passes because CONNECTING
        // is among the down states of RECONNECTING and CONNECTION_LOST may move to CONNECTING.
        machine.eventQueue.transitionTo(new StateEvent(TopState.RECONNECTING, DownState.CONNECTING), this);

        // The one-second wait runs on the asset executor, and the actual work is posted back to
        // the bus.
        SessionManager.AssetLoader.getExecutor().execute(() -> {
            // wait a second before reconnecting
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                // eat
            }

            // request reconnection on the main event processing thread
            machine.bus.execute(() -> {
                // A disconnect during the wait sets IDLE or clears server, and the reconnect is
                // then abandoned.
                if (machine.eventQueue.state.top == TopState.IDLE || server == null) {
                    return;
                }
                // save settings before releasing the console
                var exchange = machine.console;
                if (exchange != null) {
                    try {
                        // The save goes through Retrier; if it finally fails, the error is only
                        // logged and the reconnect goes on.
                        new Retrier(5, 100).runWithRetry(() -> {
                            machine.saveData();
                            return null;
                        });
                    } catch (Exception e) {
                        LogDispatcher.error("NetworkReconnect", "Could not save settings before connecting: " + e.getMessage());
                    }

                    Analytics.getInstance().track(new AnalyticsEvent("srv", "scReCon"));
                    machine.releaseResources();
                }

                // Cleared before calling the controller, so a failure of this attempt can schedule
                // the next one.
                reconnectPending = false;
                if (saveBeforeConnect) {
                    machine.controller.reconnectTo(server, ReconnectHandler.this);
                } else {
                    SessionManager.AssetLoader.getExecutor().execute(() -> {
                        // Runs on the asset executor and reads both fields again there; if IDLE
                        // cleared them in the meantime, nothing happens.
                        var address = lastAddress;
                        var target = server;
                        if (address == null || target == null) {
                            return;
                        }
                        machine.controller.reconnectWith(target.mixer, address, ReconnectHandler.this);
                    });
                }
            });
        });
    }

    public final boolean canReconnect() {
        // Only the platform flag decides; reconnect() does not check it itself.
        return machine.platform.autoReconnect;
    }

    // ConnectionListener implementation follows. These callbacks are called synchronously.

    @Override
    public final void onPrompt(String message, Runnable action) {
        // Runs the offered action at once, accepting every prompt during a reconnect.
        action.run();
    }

    @Override
    public final void onHostPrompt(ConnectionInfo connectionInfo, Runnable prompter) {
        prompter.run();
    }

    @Override
    public final void onHostFailure(ConnectionInfo connectionInfo, Runnable action) {
        action.run();
    }

    @Override
    public final void onProtocolError(FirmwareTooOldException exc, ConnectionInfo connectionInfo) {
        // noRecon marks these failures, firmware too old or model not supported, as final for a
        // reconnect.
        machine.eventQueue.transitionTo(new StateEvent(TopState.RECONNECTING, DownState.CONNECTION_LOST).withMessage(exc.getMessage()).putBoolean("noRecon", true), this);
    }

    @Override
    public final void onSocketError(ModelNotSupportedException e) {
        machine.eventQueue.transitionTo(new StateEvent(TopState.RECONNECTING, DownState.CONNECTION_LOST).withMessage(e.getMessage()).putBoolean("noRecon", true), this);
    }

    @Override
    public final void onFileError(IOException e) {
        // ignored
    }
}
