package blob.oscconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.fixedport.FixedPortLock;
import blob.layers.LayerManager2;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.routing19.RoutingList;
import blob.track.Track;
import blob.x32standin.X32StandIn;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The X32 connect limited to some mixes (a saved entry's mix access, -mixTarget) against the
 * console stand-in on loopback: it reaches connected, and the strips are the sends to the first
 * mix allowed.
 */
class ConsoleMixAccessTest {

    @Test
    void connectsLimitedToMixes() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // No window: what the strips post to the main thread runs at once.
        Application oldApp = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
                    return null;
                });
        try (FixedPortLock port = FixedPortLock.hold(X32StandIn.PORT);
             X32StandIn desk = new X32StandIn(loopback, X32StandIn.PORT).start()) {
            desk.set("/ch/01/mix/02/on", 1);
            desk.set("/ch/01/mix/02/level", 0.5f);
            // mixes 1 and 2: Bus 02 and Bus 03
            try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", loopback.getHostAddress(), 1, 2)) {
                assertTrue(x32.console.config.valid);
                x32.onBus(() -> {
                    LayerManager2 layers = (LayerManager2) x32.service.session;
                    assertEquals(1, layers.getEffectiveIndex());
                    Track first = layers.getActiveLayer().getItems().get(0).track;
                    assertEquals(0.5f, x32.console.resolveSlot(first, layers.getEffectiveIndex(), false, true).getLevel().getValue());
                    return null;
                });
            }
        } finally {
            Gdx.app = oldApp;
        }
    }

    /**
     * A channel's source changed at the desk in a limited session (no routing is built): the
     * channel's source entry of the remote tree (routing19.RoutingList, as TrackBuilder builds it and
     * the web API listens to it) takes it from the console's port groups, and the receive thread
     * goes on to the next change.
     */
    @Test
    @SuppressWarnings("unchecked")
    void deskSourceChangeInALimitedSession() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Application oldApp = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
                    return null;
                });
        try (FixedPortLock port = FixedPortLock.hold(X32StandIn.PORT);
             X32StandIn desk = new X32StandIn(loopback, X32StandIn.PORT).start();
             OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", loopback.getHostAddress(), 1, 2)) {
            assertNull(x32.console.createLinker());
            List<Object> seen = new CopyOnWriteArrayList<>();
            x32.onBus(() -> {
                RoutingList routing = new RoutingList(x32.console.channels[0], x32.console);
                ((Model<Object>) routing.getNode("srcCfg").getBindings().get(0)).addListener((value, payload) -> seen.add(value));
                return null;
            });
            desk.set("/ch/01/config/source", 5);
            desk.set("/ch/02/config/source", 7);
            Model<?> second = x32.console.channels[1].config.sources[0].getFirstGroup().getPrimaryIndex();
            for (int i = 0; i < 50 && !Integer.valueOf(7).equals(second.getValue()); i++) {
                Thread.sleep(100);
            }
            assertEquals(7, second.getValue());
            assertFalse(seen.isEmpty());
        } finally {
            Gdx.app = oldApp;
        }
    }

    static Stream<Arguments> otherFamilies() {
        return Stream.of(Arguments.of(OfflineConsoles.QU, "Qu-16"), Arguments.of(OfflineConsoles.WING, "Wing"),
                Arguments.of(OfflineConsoles.DLIVE, "dLive"));
    }

    /**
     * Offline and limited to mixes 1 and 2, the Qu (no dSnake source without headamps), Wing (no
     * post-insert stage without inserts, no console-wide sections) and dLive (the mix numbers
     * counted in the sorted channels) start with the second and third mix as their strips.
     */
    @ParameterizedTest
    @MethodSource("otherFamilies")
    void otherFamiliesStartLimitedToMixes(int brand, String model) throws Exception {
        try (OfflineConsoles console = OfflineConsoles.connect(brand, model, null, 1, 2)) {
            int mixes = console.console.model.mixType.start;
            assertEquals(List.of(mixes + 1, mixes + 2),
                    Arrays.stream(console.console.slots).map(slot -> ((Track) slot.get()).route.index).toList());
        }
    }
}
