/*
 * Builds and owns the console's input port banks and turns them into numbered route groups. The
 * constructor fills each bank and registers it as a child list. It then derives the base groups,
 * the FX send and monitor groups, and the two source lists given to the user signal ports. Route
 * choices are rebuilt on each request from these shared groups: buildSourceList renumbers the base
 * groups, and buildRouteOptions assembles pre and post insert points. Insert routing and meter
 * refreshes go through the inherited router, with one meter endpoint per effects rack bank.
 */
package blob.routing7;

import blob.wingremote.AddressFormat;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.choice.Holder;
import blob.scene3.Stored;
import blob.binding3.MaxFloatProperty;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.routing17.ConnectorType;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Item.Level2;
import blob.routing17.Range;
import blob.routing17.RouteBuilder;
import blob.routing17.RouteBuilder.PairInitializer;
import blob.routing17.RouteBuilder.RouteResolver;
import blob.routing17.Snapshot;
import blob.routing17.Snapshot.Slot;
import blob.routing17.Snapshot.Tag;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.routing17.ConsoleRouter.AbstractConsoleRouter;
import blob.sessions.MixerSession;
import blob.wing3.WingDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Routing bank for inputs
 */
public final class RoutingModel extends AbstractConsoleRouter<MixerBase<?>>
{
	/**
	 * Each index equals the id of the matching base group built in createBaseGroups, for example
	 * index 11 "AES" and the AES/EBU group with id 11, or index 16 "MTX" and the Matrix group.
	 */
	public static final String[] SOURCE_NAMES =
	{
			"OFF", "LCL", "AUX", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY", "AES",
			"USR", "OSC", "BUS", "MAIN", "MTX",
	};

	/**
	 * Master group list with ids 0 to 16; addBaseGroups, buildSourceList and copyGroup all look
	 * groups up here by id, so every id they ask for must be present.
	 */
	public final TrackList<Item> baseGroups;

	@Stored(2) public final ChannelStrip[] auxPorts = new ChannelStrip[8];
	@Stored(2) public final ChannelStrip[] aesPorts = new ChannelStrip[2];
	/**
	 * Sized at run time from the "localIo" setting rather than fixed like the other banks.
	 */
	@Stored(2) public final ChannelSettings[] localPorts;
	@Stored(2) public final ChannelStrip[] usbPorts = new ChannelStrip[48];
	@Stored(2) public final ChannelStrip[] oscPorts = new ChannelStrip[2];
	@Stored(2) public final ChannelSettings[] aesAPorts = new ChannelSettings[48];
	@Stored(2) public final ChannelSettings[] aesBPorts = new ChannelSettings[48];
	@Stored(2) public final ChannelSettings[] aesCPorts = new ChannelSettings[48];
	@Stored(2) public final ChannelSettings[] stagePorts = new ChannelSettings[32];
	@Stored(2) public final ChannelStrip[] cardPorts = new ChannelStrip[64];
	@Stored(2) public final ChannelStrip[] modulePorts = new ChannelStrip[64];
	/**
	 * Sized in the constructor to 24 plus the device's upMode count.
	 */
	@Stored(2) public final ChannelStrip[] userPorts;
	@Stored(2) public final ChannelStrip[] usbPlayerPorts = new ChannelStrip[4];

	/** Meter endpoints, one per rack bank */
	public final Track<Endpoint> meterBank = new Track<>("", 100);

	/**
	 * Not assigned in this class; getTargets and openRoute read its tree, so it must be set before
	 * either is called.
	 */
	public RoutingBank dataSource;

	/**
	 * The FX send and monitor groups from createSendGroups; buildSourceList appends these same
	 * instances, not copies, after the renumbered base groups.
	 */
	private final List<Track<Item>> extraGroups;


	/**
	 * Order matters here: every port array must be filled before createBaseGroups reads them, and
	 * baseGroups must exist before addBaseGroups copies from it.
	 */
	public RoutingModel(MixerSession session)
	{
		super(session);

		WingDevice device = (WingDevice)session.model;
		AddressFormat addresser = session.mixerState;

		// With the default of 8 the Local bank holds 8 ChannelSettings; a setting of 16 would give
		// 16 ports and a 16-entry Local group.
		this.localPorts = new ChannelSettings[session.getContext().getSettings().getInt("localIo", 8)];

		for(int i = 0; i < this.localPorts.length; i++)
		{
			this.localPorts[i] = new ChannelSettings(session, addresser.inputNameFor("LCL", i), i);
		}

		/* Copy new mic ports to input list */
		this.addChild(fromIterable(Arrays.asList(localPorts), "local"), false);

		for(int i = 0; i < this.auxPorts.length; i++)
		{
			this.auxPorts[i] = new ChannelStrip(session, addresser.inputNameFor("AUX", i), i, null, true, true);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(auxPorts), "aux"), false);


		for(int i = 0; i < this.aesPorts.length; i++)
		{
			this.aesPorts[i] = new ChannelStrip(session, addresser.inputNameFor("AES", i), i, null, true, true);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(aesPorts), "aes"), false);


		for(int i = 0; i < this.aesAPorts.length; i++)
		{
			this.aesAPorts[i] = new ChannelSettings(session, addresser.inputNameFor("A", i), i);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(aesAPorts), "aesA"), false);


		for(int i = 0; i < this.aesBPorts.length; i++)
		{
			this.aesBPorts[i] = new ChannelSettings(session, addresser.inputNameFor("B", i), i);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(aesBPorts), "aesB"), false);


		for(int i = 0; i < this.aesCPorts.length; i++)
		{
			this.aesCPorts[i] = new ChannelSettings(session, addresser.inputNameFor("C", i), i);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(aesCPorts), "aesC"), false);


		for(int i = 0; i < this.stagePorts.length; i++)
		{
			this.stagePorts[i] = new ChannelSettings(session, addresser.inputNameFor("SC", i), i);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(stagePorts), "stageConnect"), false);


		for(int i = 0; i < this.usbPorts.length; i++)
		{
			this.usbPorts[i] = new ChannelStrip(session, addresser.inputNameFor("USB", i), i, null, true, true);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(usbPorts), "usb"), false);


		for(int i = 0; i < this.cardPorts.length; i++)
		{
			this.cardPorts[i] = new ChannelStrip(session, addresser.inputNameFor("CRD", i), i, null, true, true);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(cardPorts), "card"), false);


		for(int i = 0; i < this.modulePorts.length; i++)
		{
			this.modulePorts[i] = new ChannelStrip(session, addresser.inputNameFor("MOD", i), i, null, true, true);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(modulePorts), "module"), false);


		// For example, an upMode of 8 gives 32 user ports: indices 0 to 23 take channel sources
		// and 24 to 31 take hardware sources.
		this.userPorts = new ChannelStrip[24 + device.upMode];

		/* Filled with the channel source groups further below */
		TrackList<Item> userGroups = new TrackList();
		// Each option's position lines up with a group in userGroups once addSourceGroups runs:
		// OFF 0, CH Input 1, AUX 2, BUS 3, MAIN 4, MTX 5.
		String[] options = {"OFF", "CH", "AUX", "BUS", "MAIN", "MTX"};

		/* The first 24 user signals take channel sources */
		for(int i = 0; i < 24; i++)
		{
			String source = addresser.inputNameFor("USR", i);
			ChannelStrip port = new ChannelStrip(session, source, i, null, true, true);
			// userGroups is still empty at this point; every UserInput gets the same list
			// instance, which addSourceGroups fills after the constructor has built the base
			// groups.
			port.setUserInput(new UserInput(session, source, port, userGroups, options, true));
			this.userPorts[i] = port;
		}

		TrackList<Item> userGroups2 = new TrackList();
		// These twelve names follow SOURCE_NAMES 0 to 11, the same ids addBaseGroups copies, so
		// option position and group id agree.
		String[] options2 = {"OFF", "LCL", "AUX", "A", "B", "C", "SC", "USB", "CRD", "MOD",
			"PLAY", "AES"};

		for(int i = 0; i < device.upMode; i++)
		{
			/* Input index */
			int index = i + 24;

			/* Always appended on the end */
			String source = addresser.inputNameFor("USR", index);
			ChannelStrip port = new ChannelStrip(session, source, index, null, true, true);
			// The extra user signals choose among hardware sources; userGroups2 gets the first
			// twelve base groups in addBaseGroups.
			port.setUserInput(new UserInput(session, source, port, userGroups2, options2, false));
			this.userPorts[index] = port;
		}

		this.addChild(fromIterable(Arrays.asList(userPorts), "user"), false);


		for(int i = 0; i < this.oscPorts.length; i++)
		{
			this.oscPorts[i] = new ChannelStrip(session, addresser.inputNameFor("OSC", i), i, null, false, true);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(oscPorts), "osc"), false);


		for(int i = 0; i < this.usbPlayerPorts.length; i++)
		{
			this.usbPlayerPorts[i] = new ChannelStrip(session, addresser.inputNameFor("PLAY", i), i, null, true, true);
		}

		/* Copy port list to processor model */
		this.addChild(fromIterable(Arrays.asList(usbPlayerPorts), "usbPlayer"), false);

		// Must come after all port arrays, including userPorts, are filled, because the groups
		// hold the port objects themselves.
		this.baseGroups = createBaseGroups(session);
		this.extraGroups = this.createSendGroups(addresser);


		// Fills the two lists already handed to the UserInput objects, so the user ports see their
		// choices only from this point on.
		this.addSourceGroups(userGroups, session);
		this.addBaseGroups(userGroups2);

		// When effects are absent meterBank stays empty, and refreshMeter or getTargetGroup would
		// then have no child to fetch.
		if(session.effects != null)
		{
			for(final ModuleBank bank : session.effects.banks)
			{
				// refreshMeter later fetches these endpoints by list position using the bank
				// index, so this works only when bank indices run 0, 1, 2 in the order the banks
				// are iterated.
				Endpoint group = Endpoint.create(bank.getBankIndex(), "", 0, 0);
				group.kind = new Level2(bank.getBankIndex(), 0);
				this.meterBank.children.add(group);
			}
		}
	}

	/**
	 * Creates additional groups for standard bus sources
	 *
	 * @param addresser Format for addresses
	 * @return Extra index of all
	 */
	private List<Track<Item>> createSendGroups(final AddressFormat addresser)
	{
		// Returns two groups, the FX sends with id 17 and the monitors with id 18, which follow
		// the sixteen renumbered base groups in buildSourceList.
		final List<Track<Item>> result = new ArrayList();

		final Track<Item> fxFeed = new Track("FX Snd", 17);

		for(int i = 0; i < 16; i++)
		{
			// Each of the 16 stereo sends takes two consecutive channel indices; send i = 3 uses 6
			// and 7, named "FX 4 L" and "FX 4 R", 32 strips in all.
			int channelIndex = i << 1;
			Item left = new ChannelStrip(device, addresser.inputNameFor("$SEND", channelIndex), channelIndex, null, false, false);
			Item right = new ChannelStrip(device, addresser.inputNameFor("$SEND", channelIndex+1), channelIndex+1, null, false, false);
			left.setName("FX " + (i + 1) + " L");
			right.setName("FX " + (i + 1) + " R");
			fxFeed.children.add(left);
			fxFeed.children.add(right);
		}

		result.add(fxFeed);

		final Track<Item> monGroup = new Track<>("Mon", 18);

		for(int i = 0; i < 4; i++)
		{
			Item strip = new ChannelStrip(device, addresser.inputNameFor("$MON", i), i, null, false, false);
			monGroup.children.add(strip);
		}

		result.add(monGroup);

		return result;
	}

	/**
	 * Adds core groups
	 *
	 * @param groups Target set
	 */
	private void addBaseGroups(final TrackList<Item> groups)
	{
		// Ids 0 to 11 cover None through AES/EBU, matching options2; the later
		// groups are left out.
		groups.add(this.baseGroups.findById(0));
		groups.add(this.baseGroups.findById(1));
		groups.add(this.baseGroups.findById(2));
		groups.add(this.baseGroups.findById(3));
		groups.add(this.baseGroups.findById(4));
		groups.add(this.baseGroups.findById(5));
		groups.add(this.baseGroups.findById(6));
		groups.add(this.baseGroups.findById(7));
		groups.add(this.baseGroups.findById(8));
		groups.add(this.baseGroups.findById(9));
		groups.add(this.baseGroups.findById(10));
		groups.add(this.baseGroups.findById(11));
	}

	/**
	 * Builds channels groups available from input
	 *
	 * @param groups Destination
	 * @param session Base session
	 */
	private void addSourceGroups(final TrackList<Item> groups, final MixerSession session)
	{
		// The None group instance is shared with baseGroups rather than copied.
		groups.add(this.baseGroups.findById(0));

		final Track<Item> inputs =
			new Track<>("Input", 1);

		// Item ids in each of these groups start at 1 per group, as buildChannels numbers them.
		inputs.children.addAll(
			buildChannels(session, session.model.inputType));

		groups.add(inputs);

		final Track<Item> aux =
			new Track<>("Aux", 2);
		aux.children.addAll(
			buildChannels(session, session.model.auxType));
		groups.add(aux);

		final Track<Item> buses =
			new Track<>("Bus", 3);
		buses.children.addAll(
			buildChannels(session, session.model.mixType));
		groups.add(buses);

		final Track<Item> mains =
			new Track<>("Main", 4);
		mains.children.addAll(
			buildChannels(session, session.model.mainType));
		groups.add(mains);

		final Track<Item> matrix =
			new Track<>("Matrix", 5);
		matrix.children.addAll(
			buildChannels(session, session.model.matrixType));
		groups.add(matrix);
	}

	/**
	 * Channel list with a left and a right entry per track
	 *
	 * @param channel Source
	 * @return New set of entries
	 */
	private static List buildStereoChannels(final MixerSession session, final Channel channel)
	{
		// Item ids run from 1 across the block, two per track: the track at position k gets k*2+1
		// for its left entry and k*2+2 for its right, so the second track gets 3 and 4.
		final List endpoints = new ArrayList(channel.length << 1);
		int id = 1;

		for(final blob.track.Track track : session.channelsInBlock(channel))
		{
			final Item endpoint = Item.create(id++, track);
			endpoint.setName(endpoint.getDisplayedName() + " L");
			// Each entry gets its own MaxFloatProperty instance, not one shared by the left and
			// right entries.
			endpoint.style = new MaxFloatProperty();
			endpoints.add(endpoint);

			final Item comp = Item.create(id++, track);
			comp.setName(comp.getDisplayedName() + " R");
			comp.style = new MaxFloatProperty();
			endpoints.add(comp);
		}

		return endpoints;
	}

	/**
	 * Channel list
	 *
	 * @param channel Source
	 * @return New set of endpoints
	 */
	private static List buildChannels(final MixerSession session, final Channel channel)
	{
		// Track at position k gets item id k+1.
		final List endpoints = new ArrayList(channel.length);
		int id = 1;

		for(final blob.track.Track track : session.channelsInBlock(channel))
		{
			endpoints.add(
				Item.create(id++, track));
		}

		return endpoints;
	}

	/**
	 * Input/output groups
	 *
	 * @param session Base
	 * @return Finalized groups
	 */
	private TrackList<Item> createBaseGroups(final MixerSession session)
	{
		// visibleGroups returns the list itself, so every group added below counts as visible.
		final TrackList<Item> groups =
			new TrackList<Item>()
			{
				@Override public final TrackList<Item> visibleGroups()
				{
					return this;
				}
			};

		final Track<Item> none =
			new Track<>("None", 0);
		// Here the None item uses id 1, while getRouteGroupForPort and createRouteMap build their
		// None items with id 0.
		final Item noneItem = new Item(1, "None");
		noneItem.selected = true;
		none.children.add(noneItem);

		groups.add(none);

		groups.add(
			createChannelGroup("Local", 1, "Lcl", localPorts));
		groups.add(
			createPortGroup("Aux", 2, "Aux", auxPorts));
		// Groups are added in display order, not id order: AES/EBU with id 11 comes third and User
		// Signal with id 12 comes last; lookups elsewhere go by id.
		groups.add(
			createPortGroup("AES/EBU", 11, "AES", aesPorts));
		groups.add(
			createChannelGroup("AES A", 3, "A", aesAPorts));
		groups.add(
			createChannelGroup("AES B", 4, "B", aesBPorts));
		groups.add(
			createChannelGroup("AES C", 5, "C", aesCPorts));
		groups.add(
			createChannelGroup("Stage Con", 6, "SC", stagePorts));
		groups.add(
			createPortGroup("USB", 7, "USB", usbPorts));
		groups.add(
			createPortGroup("Card", 8, "C", cardPorts));
		groups.add(
			createPortGroup("Module", 9, "M", modulePorts));
		groups.add(
			createPortGroup("USB Player", 10, "Ply", usbPlayerPorts));
		groups.add(
			createPortGroup("Oscillator", 13, "OSC", oscPorts));
		groups.add(
			createGroup("Bus", 14, buildStereoChannels(session, session.model.mixType)));
		groups.add(
			createGroup("Main", 15, buildStereoChannels(session, session.model.mainType)));
		groups.add(
			createGroup("Matrix", 16, buildStereoChannels(session, session.model.matrixType)));

		groups.add(
			createPortGroup("User Signal", 12, "Usr", userPorts));

		// Marks every endpoint in every group, including the None item and the stereo bus entries,
		// as a leaf.
		for(final Track group : groups)
		{
			for(final Item endpoint : ((List<Item>)group.children))
			{
				endpoint.leaf = true;
			}
		}

		return groups;
	}

	/**
	 * Builds a group of IDed endpoints
	 *
	 * @param name Name
	 * @param id Group ID
	 * @param endpoints Source
	 * @return New group
	 */
	private static Track<Item> createGroup(final String name, final int id, final List<Item> endpoints)
	{
		final Track<Item> group = new Track<>(name, id, "");
		group.children.addAll(endpoints);

		return group;
	}

	/**
	 * Builds a group from a set of ports
	 *
	 * @param name Group name
	 * @param id Unique ID
	 * @param abbr Short name
	 * @param ports Set of ports
	 * @return New group
	 */
	private static Track<Item> createPortGroup(final String name, final int id, final String abbr, final ChannelStrip[] ports)
	{
		return createPortGroupFromList(name, id, abbr, Arrays.asList(ports));
	}

	/**
	 * Builds a group from a list of ports
	 *
	 * @param name Group name
	 * @param id Unique ID
	 * @param abbr Short name
	 * @param ports Set of ports
	 * @return New group
	 */
	private static Track<Item> createPortGroupFromList(final String name, final int id, final String abbr, final List<ChannelStrip> ports)
	{
		final Track<Item> result = new Track(name, id, abbr);

		for(final ChannelStrip channel : ports)
		{
			// Each port's strips field points at the group's own child list, so the port and the
			// group share one list object, which also holds the port itself after addAll.
			channel.strips = result.children;
		}

		result.children.addAll(ports);

		return result;
	}

	/**
	 * Creates a group for a set of ports that carry instances
	 * of {@link ChannelSettings}. The group holds the {@link ChannelStrip}
	 * of each port.
	 *
	 * @param name Group title
	 * @param id Identification used in the routing model
	 * @param abbr Abbreviation presented in lists
	 * @param ports Set of ports
	 * @return Fully processed grouping of items
	 */
	private static Track<Item> createChannelGroup(final String name, final int id, final String abbr, final ChannelSettings[] ports)
	{
		final Track<Item> result = new Track(name, id, abbr);

		for(final ChannelSettings port : ports)
		{
			// Depends on each ChannelSettings having stored its ChannelStrip under SOURCE_KEY in
			// its constructor; the group holds those strips, not the settings objects.
			ChannelStrip source = port.getParam(ChannelSettings.SOURCE_KEY);
			source.strips = result.children;
			result.children.add(source);
		}

		return result;
	}

	/**
	 * Constructs a new set of possible inputs
	 *
	 * @return The index
	 */
	public final TrackList<Item> buildSourceList()
	{
		// A new list is built on every call; group objects are new copies, but the items inside
		// them and the two extra groups are the same instances as in baseGroups and extraGroups.
		final TrackList<Item> groups = new TrackList();

		// Each call maps a base id to a list position, so the result reads None 0, Local 1, Aux 2,
		// AES/EBU 3, AES A 4 and so on; for example base id 13 Oscillator becomes 12 and base id
		// 12 User Signal becomes 16.
		groups.add(copyGroup(0, 0));
		groups.add(copyGroup(1, 1));
		groups.add(copyGroup(2, 2));
		groups.add(copyGroup(11, 3));
		groups.add(copyGroup(3, 4));
		groups.add(copyGroup(4, 5));
		groups.add(copyGroup(5, 6));
		groups.add(copyGroup(6, 7));
		groups.add(copyGroup(7, 8));
		groups.add(copyGroup(8, 9));
		groups.add(copyGroup(9, 10));
		groups.add(copyGroup(10, 11));
		groups.add(copyGroup(13, 12));

		/* Bus, Main and Matrix */
		groups.add(copyGroup(14, 13));
		groups.add(copyGroup(15, 14));
		groups.add(copyGroup(16, 15));
		groups.add(copyGroup(12, 16));

		/* FX send and monitor groups */
		for(final Track source : extraGroups)
		{
			groups.add(source);
		}

		return groups;
	}

	/**
	 * Initial view options
	 *
	 * @return Visible start range
	 */
	@Override
	public final Range getDefaultLocation()
	{
		// Starts the view at the origin.
		return new Range(0, 0);
	}

	@Override
	public final TrackList<Item> getRouteGroup(final int id)
	{
		// Returns the same baseGroups list for any id.
		return this.baseGroups;
	}

	@Override
	public final TrackList<Endpoint> getTargets()
	{
		return this.dataSource.tree;
	}

	@Override
	public final TrackList<Item> getRouteGroupAt(final int id)
	{
		// Builds a fresh renumbered list on each call, whatever the id.
		return this.buildSourceList();
	}

	@Override
	public final TrackList<Item> getRouteGroupForPort(final blob.track.Track track)
	{
		final TrackList<Item> result = new TrackList();

		final Track<Item> none =
			new Track<>("None", 0);
		final Item noneItem = new Item(0, "None");
		noneItem.selected = true;
		none.children.add(noneItem);

		result.add(none);

		final Track<Item> group =
			new Track<>("FX", 1);

		result.add(group);

		// device comes from the inherited router; its effects rack supplies the banks and modules
		// listed here.
		Rack<?> rack = device.effects;
		int id = 1;

		// Item ids run on across banks rather than restarting, so with two banks of three modules
		// the items get ids 1 to 6.
		for(final Holder bank : rack.getLabels())
		{
			for(final Module module : rack.getBankModules(bank.index))
			{
				// The label uses the module's slot count plus one, so a module reporting 0 slots
				// is shown as "Rack 1".
				final Item item = new Item(id++, "Rack " + (module.slotCount() + 1));
				item.kind = new Level2(module, 0);
				group.children.add(item);
			}
		}

		return result;
	}

	@Override
	public final Track<Endpoint> getTargetGroup(final int moduleId, final int fxBankId)
	{
		final Track<Endpoint> src = this.meterBank;
		final Track<Endpoint> dst = new Track<>(src.name, src.id);

		// moduleId is used directly as a position in meterBank's children, so it must be below the
		// number of effects banks added in the constructor.
		dst.children.add(src.children.get(moduleId));
		return dst;
	}

	@Override
	public final RoutingTable createRouteMap(final ModuleBank module)
	{
		final TrackList<Item> none =
			new TrackList();

		final Track<Item> group =
			new Track<>("None", 0);
		final Item noneItem = new Item(0, "None");
		noneItem.selected = true;
		group.children.add(noneItem);

		none.add(group);

		// Entry codes 0 and 1 select between the single None group and the full list of insert
		// points from buildRouteOptions.
		final RoutingTable targets = new RoutingTable(new RoutingEntry[]
		{
			new RoutingEntry("None", none, 0),
			new RoutingEntry("Insert", this.buildRouteOptions(), 1)
		});

		return targets;
	}

	@Override
	public final void onSelectionChanged(final ModuleBank module, final int id, final int bank, final int in)
	{
		// Bank 0 is the None entry from createRouteMap; any other bank routes the connection
		// through the insert options.
		if(bank == 0)
		{
			this.notifyMatching(module, 0, this.buildRouteOptions(), this);
		}
		else
		{
			this.routeConnection(module, id, in, bank, this.buildRouteOptions());
		}
	}

	/**
	 * Called from PortWatcher when an insert's processor index changes; the bank index picks the
	 * meter endpoint by list position, as set up in the constructor.
	 */
	public final void refreshMeter(final ModuleBank module)
	{
		final Track<Endpoint> endpoint = this.meterBank;

		this.connectIfRouted(module, 0,
			endpoint.children.get(module.getBankIndex()), this.buildRouteOptions());
	}

	private TrackList<Item> buildRouteOptions()
	{
		final TrackList<Item> result = new TrackList();

		// The two resolvers differ only in the PairInitializer argument, 0 for pre and 1 for post,
		// and in the suffix added to each resolved group name.
		final RouteResolver before = new RouteResolver(device, new RouteBuilder.SequentialIdProvider())
		{
			@Override
			public final Track<Item> resolve(final int id, final Channel input)
			{
				final Track<Item> result = super.resolve(id, input);
				result.name = result.name + " (Pre)";
				return result;
			}
		};

		before.processor = new PairInitializer(0);
		before.mono = true;

		final RouteResolver after = new RouteResolver(device, new RouteBuilder.SequentialIdProvider())
		{
			@Override
			public final Track<Item> resolve(final int id, final Channel input)
			{
				final Track<Item> result = super.resolve(id, input);
				result.name = result.name + " (Post)";
				return result;
			}
		};

		after.processor = new PairInitializer(1);
		after.mono = true;

		// Ids 1 to 9 alternate pre and post per channel type; aux gets only a pre entry, id 3, so
		// mix starts again at 4.
		result.add(before.resolve(1, device.model.inputType));
		result.add(after.resolve(2, device.model.inputType));
		result.add(before.resolve(3, device.model.auxType));
		result.add(before.resolve(4, device.model.mixType));
		result.add(after.resolve(5, device.model.mixType));
		result.add(before.resolve(6, device.model.mainType));
		result.add(after.resolve(7, device.model.mainType));
		result.add(before.resolve(8, device.model.matrixType));
		result.add(after.resolve(9, device.model.matrixType));

		return result;
	}

	@Override
	public final Tag[] getRouteTypes()
	{
		// Code 0 is the main input and 1 the alternate, matching the 0 and 1 slot indices returned
		// by RouteSelector.computeSlot.
		final Tag[] result =
		{
			new Tag(0, "Input"),
			new Tag(1, "Alt-In")
		};

		return result;
	}

	@Override
	public final Slot[] getRouteSlots()
	{
		// The second argument runs 0 to 10 in list order; the last argument is a different number
		// for each slot.
		final Slot[] targets =
		{
			new Slot("Local", 0, ConnectorType.XLR_OUT, 0),
			new Slot("Aux", 1, ConnectorType.TRS, 1),
			new Slot("AES/EBU", 2, ConnectorType.AES_EBU, 10),
			new Slot("AES A", 3, ConnectorType.ETHERCON, 2),
			new Slot("AES B", 4, ConnectorType.ETHERCON, 3),
			new Slot("AES C", 5, ConnectorType.ETHERCON, 4),
			new Slot("USB", 6, ConnectorType.USB_B, 6),
			new Slot("USB-Rec", 7, ConnectorType.USB_A, 9),
			new Slot("Card", 8, ConnectorType.EXPANSION_CARD, 7),
			new Slot("Module", 9, ConnectorType.ETHERNET, 8),
			new Slot("Stage Con", 10, ConnectorType.STAGE_CONNECT, 5)
		};

		return targets;
	}

	@Override
	public final Snapshot openRoute(final Slot route)
	{
		// Looks up the target group in dataSource's tree by the slot's width field and builds the
		// route from it, taking the renumbered source list from buildSourceList.
		final Track<Endpoint> group = this.dataSource.tree.findById(route.width);
		return createRoute(group, this::buildSourceList);
	}

	/**
	 * Copies a base group under a new id
	 *
	 * @param id Source group id
	 * @param dest Id of the copy
	 * @return Reindexed group
	 */
	private Track<Item> copyGroup(final int id, final int dest)
	{
		// The id must exist in baseGroups; the copy keeps the source group's name and label but
		// takes the new id and shares its child items.
		final Track<Item> srcGroup = this.baseGroups.findById(id);
		final Track<Item> copy = new Track(srcGroup.name, dest, srcGroup.label);
		copy.children.addAll(srcGroup.children);

		return copy;
	}
}
