package blob.channel14;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A DM7 channel preset's EQ recall: the preamp low cut's slope (stored as the choice's filter code) comes back as the same choice; a PEQ band's gain (sections.EffectParamBuilder) is on the EQ gain scale and takes a cut. */
class EqSectionTest {

    @SuppressWarnings("unchecked")
    private static <T> Model<T> param(Track track, String path) {
        List<blob.mixer34.Node2> nodes = track.host.getChildrenByPath(path);
        return (Model<T>) nodes.get(nodes.size() - 1).getDefaultBinding();
    }

    @Test
    void recallSetsTheSavedFilterType() throws Exception {
        try (OfflineConsoles dm7 = OfflineConsoles.connect(OfflineConsoles.DM7, "DM7")) {
            Track ch1 = dm7.console.channels[0], ch2 = dm7.console.channels[1];
            dm7.onBus(() -> {
                param(ch1, "preamp.filter.0.type").setValue(24, null);
                return null;
            });
            dm7.settle();
            ChannelRegistry saving = new ChannelRegistry(dm7.console);
            dm7.onBus(() -> {
                saving.saveScope(ch1, -1);
                return null;
            });
            JsonObject preset = saving.getSettings();
            assertEquals(12, param(ch2, "preamp.filter.0.type").getValue());

            ChannelRegistry recalling = new ChannelRegistry(dm7.console);
            recalling.setSettings(preset);
            recalling.restoreScope(ch2, 1 << 4);
            dm7.settle();

            assertEquals(24, param(ch2, "preamp.filter.0.type").getValue());
        }
    }

    @Test
    void cutFiltersReadTheirOwnAddresses() throws Exception {
        try (OfflineConsoles dm7 = OfflineConsoles.connect(OfflineConsoles.DM7, "DM7")) {
            Track ch1 = dm7.console.channels[0];
            assertEquals("MIXER:Current/InCh/HPF/On 0 0", param(ch1, "preamp.filter.0.on").getLabel());
            assertEquals("MIXER:Current/InCh/LPF/Freq 0 0", param(ch1, "preamp.filter.1.freq").getLabel());
            assertEquals("MIXER:Current/InCh/LPF/On 0 0", param(ch1, "preamp.filter.1.on").getLabel());
        }
    }

    @Test
    void peqBandGainTakesACut() throws Exception {
        try (OfflineConsoles dm7 = OfflineConsoles.connect(OfflineConsoles.DM7, "DM7")) {
            BindingAccessor values = new BindingAccessor();
            Model<?> gain = dm7.console.document.findChild("ch.0.peq.bands.1.gain").getDefaultBinding();
            assertEquals(-6f, (Float) dm7.onBus(() -> values.write(gain, "val", -6f)), 0.01f);
        }
    }
}
