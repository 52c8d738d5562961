package blob.xrrouting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.xair.fx.InsertFxSlot;
import org.junit.jupiter.api.Test;

/** An XR18 channel's insert set to an effects rack (offline, where the rack holds no effect yet) puts that rack, and no other, in insert mode. */
class RouteBinderTest {

    @Test
    void anInsertOnARackPutsThatRackInInsertMode() throws Exception {
        try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
            xr.console.channels[2].getInserts()[0].processor.getPrimaryIndex().setValue(1, this); // FX 1 L
            assertEquals(true, ((InsertFxSlot) xr.console.effects.banks[0]).insertEnabled.getValue());
            assertEquals(false, ((InsertFxSlot) xr.console.effects.banks[1]).insertEnabled.getValue());
        }
    }
}
