package blob.mixer31;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer14.Block;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.MixOutput;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Every console model's layout joins its channels into one block per channel number, as setup3.LayoutPage builds them all; iLive and GLD end in their 16 DCAs. */
class ConsoleLayoutBlocksTest {

    @Test
    void everyModelBuildsItsBlocksAndILiveAndGldHaveSixteenDcas() {
        List<String> failed = new ArrayList<>();
        List<String> dcas = new ArrayList<>();
        for (Brand brand : BaseMixer.buildBrands().brands) {
            for (BaseMixer mixer : brand.models) {
                try {
                    AbstractMixer model = mixer.getLatestFirmware(mixer.getMixOutputs().get(0).id).getController().model;
                    model.getMixOutputsOf(0);
                    String name = model.describe();
                    if (name.equals("ilive") || name.equals("gld")) {
                        Block last = model.channelList.get(model.channelList.size() - 1);
                        dcas.add(name + " " + last.label + " " + last.length + " from " + last.start);
                    }
                } catch (RuntimeException e) {
                    failed.add(mixer.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }
        }
        assertEquals(List.of(), failed);
        assertEquals(List.of("ilive DCA 16 from 100", "gld DCA 16 from 76"), dcas);
    }
}
