package blob.channel14;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Channel presets on an X32 and a Sonicview (saved as api2.PresetHandler.getChannelPreset saves them, recalled as ProgressiveLoader recalls them): each section holds its own part of the strip, and a recall restores only the sections its scope names. */
class ChannelRegistryTest {

    @SuppressWarnings("unchecked")
    private static <T> Model<T> param(Track track, String path) {
        List<blob.mixer34.Node2> nodes = track.host.getChildrenByPath(path);
        return (Model<T>) nodes.get(nodes.size() - 1).getDefaultBinding();
    }

    @Test
    void recallRestoresOnlyTheScopedSections() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            Track ch1 = x32.console.channels[0], ch2 = x32.console.channels[1];
            x32.onBus(() -> {
                param(ch1, "cfg.name").setValue("Kick", null);
                param(ch1, "preamp.inv").setValue(true, null);
                param(ch1, "gate.on").setValue(true, null);
                param(ch2, "cfg.name").setValue("Snare", null);
                return null;
            });
            x32.settle();
            ChannelRegistry saving = new ChannelRegistry(x32.console);
            x32.onBus(() -> {
                saving.saveScope(ch1, -1);
                return null;
            });
            JsonObject preset = saving.getSettings();
            Object hostId = param(ch2, "cfg.hId").getValue();

            ChannelRegistry recalling = new ChannelRegistry(x32.console);
            recalling.setSettings(preset);
            recalling.restoreScope(ch2, 1 << 1 | 1 << 9);
            x32.settle();

            assertEquals("Kick", param(ch2, "cfg.name").getValue());
            assertEquals(true, param(ch2, "preamp.inv").getValue());
            assertEquals(false, param(ch2, "gate.on").getValue());
            assertEquals(hostId, param(ch2, "cfg.hId").getValue());
        }
    }

    @Test
    void aHeadampPresetKeepsItsGainWithThePadOn() throws Exception {
        try (OfflineConsoles sonicview = OfflineConsoles.connect(23, "Sonicview 16")) {
            Track ch2 = sonicview.console.channels[2], ch4 = sonicview.console.channels[4];
            MicInput from = sonicview.console.createSource(ch2, 0).getCurrent();
            sonicview.onBus(() -> {
                from.getLabel().setValue(true, null);
                // 54 is shown as 10 dB with the pad on, and as 30 dB without it.
                from.gain.setValue(54f, null);
                return null;
            });
            sonicview.settle();
            ChannelRegistry saving = new ChannelRegistry(sonicview.console);
            sonicview.onBus(() -> {
                saving.saveScope(ch2, 1);
                return null;
            });

            ChannelRegistry recalling = new ChannelRegistry(sonicview.console);
            recalling.setSettings(saving.getSettings());
            recalling.restoreScope(ch4, 1);
            sonicview.settle();

            MicInput to = sonicview.console.createSource(ch4, 0).getCurrent();
            assertEquals(true, to.getLabel().getValue());
            assertEquals(54f, to.gain.getValue());
        }
    }
}
