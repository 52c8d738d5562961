package blob.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A DL strip's header selects between its sources A and B, whose head amp its channel presets carry. */
class SourceSelectorTest {

    /** A Dl32SE channel preset holds the head amp of the strip's source A, and a recall on another strip moves it to that strip's head amp. */
    @Test
    void aChannelPresetCarriesTheHeadamp() throws Exception {
        try (OfflineConsoles dl = OfflineConsoles.connect(9, "Dl32SE")) {
            Track ch1 = dl.console.channels[0], ch2 = dl.console.channels[1];
            dl.onBus(() -> {
                MicInput in = dl.console.createSource(ch1, 0).getCurrent();
                in.gain.setValue(30f, null);
                in.phantom.setValue(true, null);
                return null;
            });
            dl.settle();
            ChannelRegistry saving = new ChannelRegistry(dl.console);
            dl.onBus(() -> {
                saving.saveScope(ch1, -1);
                return null;
            });
            JsonObject preset = saving.getSettings();
            assertEquals(2, preset.getObject("headamp").size());

            ChannelRegistry recalling = new ChannelRegistry(dl.console);
            recalling.setSettings(preset);
            recalling.restoreScope(ch2, 1);
            dl.settle();

            MicInput in2 = dl.console.createSource(ch2, 0).getCurrent();
            assertEquals(dl.console.headamps.get(1), in2);
            assertEquals(30f, in2.gain.getValue(), 0.01f);
            assertEquals(true, in2.phantom.getValue());
        }
    }
}
