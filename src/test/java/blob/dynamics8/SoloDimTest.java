package blob.dynamics8;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/**
 * The X32's solo dim attenuation ("/config/solo/dimatt", the Monitor tab's Dim level) has its
 * -40..0 dB scale: -20 dB set as the web API sets it is the console's 0.5, and reads back -20.
 */
class SoloDimTest {

    @Test
    void dimAttenuationIsInDb() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            @SuppressWarnings("unchecked")
            Model<Float> dim = (Model<Float>) x32.console.getController().getHandlers().get("/config/solo/dimatt");
            BindingAccessor api = new BindingAccessor();

            assertEquals(-20f, (Float) x32.onBus(() -> api.write(dim, "val", -20f)), 0.01f);
            assertEquals(0.5f, dim.getValue(), 0.01f);
        }
    }
}
