package blob.layers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.items.Item;
import blob.mixservice.OfflineConsoles;
import blob.slots2.Selection;
import blob.slots2.SlotList;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** With top set, a layer tags every item -99, also one on the channel of a selected slot (an XR18 connected offline). */
class PlainLayerSourceTest {

	@Test
	void topTagsAnItemOnASelectedSlotsChannel() throws Exception {
		try (OfflineConsoles xr = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			int slot = 0;
			while (xr.console.findChannelBySlot(slot) == null) slot++;
			Track track = xr.console.findChannelBySlot(slot);
			xr.console.config = Selection.fromSlots(SlotList.fromValues(List.of(slot)));
			PlainLayerSource source = new PlainLayerSource(xr.console);
			source.setTop(true);
			Item item = new Item(track, null, slot + 1);
			source.create().add(item);
			assertEquals(-99, item.code);
		}
	}
}
