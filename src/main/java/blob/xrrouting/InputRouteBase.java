/*
 * Shared routing for the mixer configs. Fx rack inputs are the route targets; fx sends and a
 * parallel group of input, mix and main channels are the sources. The constructor puts each rack
 * bank's left and right endpoints into one paired 'FX' track, so bank k owns entries 2k and 2k+1.
 * Selection changes write routes and the bank's insert switch, RouteBinder's listeners call
 * applyRouteState and bindPreamp, and onRouteUpdated keeps mode 4 in step across linked ports.
 */
package blob.xrrouting;

import blob.mixer37.MixerBase;
import blob.xair.fx.InsertFxSlot;
import blob.mixer13.InsertSlot;
import blob.xair.mixers.MixerCore;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.RouteBuilder;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.settings.AppSettings;
import blob.sync4.SyncPlanner;
import blob.vsc.VirtualSoundcheck;

import java.util.List;

/** Shared routing: the fx rack inputs as
 * targets, and the insert and fx send
 * sources for each rack slot. */
public abstract class InputRouteBase extends ConsoleRouter.AbstractConsoleRouter<MixerBase<?>> {
	/**
	 * The single 'FX' track of rack input endpoints, used both as the target list and by
	 * getTargetGroup.
	 */
	protected final TrackList<Endpoint> fxSendList;
	
	protected InputRouteBase(MixerCore p) {
		super(p);
		fxSendList = new TrackList<>();
		
		/* Get a list of the fx in connectors */
		Track<Endpoint> fxList = new Track<>("FX", 1);
		fxList.paired = true;

		for (ModuleBank module : p.effects.banks) {
			InsertFxSlot fx = (InsertFxSlot)module;
			fxList.children.add(fx.leftMeter);
			fxList.children.add(fx.rightMeter);
		}
		
		selectByName(fxList, "fxIn");
		fxSendList.add(fxList);
	}
	
	@Override
	public VirtualSoundcheck createHandler(MixerBase m, AppSettings s) {
		return new InputStrip(m, s);
	}

	@Override
	public final TrackList<Endpoint> getTargets() {
		return fxSendList;
	}
	
	/**
	 * Each call builds a new list, so callers such as InputStrip own what they receive; it holds
	 * one sequential 'USB' track with ids 0 to 17 labelled 1 to 18.
	 */
	public static TrackList<Item> buildUsbChannels() {
		TrackList<Item> list = new TrackList<>();
			Track<Item> card = new Track<>("USB", 0, "U");
			card.sequential = true;
		list.add(card);
		/* Add one for each of the eighteen
		 * USB channels */
		for (int i = 0; i < 18; ++i)
			card.children.add(new Item(i, String.valueOf(i + 1)));
		return list;
	}
	
	@Override
	public final TrackList<Item> getRouteGroupAt(int index) {
		if (index == 1) {
			TrackList<Item> list = new TrackList<>();
				list.addAll(buildFxSendRoutes(0));
				list.addAll(getParallelGroup());
			return list;
		}
		return super.getRouteGroupAt(index);
	}
	
	@Override
	public final TrackList<Item> getRouteGroupForPort(blob.track.Track t) {
		TrackList<Item> list = new TrackList<>();
			Track<Item> backToSelf = new Track<>("None", 0);
			Item none = new Item(0, "None");
			none.empty = true;
			backToSelf.children.add(none);
			list.add(backToSelf);
			Track<Item> fx = new Track<>("FX", 1);
			list.add(fx);
			List<Module<?>> racks = device.effects.modules;
			// Ids start at 1 because 0 belongs to 'None'. Example with two racks: a stereo route
			// gets ids 1 and 2, with side Integer.MIN_VALUE; a mono route gets 1 to 4 as Rack 1 L,
			// Rack 1 R, Rack 2 L, Rack 2 R, with sides 0 and 1.
			int position = 1;
			/* Add each known rack to the list */
			for (int i = 1; i <= racks.size(); ++i) {
				String prefix = "Rack " + i;
				Module rack = racks.get(i - 1);
				if (t.route.stereo) {
					Item item = new Item(position++, prefix);
					item.kind = new Item.Level2(rack, Integer.MIN_VALUE);
					fx.children.add(item);
				} else {
					Item left = new Item(position++, prefix + " L");
					left.kind = new Item.Level2(rack, 0);
					fx.children.add(left);
					Item right = new Item(position++, prefix + " R");
					right.kind = new Item.Level2(rack, 1);
					fx.children.add(right);
				}
			}
		return list;
	}
	
	@Override
	public final Track<Endpoint> getTargetGroup(int position, int count) {
		// Takes one rack's two endpoints from the FX track found by id 1; example: position 2
		// yields children 4 and 5, and a position past the last bank throws.
		Track<Endpoint> fx = fxSendList.findById(1);
		Track<Endpoint> single = new Track<>(fx.name, fx.id);
			int index = position << 1;
			single.children.add(fx.children.get(index));
			single.children.add(fx.children.get(index + 1));
		return single;
	}

	@Override
	public final RoutingTable createRouteMap(ModuleBank b) {
		TrackList<Item> backToSelf = new TrackList<>();
			Track<Item> prefs = new Track<>("None", 0);
			Item none = new Item(0, "None");
			none.empty = true;
			prefs.children.add(none);
		backToSelf.add(prefs);
		// The fx send group is built for this bank's own index, so each rack offers only its
		// matching fx send channel.
		return new RoutingTable(new RoutingEntry[] {
			new RoutingEntry("None", backToSelf, 0),
			new RoutingEntry("Fx Send", buildFxSendRoutes(b.getBankIndex()), 2),
			new RoutingEntry("Insert", getParallelGroup(), 1)
		});
	}

	/** Mode 4 switches the insert off and
	 * resets both sides; any other mode routes
	 * the side and switches the insert on. */
	@Override
	public final void onSelectionChanged(ModuleBank module, int side, int antiSelect, int selected) {
		InsertFxSlot fx = (InsertFxSlot)module;
		// Mode 4 clears both sides with a null selection, whatever the side argument, and returns
		// before any routing.
		if (antiSelect == 4) {
			fx.insertEnabled.setValue(false, this);
			notifyMatching(module, 0, getParallelGroup(), null);
			notifyMatching(module, 1, getParallelGroup(), null);
			return;
		}
		
		// Mode 0 first clears the side's existing match, then routes it like any other mode.
		if (antiSelect == 0)
			notifyMatching(module, side, getParallelGroup(), null);
		
		routeConnection(module, side, selected, antiSelect, getParallelGroup());
		// Switched on only after routing; RouteBinder's InsertSwitchListener watches this flag.
		fx.insertEnabled.setValue(true, this);
	}
	
	/** Routes the target while the insert is
	 * on, otherwise resets its mode and route. */
	public final void applyRouteState(boolean active, int index, ModuleBank module, Endpoint target) {
		// An inactive reset skips connectIfRouted and leaves mode 4 with primary 0, the state
		// onRouteUpdated treats as disabled.
		if (active) {
			connectIfRouted(module, index, target, getParallelGroup());
		} else {
			target.getSecondaryIndex().setValue(4, null);
			target.getPrimaryIndex().setValue(0, null);
		}
	}

	@Override
	public final void onRouteUpdated(Routable[] newSelections, Routable origin, RoutingTable current) {
		/* Keep linked ports in step when
		 * a port enters or leaves mode 4 */
		SyncPlanner planner = new SyncPlanner();
			// For a port in mode 4, every linked child is forced to mode 4 with primary 0;
			// otherwise only children still in mode 4 go back to 0 and 0, and the rest keep their
			// values.
			planner.addValidator((node, state) -> {
				boolean disabled = (int)
					node.port.getSecondaryIndex().getValue()
					== 4;
				if (disabled) {
					for (SyncPlanner.SyncNode target : node.children) {
						target.port.getSecondaryIndex().setValue(4, state);
						target.port.getPrimaryIndex().setValue(0, state);
					}
				} else {
					for (SyncPlanner.SyncNode target : node.children)
						if ((int) target.port.getSecondaryIndex().
							getValue() == 4) {
							target.port.getSecondaryIndex().setValue(0, state);
							target.port.getPrimaryIndex().setValue(0, state);
						}
				}
			});
		planner.propagate(newSelections, null, origin, this);
	}
	
	public final void bindPreamp(InsertSlot sender) {
		routeAll(sender, device, getParallelGroup(), this);
	}
	
	/**
	 * One-item group; example: position 2 picks channels[fxSendType.start + 2].
	 */
	private TrackList<Item> buildFxSendRoutes(int position) {
		TrackList<Item> list = new TrackList<>();
			Track<Item> backToSelf = RouteBuilder.createGroup(
				4, device.model.fxSendType);
			backToSelf.children.add(Item.create(0,
				device.channels[device.model.fxSendType.start +
					position]));
		list.add(backToSelf);
		return list;
	}
	
	private TrackList<Item> getParallelGroup() {
		// Rebuilt on each call: ids 1, 2 and 3 for the input, mix and main types, resolved as mono
		// with a pair initializer of 0.
		RouteBuilder.RouteResolver r = new RouteBuilder.RouteResolver(
			device, new RouteBuilder.SequentialIdProvider());
		r.processor = new RouteBuilder.PairInitializer(0);
		r.mono = true;
		TrackList<Item> order = new TrackList<>();
			order.add(r.resolve(1,
				device.model.inputType));
			order.add(r.resolve(2,
				device.model.mixType));
			order.add(r.resolve(3,
				device.model.mainType));
		return order;
	}
}
