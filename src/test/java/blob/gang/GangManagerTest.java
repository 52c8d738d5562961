package blob.gang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.storage.StorageDir;
import blob.track.Track;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Channel gangs (GangManager and Gang, as the channel link pages and the quick-gang popup drive MixService's manager on an X32): a gang links the chosen parameter scopes of its channels to its lowest channel, the quick gang stands in for the gangs while wanted, gangs are saved to gangs.json and restored. */
class GangManagerTest {

    private static final int FADER = 8, MUTE = 11;
    /** The fader widget that moves a model, as the pages pass themselves as the change's origin. */
    private static final Object WIDGET = new Object();

    private static GangConfig config(List<Integer> channels, List<Integer> scopes) {
        GangConfig config = new GangConfig();
        config.channelIds.addAll(channels);
        config.scopeIds.addAll(scopes);
        return config;
    }

    private static void set(OfflineConsoles x32, Model<Float> fader, float value) throws Exception {
        x32.onBus(() -> {
            fader.setValue(value, WIDGET);
            return null;
        });
        x32.settle();
    }

    @Test
    void gangLinksItsScopesToTheLowestChannelUntilDisabled() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            GangManager gangs = x32.service.backup;
            Track[] channels = x32.console.channels;
            Model<Float> anchor = channels[2].mainMix.fader, member = channels[5].mainMix.fader;
            set(x32, anchor, 0.3f);
            set(x32, member, 0.7f);

            Gang gang = x32.onBus(() -> gangs.addGang(config(List.of(5, 99, 2), List.of(FADER))));
            x32.settle();
            assertTrue(gang.isActive());
            assertTrue(gangs.active.getValue());
            assertEquals(0.3f, member.getValue(), 1e-6);

            boolean memberOn = channels[5].mainMix.on.getValue();
            set(x32, anchor, 0.4f);
            toggleMute(x32, channels[2]);
            assertEquals(0.4f, member.getValue(), 1e-6);
            assertEquals(memberOn, channels[5].mainMix.on.getValue());
            set(x32, member, 0.6f);
            assertEquals(0.6f, member.getValue(), 1e-6);
            assertEquals(0.6f, anchor.getValue(), 1e-6);

            Gang single = x32.onBus(() -> gangs.addGang(config(List.of(7), List.of(FADER))));
            assertFalse(single.isActive());

            x32.onBus(() -> {
                gangs.disableGang(gang);
                return null;
            });
            assertTrue(gangs.active.getValue());
            set(x32, anchor, 0.1f);
            assertEquals(0.6f, member.getValue(), 1e-6);
            x32.onBus(() -> {
                gangs.disableGang(single);
                return null;
            });
            assertFalse(gangs.active.getValue());
        }
    }

    @Test
    void quickGangStandsInForTheGangsWhileWanted() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            GangManager gangs = x32.service.backup;
            Track[] channels = x32.console.channels;
            gangs.primary.config.channelIds.addAll(List.of(0, 1));
            Model<Float> first = channels[0].mainMix.fader, second = channels[1].mainMix.fader;
            set(x32, first, 0.2f);
            set(x32, second, 0.5f);
            set(x32, channels[2].mainMix.fader, 0.2f);
            x32.onBus(() -> gangs.addGang(config(List.of(2, 3), List.of(FADER))));
            x32.settle();

            x32.onBus(() -> {
                gangs.wanted.setValue(true, null);
                return null;
            });
            x32.settle();
            assertFalse(gangs.active.getValue());
            assertTrue(gangs.primary.isActive());
            toggleMute(x32, channels[0]);
            assertEquals(channels[0].mainMix.on.getValue(), channels[1].mainMix.on.getValue());
            set(x32, first, 0.3f);
            // the first fader's move, -38 to -26 dB on the level law, takes the second from -10 to +2 dB
            assertEquals(0.8f, second.getValue(), 1e-4);
            set(x32, channels[2].mainMix.fader, 0.9f);
            assertEquals(0.2f, channels[3].mainMix.fader.getValue(), 1e-6);

            x32.onBus(() -> {
                gangs.wanted.setValue(false, null);
                return null;
            });
            x32.settle();
            assertTrue(gangs.active.getValue());
            assertFalse(gangs.primary.isActive());
            assertEquals(0.9f, channels[3].mainMix.fader.getValue(), 1e-6);
            toggleMute(x32, channels[0]);
            assertEquals(!channels[0].mainMix.on.getValue(), channels[1].mainMix.on.getValue());
        }
    }

    @Test
    void aGangAddedAfterARemovalIsFoundByItsOwnId() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            GangManager gangs = x32.service.backup;
            Gang first = x32.onBus(() -> gangs.addGang(config(List.of(1, 2), List.of(FADER))));
            Gang second = x32.onBus(() -> gangs.addGang(config(List.of(3, 4), List.of(FADER))));
            x32.onBus(() -> {
                gangs.removeGang(first);
                return null;
            });
            Gang third = x32.onBus(() -> gangs.addGang(config(List.of(5, 6), List.of(FADER))));
            assertSame(third, gangs.findGangById(third.gangId)); // as the channel link pages find the gang to edit
            assertSame(second, gangs.findGangById(second.gangId));
        }
    }

    private static void toggleMute(OfflineConsoles x32, Track track) throws Exception {
        x32.onBus(() -> {
            track.mainMix.on.setValue(!track.mainMix.on.getValue(), null);
            return null;
        });
        x32.settle();
    }

    @Test
    void gangsAreSavedAndRestored() throws Exception {
        File dir = Files.createTempDirectory("gangs").toFile();
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            GangManager gangs = x32.service.backup;
            gangs.setStorageDir(new StorageDir(dir));
            GangConfig drums = config(List.of(4, 6), List.of(FADER, MUTE));
            drums.name = "Drums";
            x32.onBus(() -> gangs.addGang(drums));
            Gang vocals = x32.onBus(() -> gangs.addGang(config(List.of(1, 2), List.of(FADER))));
            x32.onBus(() -> {
                gangs.disableGang(vocals);
                return null;
            });
            gangs.primary.config.scopeIds.remove(Integer.valueOf(MUTE));
            gangs.saveState();
            assertTrue(new File(dir, "gangs.json").isFile());

            GangManager restored = new GangManager(x32.console, x32.service.eventQueue);
            restored.setStorageDir(new StorageDir(dir));
            restored.restoreGangs();
            assertEquals(2, restored.gangs.size());
            GangConfig first = restored.findGangById(0).config, second = restored.findGangById(1).config;
            assertEquals("Drums", first.name);
            assertEquals(List.of(4, 6), first.channelIds);
            assertEquals(List.of(FADER, MUTE), first.scopeIds);
            assertTrue(first.enabled);
            assertFalse(second.enabled);
            assertEquals(List.of(1, 2), second.channelIds);
            assertFalse(restored.primary.config.scopeIds.contains(MUTE));
            assertTrue(restored.primary.config.scopeIds.contains(FADER));
            assertTrue(restored.state.wantActive);
            assertFalse(restored.findGangById(0).isActive());
            restored.dispose();
        } finally {
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
        }
    }
}
