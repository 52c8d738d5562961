package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter3.Adapter;
import blob.config5.MixerEntry;
import blob.connstate.ConnectionController;
import blob.connstate.TopState;
import blob.desktopapp.CommandLineArgs;
import blob.hostbridge.DelegatingHost;
import blob.log.LogDispatcher;
import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.OfflineConsoles;
import blob.screen.DesktopScreen;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.junit.jupiter.api.Test;

/** The web API's mixer endpoints over HTTP (api2.WebServer as DesktopController.restartApi builds it, bound as ConnectionManager binds a connected console): a fader is read and written by path, as a value and as a position; a websocket-only route called over HTTP and an offline start of a console id that the console list does not hold are bad requests; after a console change the data paths name the new console's outputs. */
class WebServerMixerTest {

    /** Status and body (whitespace dropped) of a request to the API. */
    private static String call(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(20000);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s", "");
        }
    }

    /** Runs the calls against the web API started on this machine for a connected X32, given its base URL. */
    private static void onConnectedX32(ApiCalls calls) throws Exception {
        onConnected(OfflineConsoles.X32, "X32/M32", calls);
    }

    /** Runs the calls against the web API started on this machine for the connected console of that brand and model. */
    private static void onConnected(int brand, String model, ApiCalls calls) throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, local)) {
            port = free.getLocalPort();
        }
        try (OfflineConsoles x32 = OfflineConsoles.connect(brand, model)) {
            DesktopScreen screen = new DesktopScreen(null, new DesktopController(null, new CommandLineArgs(), null));
            WebServer api = new WebServer(new DelegatingHost(screen), new InetSocketAddress(local, port));
            api.prepare();
            try {
                RootNode root = new RootNode(x32.service.bus);
                x32.onBus(() -> {
                    new TrackBuilder(x32.console, x32.service.getConnection(), root).build();
                    api.bind(x32.console, root);
                    return null;
                });
                calls.run("http://" + local.getHostAddress() + ":" + port, root, x32, api);
            } finally {
                api.release();
                api.cleanup();
                LogDispatcher.setSinks();
            }
        }
    }

    private interface ApiCalls {
        void run(String base, RootNode root, OfflineConsoles service, WebServer api) throws Exception;
    }

    @Test
    void faderIsReadAndWrittenByPath() throws Exception {
        onConnectedX32((base, root, x32, api) -> {
            assertEquals("200 {\"format\":\"val\",\"value\":-90.0}", call("GET", base + "/console/data/get/ch.0.mix.lvl/val", null));
            assertEquals("200 {\"format\":\"val\",\"value\":-10.0}",
                    call("POST", base + "/console/data/set/ch.0.mix.lvl/val", "{\"value\":-10,\"format\":\"val\"}"));
            assertEquals(0.5f, root.findChild("ch.0.mix.lvl").getDefaultBinding().getValue());
            assertEquals("200 {\"format\":\"norm\",\"value\":0.5}", call("GET", base + "/console/data/get/ch.0.mix.lvl/norm", null));
            call("POST", base + "/console/data/set/ch.0.mix.lvl/norm", "{\"value\":0.3,\"format\":\"norm\"}");
            assertEquals("200 {\"format\":\"val\",\"value\":-26.0}", call("GET", base + "/console/data/get/ch.0.mix.lvl/val", null));
            assertEquals("404 {\"errorMsg\":\"Nodatafoundatpath\"}", call("GET", base + "/console/data/get/no.such.path/val", null));
        });
    }

    @Test
    void websocketRouteOverHttpIsABadRequest() throws Exception {
        onConnectedX32((base, root, x32, api) -> {
            assertEquals("400 {\"errorMsg\":\"Mustbecalledfromawebsocket\"}", call("POST", base + "/console/data/subscribe", "{}"));
            assertEquals("400 {\"errorMsg\":\"Consoleid99notfound\"}",
                    call("POST", base + "/app/mixers/offline", "{\"consoleId\":99,\"modelId\":0}"));
        });
    }

    /** After a console change (the SQ's output "ME" at routing.out.2), the data paths name the Wing's outputs. */
    @Test
    void pathsAfterAConsoleChangeNameTheNewConsolesOutputs() throws Exception {
        onConnected(OfflineConsoles.SQ, "SQ-5", (base, root, offline, api) -> {
            assertTrue(call("GET", base + "/console/data/paths/routing.out.2", null).endsWith("\"name\":\"ME\"}"));
            // Disconnect and, once idle (the service's release queued on its bus), go offline with a Wing on the same service, as the app does.
            CountDownLatch idle = new CountDownLatch(1), connected = new CountDownLatch(1);
            offline.service.eventQueue.addListener((pair, source) -> {
                if (pair.enteredStatus(TopState.IDLE)) idle.countDown();
                if (pair.enteredStatus(TopState.CONNECTED)) connected.countDown();
            });
            offline.service.controller.disconnect();
            assertTrue(idle.await(30, TimeUnit.SECONDS));
            Adapter wing = Adapter.createById(OfflineConsoles.WING);
            offline.service.controller.connectByIndex(wing, wing.getVisibleMixOutputs().get(0).id, new MixerEntry().toAccessor(), new ConnectionController.NoOpListener());
            assertTrue(connected.await(30, TimeUnit.SECONDS));
            // ConnectionManager: releaseAll clears its tree and releases the API, the connect builds and binds the new console.
            offline.onBus(() -> {
                root.clearChildren();
                api.release();
                new TrackBuilder(offline.service.console, offline.service.getConnection(), root).build();
                api.bind(offline.service.console, root);
                return null;
            });
            assertTrue(call("GET", base + "/console/data/paths/routing.out.2", null).endsWith("\"name\":\"AES/EBU\"}"));
        });
    }
}
