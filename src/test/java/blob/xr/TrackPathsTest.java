package blob.xr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** An XR18's strips (strips2.ChannelMixer over TrackPaths, connected offline): each strip is routed by its OSC path, its solo switch sits in the flat /-stat/solosw range (the buses after 18 unused slots), and its preamp parameters live under its path. */
class TrackPathsTest {

    @Test
    void stripsGetTheirOscPathAndSoloSwitch() throws Exception {
        try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
            Track[] tracks = xr.console.channels;
            Map<String, Model<?>> handlers = xr.console.getController().getHandlers();
            String[][] expected = {
                {"0", "/ch/01", "01"}, {"15", "/ch/16", "16"}, {"16", "/rtn/aux", "17"}, {"17", "/rtn/1", "18"},
                {"20", "/rtn/4", "21"}, {"21", "/bus/1", "40"}, {"27", "/fxsend/1", "46"}, {"31", "/lr", "50"},
                {"32", "/dca/1", "51"}, {"35", "/dca/4", "54"}};
            for (String[] e : expected) {
                Track track = tracks[Integer.parseInt(e[0])];
                assertEquals(e[1], track.route.label);
                assertSame(handlers.get("/-stat/solosw/" + e[2]), track.active, e[1]);
            }
            assertEquals(36, tracks.length);
            for (String param : new String[] {"hpf", "hpon", "rtntrim", "rtnsw"}) {
                assertEquals(true, handlers.containsKey("/ch/07/preamp/" + param), param);
            }
        }
    }
}
