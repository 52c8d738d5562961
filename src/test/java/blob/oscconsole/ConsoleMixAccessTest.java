package blob.oscconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.layers.LayerManager2;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import blob.x32standin.X32StandIn;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import org.junit.jupiter.api.Test;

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
        try (X32StandIn desk = new X32StandIn(loopback, X32StandIn.PORT).start()) {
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
}
