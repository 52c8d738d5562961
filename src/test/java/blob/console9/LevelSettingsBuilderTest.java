package blob.console9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** An HD96-24 input channel's compressor (LevelSettingsBuilder, connected offline): the knee choice chosen (Soft, 2) reads back. */
class LevelSettingsBuilderTest {

    @Test
    void kneeChoiceReadsBack() throws Exception {
        try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
            BindingAccessor values = new BindingAccessor();
            Model<?> knee = hd.console.document.findChild("ch.1.dyn.knee").getDefaultBinding();
            Object read = hd.onBus(() -> values.write(knee, "val", 2));
            assertEquals(2f, ((Number) read).floatValue(), 1e-4f);
        }
    }
}
