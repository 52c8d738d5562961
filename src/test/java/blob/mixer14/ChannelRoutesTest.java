package blob.mixer14;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A channel's routes, as its route adders lay them: a route over a whole channel counts as whole and follows the channel's length, a span over part of it is partial, which mixer31.AbstractMixer narrows to a copy of just that part. */
class ChannelRoutesTest {

	@Test
	void routesTellWholeChannelsFromPartsOfThem() {
		Channel main = new Channel("main", "Main", 6);
		main.length = 2;
		Channel mix = new Channel("mix", "Mix", 4);
		mix.length = 2;
		Channel matrix = new Channel("mtx", "Matrix", 7);
		matrix.length = 1;
		Channel sub = new Channel("sub", "Group", 5);
		sub.length = 2;
		Channel input = new Channel("in", "Input", 0);
		input.addRouteAtStart(main, 2);
		input.addOffsetRoute(matrix);
		input.insertAfter(main, mix);
		input.addRouteAtStart(sub, 1);
		mix.length = 1;

		List<String> got = new ArrayList<>();
		for (Segment route : input.routes) {
			got.add(route.channel.name + (route.isPartial() ? " part " : " whole ") + route.getStart() + "+" + route.getLength());
		}
		assertEquals(List.of("sub part 0+1", "main whole 0+2", "mix whole 0+1", "mtx part 2+1"), got);
	}

	@Test
	void routesAreFoundByNumberComparedInOrderAndRemovedOnce() {
		Channel main = new Channel("main", "Main", 6);
		Channel mix = new Channel("mix", "Mix", 4);
		Channel input = new Channel("in", "Input", 0);
		input.addRoute(main);
		input.addRoute(mix);
		input.addRoute(main);
		assertTrue(input.hasRouteTo(4)); // as channelsends.ChannelSendBuilder looks for aux sends
		assertSame(input.routes.get(1), input.findRoute(4));
		assertFalse(input.hasRouteTo(7));
		assertNull(input.findRoute(7));

		Channel group = new Channel("grp", "Group", 5);
		group.addRoute(mix);
		group.addRoute(main);
		assertFalse(input.sameRoutes(group.routes)); // as mixer12.TrackController follows a track with the same routes
		input.removeRoute(main); // as ip.DeviceSettings drops the main route before adding it again
		assertEquals(List.of(mix, main), List.of(input.routes.get(0).channel, input.routes.get(1).channel));
		assertTrue(input.sameRoutes(group.routes));
		group.routes.add(0, group.routes.remove(1));
		assertFalse(input.sameRoutes(group.routes));
	}
}
