package blob.channel6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.fixedport.FixedPortLock;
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
 * An X32 input's high-pass frequency (ChannelStrip.createStyle, capability 4) is under the strip's own
 * path: set on Ch 1 as the web API sets it, it reaches the console stand-in at "/ch/01/preamp/hpf".
 */
class HighPassPathTest {

    @Test
    void highPassGoesToTheChannelsPath() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // No window: what the strips post to the main thread runs at once.
        Application oldApp = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
                    return null;
                });
        try (FixedPortLock port = FixedPortLock.hold(X32StandIn.PORT);
             X32StandIn desk = new X32StandIn(loopback, X32StandIn.PORT).start();
             OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", loopback.getHostAddress())) {
            Model<Float> hpf = x32.console.channels[0].preamp.filters[0].getFreq();

            x32.onBus(() -> new BindingAccessor().write(hpf, "val", 100f));
            for (int i = 0; i < 100 && desk.get("/ch/01/preamp/hpf") == null; i++) Thread.sleep(50);
            assertEquals(hpf.getValue(), (Float) desk.get("/ch/01/preamp/hpf")[0], 0.001f);
            assertNull(desk.get("/preamp/hpf"));
        } finally {
            Gdx.app = oldApp;
        }
    }
}
