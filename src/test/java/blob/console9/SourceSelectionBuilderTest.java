package blob.console9;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.routing19.RoutingList;
import org.junit.jupiter.api.Test;

/** An HD96 input channel (as an HD96-24 connects offline): the source chosen in its routing list (Surface 2, then Surface 5) is stored and read back. */
class SourceSelectionBuilderTest {

    @SuppressWarnings("unchecked")
    @Test
    void chosenInputSourceReadsBack() throws Exception {
        try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
            for (int source : new int[] {2, 5}) {
                Object read = hd.onBus(() -> {
                    RoutingList routing = new RoutingList(hd.console.channels[0], hd.console);
                    Model<Object> chosen = (Model<Object>) routing.getNode("srcCfg").getBindings().get(0);
                    chosen.setValue(source, this);
                    return chosen.getValue();
                });
                assertEquals(source, read);
            }
        }
    }
}
