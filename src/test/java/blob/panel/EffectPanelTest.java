package blob.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.equalizer4.BandNode;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Dl32SE channel preset (EffectPanel's band types on their choice scales): ch1's EQ band types are saved and a Name|EQ recall sets them on ch2. */
class EffectPanelTest {

    private static BandNode[] bands(OfflineConsoles dl, Track track) {
        return track.eq.getChannels();
    }

    @Test
    void eqBandTypesAreSavedAndRecalled() throws Exception {
        try (OfflineConsoles dl = OfflineConsoles.connect(9, "Dl32SE")) {
            Track ch1 = dl.console.channels[0], ch2 = dl.console.channels[1];
            dl.onBus(() -> {
                bands(dl, ch1)[0].getType().setValue(2, null);
                bands(dl, ch1)[3].getType().setValue(1, null);
                return null;
            });
            dl.settle();
            ChannelRegistry saving = new ChannelRegistry(dl.console);
            dl.onBus(() -> {
                saving.saveScope(ch1, -1);
                return null;
            });
            JsonObject preset = saving.getSettings();
            assertEquals(0, bands(dl, ch2)[0].getType().getValue());

            ChannelRegistry recalling = new ChannelRegistry(dl.console);
            recalling.setSettings(preset);
            recalling.restoreScope(ch2, 1 << 9 | 1 << 4);
            dl.settle();

            assertEquals(2, bands(dl, ch2)[0].getType().getValue());
            assertEquals(1, bands(dl, ch2)[3].getType().getValue());
            assertEquals("Lo-Cut", bands(dl, ch2)[0].getType().getInfo().getChoices()[2].get());
        }
    }
}
