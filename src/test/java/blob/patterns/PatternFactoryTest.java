package blob.patterns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixer33.ChannelBank;
import blob.mixer34.Node2;
import blob.mixer37.PrefKeys;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A dLive's talkback strips (PatternFactory, connected offline): every destination flag reads and keeps what is set. */
class PatternFactoryTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyTalkbackDestinationReadsAndKeepsItsFlag() throws Exception {
        try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
            ChannelBank.Strip strip = dlive.console.document.lookup(PrefKeys.TalkbackKeys.TALKBACK).getStrips()[0];
            List<Node2> dest = strip.getChild("dest").getChildren();
            assertTrue(dest.size() > 0);
            for (Node2 flag : dest) {
                ((Model) flag.getDefaultBinding()).setValue(true, null);
                assertEquals(Boolean.TRUE, flag.getDefaultBinding().getValue());
            }
        }
    }
}
