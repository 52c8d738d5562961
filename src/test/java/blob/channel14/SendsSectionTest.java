package blob.channel14;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import blob.mixservice.OfflineConsoles;
import java.util.stream.StreamSupport;
import org.junit.jupiter.api.Test;

/** A TF1 channel preset's sends section holds the strip's sends to the FX buses (negative send indexes, the console's voice tracks) beside its mix sends. */
class SendsSectionTest {

    @Test
    void fxSendsAreSaved() throws Exception {
        try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
            ChannelRegistry saving = new ChannelRegistry(tf.console);
            tf.onBus(() -> {
                saving.saveScope(tf.console.channels[0], -1);
                return null;
            });
            JsonObject sends = saving.getSettings().getObject("sends").getObject("generic");
            String fx = "mix.sends." + tf.console.model.fxSendType.number + "_";
            String mix = "mix.sends." + tf.console.model.mixType.number + "_";
            assertTrue(StreamSupport.stream(sends.spliterator(), false).anyMatch(e -> e.getKey().startsWith(fx)), fx);
            assertTrue(StreamSupport.stream(sends.spliterator(), false).anyMatch(e -> e.getKey().startsWith(mix)), mix);
        }
    }
}
