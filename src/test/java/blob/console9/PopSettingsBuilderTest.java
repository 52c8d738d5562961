package blob.console9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.midas.MidasDevice;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** An HD96-24 input channel's group switches (PopSettingsBuilder, connected offline): a mute group and DCA assignment reads back; a POP group's on mutes the channels assigned to it. */
class PopSettingsBuilderTest {

    @Test
    void groupAssignmentsReadBack() throws Exception {
        try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
            BindingAccessor values = new BindingAccessor();
            Model<?> mute = hd.console.document.findChild("ch.0.grp.mute.0").getDefaultBinding();
            Model<?> dca = hd.console.document.findChild("ch.0.grp.dca.0").getDefaultBinding();
            assertEquals(true, hd.onBus(() -> values.write(mute, "val", true)));
            assertEquals(true, hd.onBus(() -> values.write(dca, "val", true)));
            assertEquals(false, hd.console.document.findChild("ch.1.grp.mute.0").getDefaultBinding().getValue());
        }
    }

    @Test
    void popGroupMutesItsChannels() throws Exception {
        try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
            BindingAccessor values = new BindingAccessor();
            Model<?> pop = hd.console.document.findChild("ch.0.grp.pop.0").getDefaultBinding();
            int popTrack = ((MidasDevice) hd.console.model).popGroup.start;
            hd.onBus(() -> values.write(pop, "val", true));
            hd.onBus(() -> values.write(hd.console.channels[popTrack].mainMix.on, "val", false));
            assertEquals(false, hd.console.channels[0].mainMix.on.getValue());
            assertEquals(true, hd.console.channels[1].mainMix.on.getValue());
        }
    }
}
