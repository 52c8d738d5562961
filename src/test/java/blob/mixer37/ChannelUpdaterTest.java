package blob.mixer37;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.TextChoice;
import blob.mixservice.OfflineConsoles;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.track.Track;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

/** The send state a console starts with (ChannelUpdater, run at the end of MixerBase.initialize when a console connects): every send's tap is its scale's first pre-fader point, or for sends to FX sends its first post-fader point, set as the value the scale gives that point. */
class ChannelUpdaterTest {

    private static Map<String, Integer> startTaps(OfflineConsoles console) {
        Map<String, Integer> taps = new TreeMap<>();
        for (Track track : console.console.channels) {
            if (track.mainMix == null) continue;
            for (SendSlot send : track.mainMix.sends) {
                if (send.tap == null) continue;
                TextChoice[] choices = send.tap.getInfo().getChoices();
                String kind = console.console.model.channelAt(send.sendIndex).group == 2 ? "fx" : "bus";
                for (TextChoice choice : choices) {
                    if (choice.choiceValue == send.tap.getValue()) {
                        taps.merge(kind + " " + choice.value + (((SendPoint) choice).isPre() ? " pre" : " post"), 1, Integer::sum);
                    }
                }
            }
        }
        return taps;
    }

    @Test
    void sendsStartPreFaderAndFxSendsPostFader() throws Exception {
        try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
            assertEquals(Map.of("bus IN pre", 6 * 21, "fx Post Fader post", 4 * 21), startTaps(xr));
        }
        try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
            assertEquals(Set.of("bus Pre Fader pre", "fx Post Fader post"), startTaps(tf).keySet());
        }
    }
}
