package blob.fk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.base2.ItemLabelBinding;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/** The dLive's and Avantis' RTA source (as the Meters page's RTA tab names it): its choice is a whole number, "None" at first. */
class MeterMapperTest {

    @Test
    void rtaSourceNamesItsChoice() throws Exception {
        String[][] consoles = {{"11", "dLive"}, {"10", "Avantis"}};
        for (String[] console : consoles) {
            try (OfflineConsoles mixer = OfflineConsoles.connect(Integer.parseInt(console[0]), console[1])) {
                assertEquals("None", new ItemLabelBinding(mixer.console.rta.delaySetting).getValue(), console[1]);
            }
        }
    }
}
