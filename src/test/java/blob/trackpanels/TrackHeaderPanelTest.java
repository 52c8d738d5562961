package blob.trackpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.inputs.ItemGroup;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A TF input strip's header holds its patch (source and group), which picks the head amp its channel presets carry. */
class TrackHeaderPanelTest {

    /** A TF1 channel preset holds the head amp of the strip's input, and a recall on another strip moves gain and +48V to that strip's input. */
    @Test
    void aChannelPresetCarriesTheHeadamp() throws Exception {
        try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
            Track ch1 = tf.console.channels[0], ch2 = tf.console.channels[1];
            tf.onBus(() -> {
                MicInput in = tf.console.createSource(ch1, 0).getCurrent();
                in.gain.setValue(3000f, null);
                in.phantom.setValue(true, null);
                return null;
            });
            tf.settle();
            ChannelRegistry saving = new ChannelRegistry(tf.console);
            tf.onBus(() -> {
                saving.saveScope(ch1, -1);
                return null;
            });
            JsonObject preset = saving.getSettings();
            assertEquals(2, preset.getObject("headamp").size());

            ChannelRegistry recalling = new ChannelRegistry(tf.console);
            recalling.setSettings(preset);
            recalling.restoreScope(ch2, 1);
            tf.settle();

            MicInput in2 = tf.console.createSource(ch2, 0).getCurrent();
            assertEquals(3000f, in2.gain.getValue(), 1f);
            assertEquals(true, in2.phantom.getValue());
        }
    }

    /** The patch select's source Slot (2) takes the strip's head amp from the slot inputs (input group 2). */
    @Test
    void thePatchSourcePicksTheInputGroup() throws Exception {
        try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
            Track ch1 = tf.console.channels[0];
            tf.onBus(() -> {
                ch1.config.sources[0].getFirstGroup().getPrimaryIndex().setValue(2, null);
                return null;
            });
            ItemGroup slot = tf.console.inputGroups.get(1);
            assertEquals(2, slot.key);
            assertSame(slot.items.get(0), tf.console.createSource(ch1, 0).getCurrent());
        }
    }
}
