package blob.dynamics8;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
 * An X32 fader is the console's 0..1 on the four-segment law: -10 dB set as the web API sets it
 * reaches the console stand-in as 0.5, and 0.75 from the console reads 0 dB.
 */
class LevelLawTest {

    @Test
    void faderInDbGoesToTheConsoleAsItsValue() throws Exception {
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
            @SuppressWarnings("unchecked")
            Model<Float> fader = (Model<Float>) x32.console.getController().getHandlers().get("/ch/01/mix/fader");
            BindingAccessor api = new BindingAccessor();

            x32.onBus(() -> api.write(fader, "val", -10f));
            for (int i = 0; i < 100 && desk.get("/ch/01/mix/fader") == null; i++) Thread.sleep(50);
            assertEquals(0.5f, (Float) desk.get("/ch/01/mix/fader")[0], 0.01f);

            desk.set("/ch/01/mix/fader", 0.75f);
            for (int i = 0; i < 100 && fader.getValue() != 0.75f; i++) Thread.sleep(50);
            assertEquals(0f, (Float) x32.onBus(() -> api.read(fader, "val")), 0.1f);
        } finally {
            Gdx.app = oldApp;
        }
    }
}
