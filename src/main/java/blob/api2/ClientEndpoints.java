/*
 * Exposes HTTP and websocket routes for data and metering subscriptions, app state queries, mixer
 * search, connect, offline mode and disconnect. Subscription routes get the websocket session
 * through getClient, which checks for a websocket and a console, and then queue the change on the
 * settings bus. Search, connect and offline routes first check the connection state and look up
 * the mixer by id. They then run a BlockingTask on the bus that stores the mixer in AppState and
 * starts the controller, and they wait for that task before replying. The object is also the
 * connection listener: prompts are confirmed at once and the error callbacks do nothing.
 */
package blob.api2;

import blob.sessions.WsSession;
import blob.connstate.ConnectionController;
import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.TopState;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.Mixer;
import blob.mixer15.ModelNotSupportedException;
import blob.config5.MixerEntry;
import blob.server2.Route;
import blob.errors.ApiException;
import blob.http.Request;
import blob.http.Response;
import blob.mixer37.MixerBase;
import blob.device10.ConnectionInfo;
import blob.protocol5.IdPayload;
import blob.protocol5.OutputConfig;
import blob.protocol5.ParamSubscription;
import blob.protocol5.PollSubscription;
import blob.slots2.Selection;
import blob.console2.ConsoleEndpoint;
import blob.console2.ConsoleList;
import blob.console2.ConsoleStart;
import blob.console2.ModelStart;
import blob.console2.ScanResults;
import blob.status2.StateSnapshot;
import blob.tasks.BlockingTask;
import blob.subscription.MeterSubscription;
import lombok.SneakyThrows;

import java.io.IOException;

public final class ClientEndpoints extends ApiBase implements ConnectionController.ConnectionListener
{
    /**
     * Source of websocket sessions, looked up for each request in getClient.
     */
    private final WebServer clientRegistry;
    private final AppState appState;

    public ClientEndpoints(WebServer registry, AppState appState)
    {
        this.clientRegistry = registry;
        this.appState = appState;
    }
    
    @SneakyThrows
    @Route(path = "Subscribe data", name = "Subscribes to the data matching the given pattern. Can only be called from a websocket.\n\nCreating a subscription will cause the app to send the values if a new subscription was created, as well as on every change.\nA single * may be used to indicate a wildcard for a single path segment.\n\nIf a value doesn't exist anymore due to a mixer configuration change (for example stereo bus gets unlinked) a value update with value=null, format=null will be sent.")
    final Response subscribeData(Request request, OutputConfig config)
    {
        WsSession client = getClient(request);
        
        // A missing path is rejected before anything is queued.
        if (config.path == null)
            throw new ApiException("No path in payload provided");

        // The subscription runs on the bus task queue, and the reply is sent without waiting for
        // it.
        settings.bus.offerTask(() ->
        {
            client.handle.subscribe(config.path, config.format);
        });

        return request.reply();
    }
    
    @SneakyThrows
    @Route(path = "Unsubscribe data", name = "Unsubscribes the data matching the given pattern. The path must match 1:1 the path used for the subscription. Can only be called from a websocket.")
    final Response unsubscribeData(Request request, OutputConfig config)
    {
        // Returns an empty reply when no console is set, which skips the websocket and console
        // checks in getClient.
        if (console == null)
            return request.reply();

        WsSession client = getClient(request);
        
        if (config.path == null)
            throw new ApiException("No path in payload provided");

        settings.bus.offerTask(() ->
        {
            client.handle.unsubscribe(config.path);
        });

        return request.reply();
    }

    @Route(
            path = "Subscribe metering", 
            name = "Subscribes to the metering values of channels. The metering data will be sent to '/console/metering/{id}'. If a channel is stereo two values will be included (L/R). You can call this request multiple times, either to update an existing subscription or to subscribe to different channels with a different id.\n\nThe interval parameter defines the data rate in milliseconds (global per client).\n\nSetting 'binary' to true will cause the reply to contain a base64 encoded string (non-padded). The format is the following:\n\nint16 fixed float point (factor 100) big endian",
            required = true)
    @Deprecated
    final Response subscribeMetering(Request request, PollSubscription poll)
    {
        WsSession client = getClient(request);

        // This older route publishes under /console/metering/{id}, and the same id is the key that
        // unsubscribeMetering passes to the meter handler.
        MeterSubscription output = new MeterSubscription();
        output.path = "/console/metering/" + poll.id;
        output.id = poll.id;
        output.setInterval(poll.interval);
        output.items = poll.toTargets();
        output.binary = poll.binary;

        settings.bus.offerTask(() ->
        {
            client.handle.meterHandler.subscribe(output);

        });

        return request.reply();
    }

    @Route(path = "Subscribe metering",
            name = "Subscribes to the metering values. The detailed description about this endpoint is in the manual")
    final Response subscribeMeteringV2(Request request, ParamSubscription param)
    {
        WsSession client = getClient(request);

        MeterSubscription output = new MeterSubscription();
        // Same as subscribeMetering, except that it publishes to /console/metering2/{id} and
        // builds its targets from a ParamSubscription.
        output.path = "/console/metering2/" + param.id;
        output.id = param.id;
        output.setInterval(param.interval);
        output.items = param.toTargets();
        output.binary = param.binary;

        settings.bus.offerTask(() ->
        {
          client.handle.meterHandler.subscribe(output);

        });

        return request.reply();
    }

    @Route(path = "Unsubscribe metering", name = "Unsubscribes the metering request with the given id")
    final Response unsubscribeMetering(Request request, IdPayload poll)
    {
        // Same early empty reply as unsubscribeData when no console is set.
        if (console == null)
            return request.reply();

        WsSession client = getClient(request);

        settings.bus.offerTask(() ->
        {
            client.handle.meterHandler.unsubscribe(poll.id);
        });

        return request.reply();
    }

    @Route(path = "Mixer config changed event", name = "Websocket only. Gets broadcast to all clients if the mixer configuration has been changed. This may happen for mixers which have configurable mono/stereo channel counts.")
    final Response onMixerConfigChanged(Request request)
    {
        // Only runs the websocket and console checks, then returns a null JSON body.
        requireWebsocket(request);
        requireConsole();

        return request.response().json(null);
    }

    @Route(path = "Get app state", name = "Returns the current state of the app.", type = StateSnapshot.class)
    final Response getAppState(Request request)
    {
        // The snapshot is built from the event queue's current state on the request thread,
        // without going through the bus.
        StateEvent event = settings.eventQueue.state;

        StateSnapshot snapshot = new StateSnapshot(event);
        return request.response().json(snapshot);
    }

    @Route(path = "Get currently selected mixer", name = "Returns the meta-data of the currently used mixer.", type = ConsoleList.ConnectedConsole.class)
    final Response getSelectedMixer(Request request)
    {
        MixerBase console;

        // With no mixer selected, the route returns JSON null instead of an error.
        if ((console = settings.console) == null)
            return request.response().json(null);

        ConsoleList.ConnectedConsole output = new ConsoleList.ConnectedConsole(console);
        return request.response().json(output);
    }

    @Route(path = "Start mixer search", name = "Starts searching for mixers of the given variant.")
    final Response startMixerSearch(Request request, ConsoleStart req)
    {
        MixerEntry entry = new MixerEntry();
        entry.consoleId = req.consoleId;

        startSearch(entry);
        return request.response().json(null);
    }

    @Route(path = "Start offline mode", name = "Starts the offline mode for mixers of the given series and model.")
    final Response startOfflineMode(Request request, ModelStart req)
    {
        startOffline(req);
        return request.response().json(null);
    }

    @Route(path = "Get mixer models", name = "Returns all supported mixer models.", type = ConsoleList.class)
    final Response getMixerModels(Request request)
    {
        ConsoleList consoleList = new ConsoleList();

        // Hidden brands, and models that require a login, are left out of the list.
        for (Brand brand : BaseMixer.buildBrands().brands)
        {
            if (brand.hidden)
                continue;

            for (BaseMixer mixer : brand.models)
            {
                if (!mixer.requiresLogin())
                    consoleList.consoles.add(new ConsoleList.Console(brand, mixer));
            }
        }

        return request.response().json(consoleList);
    }

    @Route(path = "Get search results", name = "Returns a list of all mixers found in the network (of the current selected series)", type = ScanResults.class)
    final Response getSearchResults(Request request)
    {
        // Wraps the controller's current host list.
        ScanResults searchResult = new ScanResults(settings.controller.hosts);
        return request.response().json(searchResult);
    }

    @Route(path = "Disconnect", name = "Stops the network stack and return to the initial app state")
    final Response disconnect(Request request)
    {
        // Replies with JSON null whether or not a disconnect was needed.
        stopNetwork();
        return request.response().json(null);
    }

    @Route(path = "Connect", name = "Connects to the mixer with the given IP/Hostname and model id")
    final Response connect(Request request, ConsoleEndpoint cons)
    {
        // The hostname comes from the request's ip field, while a search uses only the console id.
        MixerEntry entry = new MixerEntry();
        entry.consoleId = cons.consoleId;
        entry.hostname = cons.ip;

        startConnect(entry);
        return request.response().json(null);
    }

    @SneakyThrows
    private WsSession getClient(Request request)
    {
        requireWebsocket(request);
        requireConsole();

        WsSession client;

        // A null session after both checks becomes an ApiException.
        if ((client = clientRegistry.getSession(request)) == null)
            throw new ApiException("Could not get client from request");

        return client;
    }

    @SneakyThrows
    private void startSearch(MixerEntry entry)
    {
        // A search may start only from TopState.IDLE.
        if (settings.eventQueue.state.top != TopState.IDLE)
            throw new ApiException("App state is not idle, please disconnect first");

        // The lookup runs before the task is queued, so an unknown id fails the request without
        // touching AppState.
        Mixer mixer = findConsole(entry.consoleId);
        // The mixer is stored in AppState before the controller starts searching, and awaitResult
        // blocks this request until the task has run on the bus.
        BlockingTask task = new BlockingTask(() ->
        {
            appState.console.setValue(mixer, ClientEndpoints.this);

            settings.controller.startSearch(mixer, entry, ClientEndpoints.this);
        });
        settings.bus.offerTask(task);
        task.awaitResult();
    }

    @SneakyThrows
    private void startConnect(MixerEntry entry)
    {
        // Connecting is allowed while the down state is IDLE or SEARCHING, and during a search it
        // must target the console already selected. For example, while searching with console 3, a
        // connect to 5 throws and a connect to 3 goes ahead.
        if (settings.eventQueue.state.down == DownState.SEARCHING 
                || settings.eventQueue.state.down == DownState.IDLE)
        {
            Mixer current = appState.console.getValue();

            if (settings.eventQueue.state.down == DownState.SEARCHING 
                    && current != null  && current.getId() != entry.consoleId)
                throw new ApiException("Currently searching a different consoleId, please disconnect first");
        }
        else
        {
            throw new ApiException("App state is not idle or searching, please disconnect first");
        }

        Mixer mixer = findConsole(entry.consoleId);
        // As in startSearch, the mixer is stored before connectWithConfig starts, and the request
        // waits on awaitResult.
        BlockingTask task = new BlockingTask(() ->
        {
            appState.console.setValue(mixer, ClientEndpoints.this);

            settings.controller.connectWithConfig(mixer, entry, ClientEndpoints.this);
        });
        settings.bus.offerTask(task);
        task.awaitResult();
    }

    @SneakyThrows
    private void startOffline(ModelStart req)
    {
        if (settings.eventQueue.state.top != TopState.IDLE)
            throw new ApiException("App state is not idle, please disconnect first");

        int modelId;
        final Mixer mixer = findConsole(req.consoleId);

        // If modelId is negative and no model name is given, the id of the mixer's first visible
        // mix output is used. For example, modelId -1 with model null takes get(0).id. A negative
        // id with a model name set skips this step and is rejected by the next check, as is a
        // first output whose id is negative.
        if ((modelId = req.modelId) < 0 && req.model == null)
            modelId = mixer.getVisibleMixOutputs().get(0).id;

        if (modelId < 0)
            throw new ApiException("No model found with id " + modelId);

        // The value is copied into an effectively final local so that the lambda can capture it.
        final int modelId1 = modelId;

        BlockingTask task = new BlockingTask(() ->
        {
            appState.console.setValue(mixer, ClientEndpoints.this);
            MixerEntry target = new MixerEntry();

            // Offline mode passes the chosen model id and an empty entry wrapped in a Selection,
            // instead of a host entry.
            settings.controller.connectByIndex(mixer, modelId1, new Selection(target), ClientEndpoints.this);
        });
        settings.bus.offerTask(task);
        task.awaitResult();
    }

    private void stopNetwork()
    {
        // Does nothing when the app is already idle.
        if (settings.eventQueue.state.top == TopState.IDLE)
            return;

        settings.controller.disconnect();
    }
    
    /**
     * Confirms each prompt at once when a confirm action is given, and ignores the text.
     */
    @Override
    public final void onPrompt(String text, Runnable confirm)
    {
        if (confirm != null)
            confirm.run();
    }

    @Override
    public final void onHostPrompt(ConnectionInfo oldInfo, Runnable confirm)
    {
        if (confirm != null)
            confirm.run();
    }

    /**
     * Host failures are not acted on here, and the confirm action is never run.
     */
    @Override
    public final void onHostFailure(ConnectionInfo info, Runnable confirm)
    {
        
    }

    @Override
    public final void onProtocolError(FirmwareTooOldException fwEx, ConnectionInfo entry)
    {

    }

    @Override
    public final void onSocketError(ModelNotSupportedException socketEx)
    {

    }

    @Override
    public final void onFileError(IOException ioEx)
    {
        
    }

    /**
     * Looks the mixer up through findMidiPort, and a null result becomes an ApiException naming
     * the id.
     */
    private Mixer findConsole(int consoleId) throws ApiException
    {
        Mixer c;

        if ((c = settings.findMidiPort(consoleId)) == null)
            throw new ApiException("Console id " + consoleId + " not found");

        return c;
    }
}
