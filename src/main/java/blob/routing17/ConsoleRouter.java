package blob.routing17;

import blob.mixer37.MixerBase;
import blob.mixer13.InsertSlot;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer34.ParamNode;
import blob.rack2.ModuleBank;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.util.Supplier;
import blob.vsc.VirtualSoundcheck;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Console-specific route management. */
public interface ConsoleRouter extends ParamNode {
  default Batch createBatch() {
	return new Batch();
  }

  TrackList<Endpoint> getTargets();
  Snapshot.Tag[] getRouteTypes();
  TrackList<Item> getRouteGroups();

  /** Returns the route groups for a port, or null if not supported. */
  default TrackList<Item> getRouteGroupForPort(Track port) {
	return null;
  }

  Track getInputPort(ModuleBank rack);
  Track getOutputPort(ModuleBank rack);

  /** Returns the route groups for the target group with the given id, or null. */
  default TrackList<Item> getRouteGroupAt(int f) {
	return null;
  }

  /** Returns the target group for a bank, or null. */
  default blob.routing17.Track<Endpoint> getTargetGroup(int id, int h) {
	return null;
  }

  default Snapshot.Slot createSlot(int id, int h, ConnectorType c) {
	// Throws if no target group has this id, since the lookup result is not checked.
	blob.routing17.Track<Endpoint> child = getTargets().findById(id);
	return new Snapshot.Slot(child.name, h, c, child.id);
  }

  /** Creates a snapshot for the target group referenced by the slot, or null if there is none. */
  default Snapshot openRoute(Snapshot.Slot slot) {
	blob.routing17.Track<Endpoint> targetGroup =
		getTargets().findById(slot.width);
	if (targetGroup == null) {
	  return null;
	}
	return AbstractConsoleRouter.createRoute(targetGroup, () -> getRouteGroupAt(slot.width));
  }

  default void onSelectionChanged(ModuleBank rack, int h, int id, int value) {
  }

  TrackList<Item> getRouteGroup(int id);

  /** Returns the route groups for index 0. */
  default TrackList<Item> getDefaultGroup() {
	return getRouteGroup(0);
  }

  default boolean isRoutingEnabled() {
	return true;
  }

  default VirtualSoundcheck createHandler(MixerBase<?> messages, AppSettings gl) {
	return new VirtualSoundcheck(messages, gl, 0);
  }

  default TrackList<Item> getAllRoutes() {
	return getRouteGroup(0);
  }

  default Snapshot.Slot[] getRouteSlots() {
	return new Snapshot.Slot[0];
  }

  /** Finds the endpoint with the given kind id among the target groups routing the slot. Returns null if none. */
  default Match<Endpoint> findTarget(InsertSlot slot, int h) {
	for (blob.routing17.Track<Endpoint> g : findTargetsFor(slot)) {
	  for (Endpoint item : g.children) {
		if (item.kind != null && item.kind.id == h) {
		  return new Match<Endpoint>(g, item);
		}
	  }
	}
	return null;
  }

  /** Returns all target groups that route the given slot, preceded by a "None" group. */
  default TrackList<Endpoint> findTargetsFor(InsertSlot slot) {
	// The "None" group always comes first, holding one preselected entry at the default location,
	// so the result is never empty.
	TrackList<Endpoint> result = new TrackList<Endpoint>();
	Range none = getDefaultLocation();
	blob.routing17.Track<Endpoint> noneGroup = new blob.routing17.Track<Endpoint>("None", none.start);
	Endpoint noneEntry = Endpoint.create(none.end, "None", 0, 0);
	noneEntry.selected = true;
	noneGroup.children.add(noneEntry);
	result.add(noneGroup);
	for (blob.routing17.Track<Endpoint> g : getTargets()) {
	  // Only collapsed target groups are searched.
	  if (!g.collapsed) continue;
	  TrackList<Item> items = getRouteGroupAt(g.id);
	  boolean found = false;
	  for (blob.routing17.Track routewrapper : items) {
		for (Iterator child2 = routewrapper.children.iterator(); child2.hasNext();) {
		  Item item = (Item) child2.next();
		  // Slots are compared by identity, not equality.
		  if (item.portIndex != null && item.portIndex.first == slot) {
			found = true;
			break;
		  }
		}
		if (found) break;
	  }
	  if (found) {
		result.add(g);
	  }
	}
	return result;
  }

  default Range getDefaultLocation() {
	return new Range(0, 0);
  }

  /**
   * Resets the descriptor to the default location; the secondary is written first and only if
   * present.
   */
  default void notifyEndpoints(Routable d, Object source) {
	Range loc = getDefaultLocation();
	if (d.getSecondaryIndex() != null) {
	  d.getSecondaryIndex().setValue(loc.start, source);
	}
	d.getPrimaryIndex().setValue(loc.end, source);
  }

  default void applyRoute(blob.routing17.Track<Endpoint> g, Endpoint item, Batch p) {
	Range loc = getDefaultLocation();
	p.queueBinding(g, item, loc.start, loc.end);
  }

  /** Called before routing is applied to the slot's related descriptors. */
  default void onRouteBegin(InsertSlot s, RoutePair[] v, RoutePair selected, Routable target) {
  }

  /** Hook receiving descriptors and a routing table; does nothing by default. */
  default void onRouteUpdated(Routable[] v, Routable selected,
								   RoutingTable routes) {
  }

  default RoutingTable createRouteMap(ModuleBank rack) {
	return new RoutingTable(new RoutingEntry[0]);
  }

  void addListener(RouteSelector listener);

  void removeListener(RoutingListener listener);

  void notifyListeners();

  /** Base class providing listener management. */
  static abstract class AbstractConsoleRouter<T extends MixerBase> extends DataModelNode implements ConsoleRouter {
	/**
	 * Guarded by this instance's lock in add, remove and notify.
	 */
	protected final List<RoutingListener> listeners = new ArrayList<RoutingListener>();
	public final T device;
	private static final String ROUTING_NAME = "ConsoleRouting";

	public AbstractConsoleRouter(T device) {
	  super();
	  this.device = device;
	}

	/**
	 * Creates a snapshot of a target group and the route groups supplied for it.
	 */
	protected static Snapshot createRoute(final blob.routing17.Track<Endpoint> g, final Supplier<TrackList<Item>> trg) {
	  // The list gets capacity for the group's children but starts empty.
	  ArrayList holder = new ArrayList(g.children.size());
	  TrackList<Item> groups = trg.get();
	  return new Snapshot(groups, holder, g);
	}

	/** The group's endpoints as a list node keyed name (see Endpoint.toListModel). */
	protected static ListModel findEntry(List<? extends Routable> endpoints, String name) {
	  return Endpoint.toListModel(endpoints, name);
	}

	public final void selectByName(blob.routing17.Track<Endpoint> group, String name) {
	  ListModel holder;
	  holder = findEntry(group.children, name);
	  holder.getProperties().getProperties().collapse();
	  addChild(holder, false);
	}

	@Override
	public void addListener(RouteSelector listener) {
	  synchronized (this) {
		listeners.add(listener);
	  }
	}

	/**
	 * Unregisters a listener.
	 */
	@Override
	public void removeListener(RoutingListener listener) {
	  synchronized (this) {
		listeners.remove(listener);
	  }
	}

	@Override
	public Track getInputPort(ModuleBank rack) {
	  // Port index is the rack-inputs offset plus the bank index; out-of-range values throw.
	  // FX sends kept as voices (block start -1: TF, TouchMix) are addressed downward, -1, -2, ..., as their getChannel reads them.
	  if (device.model.fxSendType.start < 0) return device.getChannel(new blob.sends.SendSlot(device.model.fxSendType.start - rack.getBankIndex()));
	  // A rack past the FX sends (all racks of an empty block: CL, QL, DM3, Wing; the Qu-16's racks 3 and 4) has no rack input, as getOutputPort's negative offset.
	  if (rack.getBankIndex() >= device.model.fxSendType.length) return null;
	  return device.channels[device.model.fxSendType.start + rack.getBankIndex()];
	}

	/** Returns the output port connected to this rack's output, or null if there is none. */
	@Override
	public Track getOutputPort(ModuleBank rack) {
	  int f = device.model.fxReturnType.length == 0 ? -1 : device.model.fxReturnType.start;
	  // A negative offset means the device has no rack outputs.
	  if (f < 0) return null;
	  return device.channels[f + rack.getBankIndex()];
	}

	/**
	 * Routes insert g/c of list r to the location that matches bank f at level h. It returns
	 * early, changing nothing, when the insert or location is not found. After the selected
	 * descriptor is written, it also returns early if related descriptors exist but no target
	 * matches.
	 */
	protected final void routeConnection(ModuleBank f, int h, int g, int c, TrackList<Item> r) {
	  int id = f.getBankIndex();
	  Match<Item> selected;
	  selected = r.findInGroup(g, c);
	  if (selected == null) return;
	  InsertSlot dest = selected.item.portIndex.first;
	  Range loc = null;
	  /* Find target location from InsertSlot's route map. */
	  for (blob.routing17.Track t : dest.getRouteMap()) {
		for (Iterator item = t.children.iterator(); item.hasNext();) {
		  Item i = (Item) item.next();
		  if (loc == null && i.kind != null && i.kind.id == id && i.kind.isAtLevel(h)) {
			// Range start holds the group id and end holds the item index, matching secondary and
			// primary.
			loc = new Range(t.id, i.index);
			break;
		  }
		}
	  }
	  if (loc == null) return;
	  Routable[] merge = dest.getDescriptors();
	  RoutePair selectedDescriptor = RouteKey.fromSlot(dest.processor);
	  if (selectedDescriptor.getSecondaryIndex() != null) {
		selectedDescriptor.getSecondaryIndex().setValue(loc.start, this);
	  }
	  selectedDescriptor.getPrimaryIndex().setValue(loc.end, this);

	  /* Collect the related descriptors of the slot. */
	  RoutePair[] savedValues = new RoutePair[0];
	  if (merge.length > 0) {
		if (findTarget(dest, id) == null) return;
		savedValues = new RoutePair[merge.length];
		for (int k = 0; k < merge.length; k++) {
		  savedValues[k] = RouteKey.fromSlot(merge[k]);
		}
		onRouteBegin(dest, savedValues, selectedDescriptor, selectedDescriptor);
	  }
	  // Every descriptor is frozen before linked slots handle the event, then routed after, so
	  // their handlers cannot overwrite the pending values.
	  selectedDescriptor.markRouted();

	  for (RoutePair routable : savedValues) {
		routable.markRouted();
	  }

	  for (InsertSlot.SourceLink targetState : dest.getLinks(loc)) {
		targetState.linkedSlot.handleEvent(this);
	  }

	  /* Set new routing values */
	  for (RoutePair location1 : savedValues) {
		location1.route(this);
	  }

	  // The selected descriptor is pushed last, after the related ones.
	  selectedDescriptor.route(this);
	}

	/**
	 * Sends the event to every insert whose send targets bank f at slot h.
	 */
	protected static void notifyMatching(ModuleBank f, int h, TrackList<Item> r, AbstractConsoleRouter context) {
	  for (blob.routing17.Track routewrapper : r) {
		for (Iterator item = routewrapper.children.iterator(); item.hasNext();) {
		  Item item1 = (Item) item.next();
		  if (item1.portIndex != null) {
			InsertSlot insert = item1.portIndex.first;
			InsertSlot.SendInfo send = insert.getSendInfo();
			if (send != null && send.target.bank == f && send.slotIndex == h) {
			  insert.handleEvent(context);
			}
		  }
		}
	  }
	}

	/**
	 * Points the endpoint at the route of the insert that sends to the given bank slot,
	 * or resets it to the default location if there is none.
	 */
	protected final void connectIfRouted(ModuleBank f, int h, Endpoint t, TrackList<Item> r) {
	  for (blob.routing17.Track routewrapper : r) {
		for (Iterator item = routewrapper.children.iterator(); item.hasNext();) {
		  Item item1 = (Item) item.next();
		  if (item1.portIndex != null) {
			InsertSlot.SendInfo send = item1.portIndex.first.getSendInfo();
			if (send != null && send.target.bank == f && send.slotIndex == h) {
			  // The null source means listeners see no originating router.
			  t.getSecondaryIndex().setValue(routewrapper.id, null);
			  t.getPrimaryIndex().setValue(item1.index, null);
			  // Only the first matching insert is used.
			  routeAll(item1.portIndex.first, device, r, null);
			  return;
			}
		  }
		}
	  }
	  notifyEndpoints(t, null);
	}

	/**
	 * Any endpoint in any bank that points at the insert's current route is reset to the default.
	 * The send target slot gets the route instead. The skip value is passed through as the change
	 * source.
	 */
	protected final void routeAll(InsertSlot dest, MixerBase<?> o, TrackList<Item> r, AbstractConsoleRouter skip) {
	  InsertSlot.SendInfo info = dest.getSendInfo();
	  Match<Item> selected = findRouteByPath(r, dest);
	  if (selected == null) return;

	  for (ModuleBank rack : o.effects.banks) {
		if (info != null && rack == info.target.bank) {
		  for (Endpoint t : getTargetGroup(rack.getBankIndex(), rack.getSlotCount()).children) {
			if (t.kind.level == info.slotIndex) {
			  t.getSecondaryIndex().setValue(selected.group.id, skip);
			  t.getPrimaryIndex().setValue(selected.item.index, skip);
			} else {
			  applyRouteIfMatch(t, selected, skip);
			}
		  }
		} else {
		  for (Endpoint t : getTargetGroup(rack.getBankIndex(), rack.getSlotCount()).children) {
			applyRouteIfMatch(t, selected, skip);
		  }
		}
	  }
	}

	private void applyRouteIfMatch(Endpoint target, Match<Item> st,
										AbstractConsoleRouter skip) {
	  // Compares boxed Integers with ==, which checks reference identity.
	  if (target.getSecondaryIndex().getValue() == st.group.id
			  && target.getPrimaryIndex().getValue() == st.item.index) {
		notifyEndpoints(target, skip);
	  }
	}

	private static Match<Item> findRouteByPath(TrackList<Item> r, InsertSlot dest) {
	  for (blob.routing17.Track t : r) {
		for (Iterator item = t.children.iterator(); item.hasNext();) {
		  Item i = (Item) item.next();
		  if (i.portIndex != null && i.portIndex.first == dest) {
			return new Match<Item>(t, i);
		  }
		}
	  }
	  return null;
	}

	@Override
	public void notifyListeners() {
	  synchronized (this) {
		for (RoutingListener listener : listeners) {
		  listener.onRoutingChanged();
		}
	  }
	}

	@Override
	public final TrackList<Item> getRouteGroups() {
	  // When routing is enabled the router's own group 0 is used; otherwise a fixed list is built
	  // from the device ports.
	  if (isRoutingEnabled()) {
		return getDefaultGroup();
	  }
	  return buildRouteGroups(this.device);
	}

	public static TrackList<Item> buildRouteGroups(MixerBase<?> device) {
	  TrackList<Item> result = new TrackList<Item>();
	  // The "Unassigned" group uses id -1 with a single item -1, and it always comes first.
	  blob.routing17.Track unassigned = new blob.routing17.Track<Item>("Unassigned", -1);
	  unassigned.children.add(new Item(-1, "Unassigned"));
	  result.add(unassigned);
	  blob.routing17.Track input = new blob.routing17.Track<Item>("Input", 0);
	  for (Track port : device.channelsInBlock(device.model.inputType)) {
		input.children.add(Item.create(port.config.nameValue, port));
	  }
	  result.add(input);
	  // Stereo inputs are added up to the first disabled port.
	  blob.routing17.Track stereoIn = new blob.routing17.Track<Item>("StIn", 1);
	  for (Track port : device.channelsInBlock(device.model.auxType)) {
		if (!port.isEnabled()) break;
		stereoIn.children.add(Item.create(port.config.nameValue, port));
	  }
	  if (!stereoIn.children.isEmpty()) {
		result.add(stereoIn);
	  }
	  return result;
	}
  }
}
