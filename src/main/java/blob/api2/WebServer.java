/*
 * Runs the HTTP and websocket server: prepare creates the handlers, registers every route on the
 * dispatcher and starts listening, and cleanup stops it again. The handlers derive from ApiBase
 * and share the app settings; bind hands each handler and each open websocket session the current
 * mixer, and release takes it away. Sessions live in a map from client to session, created in
 * onConnected and closed in onDisconnected, and that map and the bound console are guarded by this
 * object's lock. Errors reach mapError, whose ErrorHandler logs each one through CrashHandler.
 */
package blob.api2;

import blob.crash.CrashHandler;
import blob.hostbridge.DelegatingHost;
import blob.http.Request;
import blob.http.Response;
import blob.http.WsRequest;
import blob.status2.DeviceCatalog;
import blob.log.LogDispatcher;
import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.mixer34.RootNode;
import blob.mixer15.BaseMixer;
import blob.openapi.OpenApiException;
import blob.openapi.OpenApiGenerator;
import blob.remotemix.ChannelBuilder;
import blob.routing26.Router;
import blob.routing26.ExceptionMapper;
import blob.sessions.WsSession;
import blob.sync2.Syncable;
import blob.ws.ClientHandler;
import blob.ws.WsClient;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.servers.Server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the central class which dispatches requests to their endpoints and
 * manages websocket sessions.
 */
public class WebServer implements ExceptionMapper, ClientHandler, Syncable {
    private final InetSocketAddress address;
    private final Endpoints app;
    /**
     * Its dispatcher holds every route registered below.
     */
    private final blob.server2.WebServer server = new blob.server2.WebServer();

    /**
     * context and console are set by bind and cleared by release under this object's lock;
     * onConnected reads them to decide whether a new session can be attached to a mixer right
     * away.
     */
    private RootNode context;

    private MixerBase<?> console;

    /**
     * Built from the console in bind and attached to each session's data binding; the field is
     * final, so the same instance serves every bind.
     */
    private final ChannelBuilder hub = new ChannelBuilder();

    /**
     * Read and written only inside synchronized(this) blocks; keys are the websocket clients
     * passed to onConnected.
     */
    private final Map<WsClient, WsSession> sessions = new HashMap<>();
    /**
     * Filled once by registerRoutes during prepare; setApp, setConsole and clearConsole are
     * applied to every entry.
     */
    private final List<ApiBase> handlers = new ArrayList<>();
    private final AppState dataEndpoints;

    /**
     * This object becomes both the dispatcher's error mapper and the server's listener, so
     * mapError and the session callbacks come back here.
     */
    public WebServer(DelegatingHost h, InetSocketAddress address) {
        this.app = h;
        this.address = address;
        this.server.dispatcher.errorMapper = this;
        this.server.listener = this;
        this.dataEndpoints = new AppState(h.getApp(), h);
    }

    @Override
    public final void prepare() throws IOException {
        dataEndpoints.subscribe();

        registerRoutes();

        // Handlers read settings from the app, so setApp has to run after registerRoutes creates
        // them and before server.start lets requests in.
        for (var h : handlers) {
            h.setApp(app);
        }

        server.start(address);
        LogDispatcher.debug("WebApi", "Started websocket at " + address);
    }

    @Override
    public final void cleanup() {
        // Stopping runs in the reverse order of prepare: the server stops first, then the
        // app-state subscription ends.
        server.stop();
        dataEndpoints.unsubscribe();
    }

    /**
     * Each handler is created and kept in handlers first; ClientEndpoints gets this server and the
     * app state, and PresetHandler the app state. The routes below then map paths to their
     * methods.
     */
    private void registerRoutes() {
        // Endpoints
        var mixerEndpoints = new MixerEndpoints();
        handlers.add(mixerEndpoints);

        var clientEndpoints = new ClientEndpoints(this, dataEndpoints);
        handlers.add(clientEndpoints);

        var networkRoutes = new NetworkRoutes();
        handlers.add(networkRoutes);

        var crashEndpoints = new CrashEndpoints();
        handlers.add(crashEndpoints);

        var idcaRoutes = new IdcaRoutes();
        handlers.add(idcaRoutes);

        var channelSelection = new ChannelSelectionHandler();
        handlers.add(channelSelection);

        var presetHandler = new PresetHandler(dataEndpoints);
        handlers.add(presetHandler);

        var rfSearch = new RfSearchHandler();
        handlers.add(rfSearch);

        // Routes
        server.dispatcher.addOptionsRoute();
        // host is the app's settings service; its controller.hosts is the serializer for the
        // search results route.
        var host = app.getApp();

        // Each route is taken from the dispatcher, given a path and built with its handler. A
        // segment written as {regex: name} captures a value for the handler parameter with the
        // same @Name, as index does for updateIdca and deleteIdca.
        var route = server.dispatcher.getRoute();
        route.path = "/openapi.json";
        // The document is generated from this same dispatcher, so it lists every route registered
        // here.
        route.build(this::openApi);

        route = server.dispatcher.getRoute();
        route.path = "/info";
        route.build(this::getInfo);
        route = server.dispatcher.getRoute();
        route.path = "/development/crashTest";
        route.build(crashEndpoints::crashTest);

        route = server.dispatcher.getRoute();
        route.path = "/app/state";
        route.withConverter(dataEndpoints.appStateProperty, true)
                .build(clientEndpoints::getAppState);

        route = server.dispatcher.getRoute();
        route.path = "/app/mixers/available";
        route.build(clientEndpoints::getMixerModels);
        route = server.dispatcher.getRoute();
        route.path = "/app/mixers/current";
        route.withConverter(dataEndpoints.console, false)
                .build(clientEndpoints::getSelectedMixer);
        route = server.dispatcher.postRoute();
        route.path = "/app/mixers/search";
        route.build(clientEndpoints::startMixerSearch);
        route = server.dispatcher.postRoute();
        route.path = "/app/mixers/offline";
        route.build(clientEndpoints::startOfflineMode);
        route = server.dispatcher.getRoute();
        route.path = "/app/mixers/searchResults";
        route.withSerializer(host.controller.hosts)
                .build(clientEndpoints::getSearchResults);
        route = server.dispatcher.postRoute();
        route.path = "/app/mixers/disconnect";
        route.build(clientEndpoints::disconnect);
        route = server.dispatcher.postRoute();
        route.path = "/app/mixers/connect";
        route.build(clientEndpoints::connect);

        route = server.dispatcher.getRoute();
        route.path = "/app/network/interfaces";
        route.build(networkRoutes::getNetworkInterfaces);
        route = server.dispatcher.postRoute();
        route.path = "/app/network/interfaces/primary";
        route.build(networkRoutes::setPrimaryInterface);

        route = server.dispatcher.postRoute();
        route.path = "/app/save";
        route.build(idcaRoutes::saveSettings);
        route = server.dispatcher.getRoute();
        route.path = "/app/idcas";
        route.build(idcaRoutes::getIdcas);
        route = server.dispatcher.postRoute();
        route.path = "/app/idcas";
        route.build(idcaRoutes::createIdca);
        route = server.dispatcher.postRoute();
        route.path = "/app/idcas/rearrange";
        route.build(idcaRoutes::reorderIdcas);
        route = server.dispatcher.postRoute();
        // Only digits match, so a negative index never reaches updateIdca or deleteIdca; the upper
        // bound is checked inside them.
        route.path = "/app/idcas/{[0-9]+: index}";
        route.build(idcaRoutes::updateIdca);
        route = server.dispatcher.postRoute();
        route.path = "/app/idcas/{[0-9]+: index}/delete";
        route.build(idcaRoutes::deleteIdca);

        route = server.dispatcher.getRoute();
        route.path = "/app/presets/state";
        route.withConverter(dataEndpoints.status, true)
                .build(presetHandler::getPresetRecallState);
        route = server.dispatcher.getRoute();
        route.path = "/app/presets/lastError";
        route.build(presetHandler::getRecallErrors);
        route = server.dispatcher.getRoute();
        route.path = "/app/presets/scopes";
        route.build(presetHandler::getScopes);
        route = server.dispatcher.postRoute();
        route.path = "/app/presets/scenes/create";
        route.build(presetHandler::getMixerScene);
        route = server.dispatcher.postRoute();
        route.path = "/app/presets/scenes/apply";
        route.build(presetHandler::recallScene);
        route = server.dispatcher.postRoute();
        route.path = "/app/presets/channel/apply";
        route.build(presetHandler::recallPreset);
        route = server.dispatcher.postRoute();
        route.path = "/app/presets/channel/create";
        route.build(presetHandler::getChannelPreset);

        route = server.dispatcher.getRoute();
        route.path = "/console/onConfigChanged";
        route.withConverter(dataEndpoints.connected, true)
                .build(clientEndpoints::onMixerConfigChanged);

        route = server.dispatcher.getRoute();
        route.path = "/console/information";
        route.build(mixerEndpoints::getChannelLayout);
        route = server.dispatcher.getRoute();
        route.path = "/console/mixTargets";
        route.build(mixerEndpoints::getSinks);
        route = server.dispatcher.postRoute();
        route.path = "/console/metering/subscribe";
        route.build(clientEndpoints::subscribeMetering);
        route = server.dispatcher.postRoute();
        route.path = "/console/metering2/subscribe";
        route.build(clientEndpoints::subscribeMeteringV2);
        route = server.dispatcher.postRoute();
        route.path = "/console/metering/unsubscribe";
        route.build(clientEndpoints::unsubscribeMetering);

        route = server.dispatcher.getRoute();
        route.path = "/console/data/categories";
        route.build(mixerEndpoints::getCategories);
        route = server.dispatcher.getRoute();
        route.path = "/console/data/paths";
        route.build(mixerEndpoints::getDataPaths);
        route = server.dispatcher.getRoute();
        route.path = "/console/data/paths/{[a-zA-Z.\\d-+]+: path}";
        route.build(mixerEndpoints::getSubPath);

        route = server.dispatcher.getRoute();
        route.path = "/console/auth/info";
        route.build(mixerEndpoints::getSecurity);
        route = server.dispatcher.postRoute();
        route.path = "/console/auth/login";
        route.build(mixerEndpoints::login);

        route = server.dispatcher.getRoute();
        // val admits digits, dots and minus signs, so decimal or negative values such as -12.5
        // reach the converter.
        route.path = "/convert/{[a-zA-Z.\\d-+]+: path}/ntov/{[\\d.-]+: val}";
        route.build(mixerEndpoints::normalizedToUnit);
        route = server.dispatcher.getRoute();
        route.path = "/convert/{[a-zA-Z.\\d-+]+: path}/vton/{[\\d.-]+: val}";
        route.build(mixerEndpoints::unitToNormalized);
        route = server.dispatcher.getRoute();
        route.path = "/console/data/definitions/{[a-zA-Z.\\d-+]+: path}";
        route.build(mixerEndpoints::getDataDefinitions);
        route = server.dispatcher.getRoute();
        route.path = "/console/data/definitions2/{[a-zA-Z.\\d-+]+: path}";
        route.build(mixerEndpoints::getDataDefinitionsForPaths);
        route = server.dispatcher.postRoute();
        route.path = "/console/data/subscribe";
        route.build(clientEndpoints::subscribeData);
        route = server.dispatcher.postRoute();
        route.path = "/console/data/unsubscribe";
        route.build(clientEndpoints::unsubscribeData);
        route = server.dispatcher.getRoute();
        // format matches everything after the path segment, including any further slashes.
        route.path = "/console/data/get/{[a-zA-Z.\\d-+]+: path}/{.+: format}";
        route.build(mixerEndpoints::getValue);
        route = server.dispatcher.postRoute();
        route.path = "/console/data/set/{[a-zA-Z.\\d-+]+: path}/{.+: format}";
        route.build(mixerEndpoints::setValue);

        route = server.dispatcher.getRoute();
        route.path = "/app/ui/selectedChannel";
        route.build(channelSelection::getSelectedChannel);
        route = server.dispatcher.getRoute();
        // nameOrIndex matches any non-empty rest of the path and is passed to selectChannel
        // unchanged.
        route.path = "/app/ui/selectedChannel/{.+: nameOrIndex}";
        route.build(channelSelection::selectChannel);

        route = server.dispatcher.getRoute();
        route.path = "/rf/connectors";
        route.build(rfSearch::getConnectors);
        route = server.dispatcher.postRoute();
        route.path = "/rf/search/start";
        route.build(rfSearch::startSearch);
        route = server.dispatcher.postRoute();
        route.path = "/rf/search/stop";
        route.build(rfSearch::stopSearch);
        route = server.dispatcher.getRoute();
        route.path = "/rf/search/results";
        route.build(rfSearch::getSearchResults);
        route = server.dispatcher.getRoute();
        route.path = "/rf/devices";
        route.build(rfSearch::getDeviceConfigs);
        route = server.dispatcher.postRoute();
        route.path = "/rf/devices/add";
        route.build(rfSearch::addDevice);
        route = server.dispatcher.postRoute();
        // uid admits digits only.
        route.path = "/rf/devices/remove/{[0-9]+: uid}";
        route.build(rfSearch::removeDevice);

        // Catch-all route, registered last
        var sf = new StaticFileHandler();
        route = server.dispatcher.getRoute();
        // The pattern matches any path and hands it to the static file handler.
        route.path = "{.*: any}";
        route.build(sf::serveStaticFile);
    }

    /**
     * The router's version name and code are combined with the brand list from BaseMixer into a
     * DeviceCatalog.
     */
    Response getInfo(Request ctx) {
        var ver = app.getRouter();
        var br = BaseMixer.buildBrands();

        var ctrl = new DeviceCatalog(br.brands);
        ctrl.version = ver.versionName;
        ctrl.versionCode = ver.versionCode;
        return ctx.response().json(ctrl);
    }

    Response openApi(Request ctx) {
        // customize sets the title, description, contact and version, and takes the server URL
        // from the request's origin, so the document points back at the address the client used.
        var gen = new OpenApiGenerator() {
            @Override
            public final void customize(OpenAPI api) {
                api.info(new Info()
                        .title("Desk Remote")
                        .description("This API can be used to remote control digital mixers via desk remote.")
                        .contact(new Contact().url("https://desk-remote.example"))
                        .version("1.1"));
                api.addServersItem(new Server()
                        .description("Main endpoint")
                        .url(server.originOf(ctx)));
            }
        };

        try {
            String openApi = gen.generate(server.dispatcher);
            return ctx.response()
                    .text(openApi)
                    .contentType("application/json");
        } catch (OpenApiException e) {
            // The exception is rethrown unchecked because this handler method declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Handlers are cleared first, outside the lock; then sessions are unbound and both fields
     * nulled under it, so a session that connects afterwards is not attached to the old mixer.
     */
    @Override
    public final void release() {
        for (var h : handlers) {
            h.clearConsole();
        }

        synchronized (this) {
            for (var h : sessions.values()) {
                h.unbindConsole();
            }
            context = null;
            console = null;
        }
    }

    @Override
    public final void bind(MixerBase<?> console, RootNode context) {

        // The hub is built before any handler or session receives the console, so attachHub below
        // always gets channels for the new console.
        hub.buildChannels(console);

        for (var h: handlers) {
            h.setConsole(console, context);
        }

        synchronized (this) {
            // These fields are set under the lock once the hub is built, so a session that
            // connects during binding is attached either here or in onConnected, never both.
            this.context = context;
            this.console = console;
            for (var ss : sessions.values()) {
                ss.handle.attach(context, console);
                ss.dataBinding.attachHub(hub);
            }
        }
    }

    @Override
    public final String getId() {
        return "web";
    }

    @Override
    public final String getName() {
        return "Web";
    }

    /**
     * Every session is attached to the app service, but to the hub and console only between bind
     * and release. The session is put into the map last, so if building or attaching it throws,
     * the error is logged and the session is never stored, and onDisconnected later finds nothing
     * to close.
     */
    @Override
    public final void onConnected(WsClient session) {
        try {
            final WsSession sessionData;
            synchronized (this) {
                sessionData = new WsSession(session, this);
                sessionData.dataBinding.attachService(app.getApp());
                if (context != null) {
                    sessionData.dataBinding.attachHub(hub);
                    sessionData.handle.attach(context, console);
                }
                sessions.put(session, sessionData);
            }
        } catch (Throwable ex) {
            LogDispatcher.error("WebApi", "Could not handle ws request: " + ex.getMessage());
        }
    }

    @Override
    public final void onDisconnected(WsClient session) {
        final WsSession sessionData;
        synchronized (this) {
            // close runs outside the lock; a client with no entry, such as one whose onConnected
            // failed, is skipped.
            sessionData = sessions.remove(session);
        }

        if (sessionData != null) {
            sessionData.close();
        }
    }

    /**
     * Returns null for plain HTTP requests and for websocket clients that have no stored session.
     */
    public final WsSession getSession(Request request) {
        if (!(request instanceof WsRequest)) {
            return null;
        }
        WsRequest rq = (WsRequest) request;
        final WsSession bc;
        synchronized (this) {
            bc = sessions.get(rq.session);
        }

        return bc;
    }

    /**
     * The dispatcher reaches this through the errorMapper set in the constructor; each throwable
     * gets its own ErrorHandler.
     */
    @Override
    public final Router.ErrorResponder mapError(Throwable throwable) {
        return new ErrorHandler(throwable);
    }

    static final class ErrorHandler extends Router.ErrorResponder {
        protected ErrorHandler(Throwable error) {
            super(error);
        }

        @Override
        public final void logError(Throwable th) {
            CrashHandler.handleThrowable(th);
        }
    }
}
