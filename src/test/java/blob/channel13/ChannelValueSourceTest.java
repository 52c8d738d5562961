package blob.channel13;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.routing17.Routable;
import blob.track.Track;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A dMix input's mic input (ChannelValueSource, as console.createSource(track, mode) hands it to the gain tools, listened to as autogain.Gain does): a headamp source (type 1) gives that headamp, an out-of-range headamp or, in mode 1, any other source gives MicInput.DEFAULT, mode 0 falls back to the strip's own trim; a strip without sources takes the fallback, DEFAULT when it has no preamp either (an FX return); listeners are told when the source's type or number changes. */
class ChannelValueSourceTest {

    private static final int DMIX = 22;

    @Test
    void headampSourcePicksTheHeadampElseTheFallback() throws Exception {
        try (OfflineConsoles dmix = OfflineConsoles.connect(DMIX, "dmix 128")) {
            Track input = dmix.console.channels[3];
            Routable route = input.config.sources[0].getFirstGroup();
            Model<Integer> type = route.getSecondaryIndex(), number = route.getPrimaryIndex();
            ItemSource trimFallback = dmix.console.createSource(input, 0);
            List<MicInput> told = new ArrayList<>();
            trimFallback.addListener((mic, origin) -> told.add((MicInput) mic));

            MicInput own = trimFallback.getCurrent();
            assertSame(input.preamp.trim, own.gain);
            assertSame(MicInput.DEFAULT, dmix.console.createSource(input, 1).getCurrent());

            dmix.onBus(() -> {
                number.setValue(5, null);
                type.setValue(1, null);
                return null;
            });
            assertSame(dmix.console.headamps.get(5), trimFallback.getCurrent());
            assertSame(dmix.console.headamps.get(5), dmix.console.createSource(input, 1).getCurrent());
            assertSame(dmix.console.headamps.get(5), told.get(told.size() - 1));
            dmix.onBus(() -> {
                number.setValue(dmix.console.headamps.size(), null);
                return null;
            });
            assertSame(MicInput.DEFAULT, trimFallback.getCurrent());
            assertEquals(3, told.size());
            assertSame(MicInput.DEFAULT, told.get(2));

            Track fxReturn = dmix.console.channels[dmix.console.model.fxReturnType.start];
            assertEquals(0, fxReturn.config.sources.length);
            assertNull(fxReturn.preamp);
            assertSame(MicInput.DEFAULT, dmix.console.createSource(fxReturn, 0).getCurrent());
            assertSame(MicInput.DEFAULT, dmix.console.createSource(fxReturn, 1).getCurrent());
        }
    }
}
