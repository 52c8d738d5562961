package blob.channel17;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.fixedport.FixedPortLock;
import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import blob.x32standin.X32StandIn;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import org.junit.jupiter.api.Test;

/**
 * An X32 input's head amp follows the console's "/-ha/NN/index", NN the strip's number from 00 (the
 * inputs, then the aux inputs), head amps from 000: with Ch 2 patched to head amp 001 at the console,
 * Ch 1's gain set as the web API sets it reaches "/headamp/000/gain".
 */
class HeadampIndexTest {

    @Test
    void firstInputsGainGoesToTheFirstHeadamp() throws Exception {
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
            desk.set("/-ha/01/index", 1);
            try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", loopback.getHostAddress())) {
                // The web API's tree, as its data routes read and write it.
                RootNode root = new RootNode(x32.service.bus);
                x32.onBus(() -> {
                    new TrackBuilder(x32.console, x32.service.getConnection(), root).build();
                    return null;
                });
                Model<?> gain = root.findChild("ch.0.headamp.gain").getDefaultBinding();

                x32.onBus(() -> new BindingAccessor().write(gain, "val", 24f));
                for (int i = 0; i < 100 && desk.get("/headamp/000/gain") == null; i++) Thread.sleep(50);
                assertEquals(0.5f, (Float) desk.get("/headamp/000/gain")[0], 0.01f);
            }
        } finally {
            Gdx.app = oldApp;
        }
    }
}
