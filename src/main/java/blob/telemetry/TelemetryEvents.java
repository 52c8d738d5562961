/*
 * Static factories that each build an AnalyticsEvent from a category and an action name, adding
 * fields as string pairs through chained put calls. Numbers and booleans are turned into strings
 * before they are stored. Most factories take no input; the connection and console factories read
 * the mixer, connection info, selection and service to fill their fields.
 */
package blob.telemetry;

import blob.slots2.Selection;
import blob.connection.BaseConnection;
import blob.connstate.StateEvent;
import blob.device10.ConnectionInfo;
import blob.mixer15.Mixer;
import blob.mixservice.MixService;
import blob.remote4.MixerSession;
import blob.remote4.MixerSocket;
import blob.config5.UserSettings;

public class TelemetryEvents
{
    public static AnalyticsEvent telemetryCreated()
    {
        return new AnalyticsEvent("telemetry", "created");
    }

    public static AnalyticsEvent telemetryFlushFailed(String message)
    {
        return new AnalyticsEvent("telemetry", "flushFailed")
                .put("message", message);
    }

    public static AnalyticsEvent telemetryEventsCleaned()
    {
        return new AnalyticsEvent("telemetry", "eventsCleaned");
    }

    public static AnalyticsEvent connectedEvent(Mixer mixer, ConnectionInfo info, Selection selection)
    {
        AnalyticsEvent event = new AnalyticsEvent("app", "connected")
                .put("factory", mixer.getName())
                .put("model", info.model)
                .put("version", info.firmware);
        // Adds the "perms" tag that addPermissions computes from the selection, the same step
        // offlineModeEvent uses.
        addPermissions(event, selection);
        return event;
    }

    public static AnalyticsEvent offlineModeEvent(Mixer mixer, String model, Selection selection)
    {
        AnalyticsEvent event = new AnalyticsEvent("app", "startOfflineMode")
                .put("factory", mixer.getName())
                .put("model", model);
        addPermissions(event, selection);
        return event;
    }

    private static void addPermissions(AnalyticsEvent event, Selection selection)
    {
        String tag = "foh";
        // An invalid selection gives "foh"; a valid one gives "pm" for exactly one slot and "mon"
        // for any other count, zero included.
        if (selection.valid)
            tag = selection.slots.size() == 1 ? "pm" : "mon";
        event.put("perms", tag);
    }

    public static AnalyticsEvent consoleCreatedEvent(MixService service)
    {
        AnalyticsEvent event = new AnalyticsEvent("srv", "consoleCreated");
        event.put("midi", String.valueOf(service.platform.userAppSettings.usbMidi));
        int clients = 0;
        // "rf" counts the network's devices and stays 0 when there is no network.
        if (service.network !=  null)
            clients = service.network.devices.size();

        event.put("mirror", Boolean.toString(false));
        // "mirror" starts as "false" and becomes "true" when the console's controller is active.
        // If the transport is then a MixerSession, the value is overwritten with "bc" when the
        // socket URL contains one particular hosted domain, and with "lcl" otherwise.
        if (service.console.getController().isActive())
        {
            event.put("mirror", Boolean.toString(true));

            BaseConnection connection = service.console.getTransport();
            if (connection instanceof MixerSession)
            {
                MixerSession session = (MixerSession) connection;
                MixerSocket socket = session.getConfig();
                if (socket.url.contains("boxcast.com"))
                    event.put("mirror", "bc");
                else
                    event.put("mirror", "lcl");
            }
        }
        event.put("rf", String.valueOf(clients));
        // Both styles are read from static UserSettings fields at the moment the event is built.
        event.put("ss", String.valueOf(UserSettings.sliderStyle));
        event.put("ms", String.valueOf(UserSettings.meteringStyle));

        return event;
    }

    public static AnalyticsEvent consoleStoppedEvent()
    {
        return new AnalyticsEvent("srv", "consoleStopped");
    }

    public static AnalyticsEvent consoleDisposeEvent()
    {
        return new AnalyticsEvent("srv", "dispose");
    }

    public static AnalyticsEvent disconnectEvent()
    {
        return new AnalyticsEvent("net", "disconnect");
    }

    public static AnalyticsEvent appCreatedEvent(String version, String platform, String uid, String hwid)
    {
        return new AnalyticsEvent("app", "created")
                .put("uid", uid)
                .put("hwid", hwid)
                .put("version", version)
                .put("platform", platform);
    }

    public static AnalyticsEvent appResumeEvent()
    {
        return new AnalyticsEvent("app", "resume");
    }

    public static AnalyticsEvent appPauseEvent()
    {
        return new AnalyticsEvent("app", "pause");
    }

    /**
     * Carries the same width and height fields as resizeEvent, under the action "resizeReq"; each
     * int becomes a decimal string, so 1280 is stored as "1280".
     */
    public static AnalyticsEvent resizeRequestEvent(int width, int height)
    {
        return new AnalyticsEvent("app", "resizeReq")
                .put("width", String.valueOf(width))
                .put("height", String.valueOf(height));
    }

    public static AnalyticsEvent resizeEvent(int width, int height)
    {
        return new AnalyticsEvent("app", "resize")
                .put("width", String.valueOf(width))
                .put("height", String.valueOf(height));
    }

    public static AnalyticsEvent appDisposeEvent()
    {
        return new AnalyticsEvent("app", "dispose");
    }

    public static AnalyticsEvent uiDisposeEvent()
    {
        return new AnalyticsEvent("app", "uiDispose");
    }

    public static AnalyticsEvent telemetryErrorEvent(String message)
    {
        return new AnalyticsEvent("telemetry", "error").put("message", message);
    }

    /**
     * toString is called on both states, so neither state may be null.
     */
    public static AnalyticsEvent stateChangeEvent(StateEvent prevState, StateEvent newState)
    {
        return new AnalyticsEvent("state", "change")
                .put("from", prevState.toString())
                .put("to", newState.toString());
    }

    public static AnalyticsEvent stateChangeErrorEvent(String msg)
    {
        return new AnalyticsEvent("state", "changeErr")
                .put("msg", msg);
    }
}
