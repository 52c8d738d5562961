package blob.oscconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.fixedport.FixedPortLock;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.x32standin.X32StandIn;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;

/**
 * The X32 connect over the network (ConsoleDiscovery, ConsoleSession, the sync of every parameter)
 * against the console stand-in on loopback: it reaches connected, a fader set in the program
 * reaches the console, and a fader changed at the console reaches the program (as the console's
 * 0..1 values).
 */
class ConsoleConnectTest {

    /** Waits up to five seconds for the value to become the expected one. */
    private static Object awaitValue(Object expected, Supplier<Object> value) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(value.get()); i++) Thread.sleep(50);
        return value.get();
    }

    /** The first stored argument of the path at the console, or null while it was never set. */
    private static Object atDesk(X32StandIn desk, String path) {
        Object[] args = desk.get(path);
        return args == null ? null : args[0];
    }

    @Test
    void connectsAndExchangesFaders() throws Exception {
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
            Model<Float> first = (Model<Float>) x32.console.getController().getHandlers().get("/ch/01/mix/fader");
            @SuppressWarnings("unchecked")
            Model<Float> second = (Model<Float>) x32.console.getController().getHandlers().get("/ch/02/mix/fader");

            x32.onBus(() -> {
                first.setValue(0.5f, this);
                return null;
            });
            assertEquals(0.5f, awaitValue(0.5f, () -> atDesk(desk, "/ch/01/mix/fader")));

            desk.set("/ch/02/mix/fader", 0.25f);
            assertEquals(0.25f, awaitValue(0.25f, second::getValue));
        } finally {
            Gdx.app = oldApp;
        }
    }
}
