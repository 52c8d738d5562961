package blob.sync4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.routing17.Routable;
import blob.routing17.RoutePair;
import org.junit.jupiter.api.Test;

/** Linked routing ports kept in step (routing6.SignalRouter, sqrouting.RoutingMatrix, xrrouting.InputRouteBase): the changed port's source type picks the first validator registered for it (else the first unfiltered one), which sets every other port of the group, the root pair included. */
class SyncPlannerTest {

	private static RoutePair port(int type, int index) {
		return new RoutePair(DataAdapter.of(index), DataAdapter.of(type), "");
	}

	private static String at(Routable p) {
		return p.getSecondaryIndex().getValue() + "/" + p.getPrimaryIndex().getValue();
	}

	@Test
	void changedPortSetsItsLinkedPortsByItsSourceType() {
		SyncPlanner planner = new SyncPlanner();
		planner.addIndexedValidator(new SyncPlanner.MirrorValidator(), 0);
		planner.addIndexedValidator(new SyncPlanner.InterleaveValidator(), 3);
		planner.addValidator(new SyncPlanner.OffsetValidator(9, false));
		planner.addValidator(new SyncPlanner.MirrorValidator()); // never reached: one validator a change

		RoutePair left = port(0, 5), right = port(1, 1), root = port(2, 2);
		RoutePair[] linked = {left, right};
		planner.propagate(linked, null, left, null);
		assertEquals("0/5 0/5", at(left) + " " + at(right));

		left.getSecondaryIndex().setValue(3, null);
		left.getPrimaryIndex().setValue(7, null);
		planner.propagate(linked, root, left, null); // an odd index on the first side snaps to the pair's base
		assertEquals("3/6 3/7 3/6", at(left) + " " + at(right) + " " + at(root));

		left.getSecondaryIndex().setValue(9, null);
		left.getPrimaryIndex().setValue(1, null);
		right.getSecondaryIndex().setValue(5, null);
		right.getPrimaryIndex().setValue(12, null);
		planner.propagate(linked, root, right, null); // ports already on the offset keep their index
		assertEquals("9/1 5/12 9/12", at(left) + " " + at(right) + " " + at(root));

		planner.propagate(linked, null, root, null); // the changed port is not in the group
		assertEquals("9/1 5/12", at(left) + " " + at(right));
	}
}
