package blob.mixcontrol;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.stereolink.ChannelMode;
import blob.track.Track;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A console path builder's link mode path (MixerApi.linkModePath, read by stereolink.ChannelBuilder for a strip's link toggle) is the strip's role path: on a TF1 connected offline limited to a mix (its text link's address set) each linkable strip's link mode is the handler under its Role command. */
class MixerApiTest {

    @Test
    void stripLinkModeIsRegisteredUnderItsRolePath() throws Exception {
        try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1", null, 0)) {
            Map<String, Model<?>> handlers = tf.console.getController().getHandlers();
            Track[] ch = tf.console.channels;
            assertSame(((ChannelMode) ch[1].link).mode, handlers.get("MIXER:Current/InCh/Role 1 0"));
            assertSame(((ChannelMode) ch[40].link).mode, handlers.get("MIXER:Current/Mix/Role 0 0"));
        }
    }
}
