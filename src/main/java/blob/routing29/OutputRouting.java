/*
 * Routing view for a device whose output groups and input targets are filled in by
 * OutputRoutingFactory through the package-visible lists. getRouteGroup hands back the stored
 * output list for any index. getRouteGroupAt builds a fresh list on each call from these parts:
 * the stored entry with id 0, three tracks filled by RouteBuilder from the layout's dante, omni
 * and slot sections, fixed monitor, surround and monitor-matrix tracks (left out for index 3), and
 * a direct-out track.
 */
package blob.routing29;

import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.vj.DynamicsEffect;
import blob.cllayout.ModelLayout;

import java.util.concurrent.atomic.AtomicInteger;

public final class OutputRouting extends ConsoleRouter.AbstractConsoleRouter<DynamicsEffect>
{
	/**
	 * Filled by the factory before use; getRouteGroup ignores its index and returns this list.
	 */
	final TrackList<Item> outputs = new TrackList();
	final TrackList<Endpoint> inputs = new TrackList();

	OutputRouting(DynamicsEffect device)
	{
		super(device);
	}

	@Override
	public final TrackList<Item> getRouteGroup(int index)
	{
		return this.outputs;
	}

	@Override
	public final TrackList<Endpoint> getTargets()
	{
		return this.inputs;
	}

	@Override
	public final TrackList<Item> getRouteGroupAt(int index)
	{
		TrackList outputs = new TrackList();
		// Carries over the stored entry found by id 0.
		outputs.add(this.outputs.findById(0));

		// Running id counter handed to the route builder; reset per group
		AtomicInteger t = new AtomicInteger(1);
		Track dante = new Track(((ModelLayout) this.device.model).dante.label, 10);
		// The id supplier hands out 1, 2, 3, and so on, one per call; the second lambda does
		// nothing with each item.
		RouteBuilder.buildRoutesWith(dante, this.device, ((ModelLayout) this.device.model).dante, (param) -> t.getAndIncrement(), (item, param) ->
		{
		});
		outputs.add(dante);

		// Each later section restarts numbering at a fixed base (25, 33, then 152), so its ids do
		// not depend on how many routes the previous section produced.
		t.set(25);
		Track omni = new Track(((ModelLayout) this.device.model).omni.label, 11);
		RouteBuilder.buildRoutesWith(omni, this.device, ((ModelLayout) this.device.model).omni, (param) -> t.getAndIncrement(), (item, param) ->
		{
		});
		outputs.add(omni);

		t.set(33);
		Track slot = new Track(((ModelLayout) this.device.model).slot.label, 12);
		RouteBuilder.buildRoutesWith(slot, this.device, ((ModelLayout) this.device.model).slot, (param) -> t.getAndIncrement(), (item, param) ->
		{
		});
		outputs.add(slot);

		// The fixed ids below (38..40 and 564..575) are not drawn from the counter.
		if (index != 3)
		{
			Track monitor = new Track("Monitor", 12);
			monitor.children.add(new Item(38, "L"));
			monitor.children.add(new Item(39, "R"));
			monitor.children.add(new Item(40, "C"));
			outputs.add(monitor);

			Track surround = new Track("Surr.", 12);
			surround.children.add(new Item(564, "L"));
			surround.children.add(new Item(565, "R"));
			surround.children.add(new Item(566, "C"));
			surround.children.add(new Item(567, "LFE"));
			surround.children.add(new Item(568, "Ls"));
			surround.children.add(new Item(569, "Rs"));
			outputs.add(surround);

			Track monitorMatrix = new Track("Mon Mtx.", 13);
			monitorMatrix.children.add(new Item(570, "L"));
			monitorMatrix.children.add(new Item(571, "R"));
			monitorMatrix.children.add(new Item(572, "C"));
			monitorMatrix.children.add(new Item(573, "LFE"));
			monitorMatrix.children.add(new Item(574, "Ls"));
			monitorMatrix.children.add(new Item(575, "Rs"));
			outputs.add(monitorMatrix);
		}

		Track direct = new Track("Direct Out", 14);
		t.set(152);
		RouteBuilder.buildRoutesWith(direct, this.device, ((ModelLayout) this.device.model).inputType, (param) -> t.getAndIncrement(), (item, param) ->
		{
		});
		outputs.add(direct);

		return outputs;
	}

	@Override
	public final Snapshot.Tag[] getRouteTypes()
	{
		return new Snapshot.Tag[]
		{

			new Snapshot.Tag(0, "Input")
		};
	}

	/**
	 * The slot numbers 0, 1 and 2 match the track numbers the factory gives its Dante, Local and
	 * Slot Out target tracks.
	 */
	@Override
	public final Snapshot.Slot[] getRouteSlots()
	{
		return new Snapshot.Slot[]
		{
			new Snapshot.Slot("Dante", 0, ConnectorType.ETHERCON, 0),
			new Snapshot.Slot("Omni/AES Out", 1, ConnectorType.XLR_OUT, 1),
			new Snapshot.Slot("Slot Out", 2, ConnectorType.EXPANSION_CARD, 2)
		};
	}
}
