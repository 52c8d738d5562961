package blob.routing17;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A pending re-route: the new group and channel wait in the pair, frozen against other writers, then reach the slot group first. */
class RoutePairTest {

	@Test
	void pendingRouteIsHeldFrozenAndPushedGroupFirst() {
		List<String> writes = new ArrayList<>();
		Model<Integer> channel = model("channel", 3, writes), group = model("group", 1, writes);
		RoutePair pair = RouteKey.fromSlot(new RouteKey(channel, group, "Insert"));
		assertEquals(false, pair.hasRoute());

		pair.getSecondaryIndex().setValue(2, this);
		boolean groupMoved = pair.hasRoute();
		pair.getPrimaryIndex().setValue(9, this);
		assertEquals("true []", groupMoved + " " + writes);

		pair.markRouted();
		pair.getPrimaryIndex().setValue(4, null);
		pair.getSecondaryIndex().setValue(5, null);
		pair.route(this);
		assertEquals("false [group=2, channel=9]", pair.hasRoute() + " " + writes);
	}

	private static Model<Integer> model(String name, int start, List<String> writes) {
		Model<Integer> cell = ModelCells.cell(start);
		cell.addListener((value, origin) -> writes.add(name + "=" + value));
		return cell;
	}
}
