/*
 * Builds the data tree under one RootNode for one console. build attaches the root first. It then
 * adds sections in a fixed order: channels under "ch", a track-synced list under "idca", mute
 * groups, RTA, effects, output routing and RF devices. Sections after the first two are added only
 * when their source is present. SourceSyncNode rebuilds its children from the TrackManager's track
 * list on refresh, on first subscription and on change notification, and posts these updates to
 * the session's event bus.
 */
package blob.mixer34;

import blob.bind.BoundValue;
import blob.util2.SerialExecutor;
import blob.mixer37.MixerBase;
import blob.mixer12.ChannelTrack;
import blob.mixer12.TrackManager;
import blob.mixservice.ServiceContext;
import blob.mutegroup.MuteGroupBase;
import blob.rfdevice.RfDeviceManager;
import blob.routing19.DeviceList;
import blob.routing19.MemberList;
import blob.routing19.OutputRouting;
import blob.routing19.RoutingList;
import blob.routing19.StatusInfo;
import blob.track.Track;
import java.util.Arrays;
import java.util.List;

public final class TrackBuilder
{
	public static final class SourceSyncNode extends BaseNode implements TrackManager.TrackObserver
	{
		private final TrackManager source;
		private final MixerBase<?> sourceTrack;
		
		public SourceSyncNode(TrackManager source, MixerBase<?> sourceTrack)
		{
			this.source = source;
			this.sourceTrack = sourceTrack;
		}
		
		@Override
		protected final void onRefresh()
		{
			// BaseNode.refreshNode calls this when children are requested with no subscribers, so
			// the list is rebuilt on each such read.
			getParallelGroup();
		}
		
		@Override
		protected final void onAttach()
		{
			source.addObserver(this);
			// From now on, observer callbacks keep the children current, and getChildren stops
			// rebuilding while depth is above zero.
			getParallelGroup();
		}

		@Override
		protected final void onDetach()
		{
			source.removeObserver(this);
			for (Node2 child : children)
			{
				child.clearMode(1);
			}
		}
		
		@Override
		protected final void onStop()
		{
			// Reset every child node
			for (Node2 child : children)
			{
				child.reset();
			}
		}
		
		@Override
		public final void onChanged()
		{
			// The rebuild runs on the session's event bus, not inside the observer callback.
			sourceTrack.session.getEventBus().runOnThread(this::getParallelGroup);
		}

		@Override
		public final void onRemoved(ChannelTrack track, int index)
		{
			// Replaces the child at the reported position with an item built from the given track.
			sourceTrack.session.getEventBus().runOnThread(() -> addItem(track, index));
		}
		
		final void getParallelGroup()
		{
			// Resets the old children before they are dropped from the list.
			onStop();
			children.clear();
			List tracks = source.tracks;
			for (int i = 0; i < tracks.size(); i++)
			{
				BoundNode<?> item = createItem((ChannelTrack) tracks.get(i));
				// Keys are list positions: the track at index 2 is keyed "2".
				item.propertiesView.key = String.valueOf(i);
				addChild(item, false);
			}
			// BaseNode.sync passes this on only while the node is subscribed.
			sync();
		}
		
		private void addItem(ChannelTrack track, int index)
		{
			Node2 existing = getChild(String.valueOf(index));
			BoundNode<?> item = createItem(track);
			item.propertiesView.key = String.valueOf(index);
			replaceChild(existing, item);
			item.subscribe();
		}
		
		private BoundNode<?> createItem(ChannelTrack track)
		{
			BoundNode container = new BoundNode<>(track.host);
			container.addChild(new StatusInfo(track, sourceTrack), false);
			
			MemberList memberList = new MemberList(track);
			// Inside each item, the member list sits under "idca".
			memberList.getProperties().key = "idca";
			container.addChild(memberList, false);
			return container;
		}
	}
	
	final RootNode root;
	final ServiceContext engine;
	final SerialExecutor scheduler;
	final MixerBase<?> track;
	private final TrackManager sourceList;

	public TrackBuilder(MixerBase<?> track, TrackManager sourceList, RootNode root)
	{
		this.track = track;
		this.sourceList = sourceList;
		this.root = root;
		this.engine = track.session;
		this.scheduler = engine.getEventBus();
	}
	
	public final void build()
	{
		// RootNode.attachChild hands the console to a child only once currentTrack is set, so the
		// root is attached before any section is added. Later attach calls on the root are
		// ignored.
		root.attach(track, engine.getSync());
		
		// 1. ch
		ListModel channels = new ListModel();
		channels.getProperties().key = "ch";
		// Each channel becomes a BoundNode holding status and routing nodes.
		addChildren(Arrays.asList(track.channels), channels);
		root.addChild(channels, false);
		
		// 2. idca
		SourceSyncNode sourceSync = new SourceSyncNode(sourceList, track);
		sourceSync.getProperties().key = "idca";
		root.addChild(sourceSync, false);
		
		// 3. Group
		if (track.muteGroups != null)
		{
			ListModel muteList = new ListModel();
			for (MuteGroupBase group : track.muteGroups)
			{
				muteList.addChild(group, false);
			}
			muteList.getProperties().key = "muteGroups";
			root.addChild(muteList, false);
		}
		
		// 4. RTA
		if (track.rta != null)
		{
			BoundNode<?> rtaNode = new BoundNode<>(track.rta);
			// The "setSrcChIdx" parameter always reads 0. Writing it selects that channel index on
			// the RTA.
			rtaNode.setParam("setSrcChIdx", new BoundValue<>(() -> 0, integer -> track.rta.selectChannel(integer.intValue())));
			rtaNode.refreshName();
			root.addChild(rtaNode, false);
		}
		
		// 5. Effects
		if (track.effects != null)
		{
			BoundNode<?> effectsNode = new BoundNode<>(track.effects);
			effectsNode.refreshName();
			root.addChild(effectsNode, false);
			// Subscribed only after it is placed under the root.
			effectsNode.subscribe();
		}

		// 6. Output
		if (track.createLinker() != null)
		{
			OutputRouting routing = new OutputRouting(track.createLinker());
			root.addChild(routing, false);
		}
		
		// 7. RF Device
		RfDeviceManager rfManager = engine.getNetwork();
		if (rfManager != null)
		{
			DeviceList deviceList = new DeviceList(rfManager);
			deviceList.getProperties().key = "rf";
			root.addChild(deviceList, false);
		}
	}
	
	private void addChildren(List<Track> list, ListModel listModel)
	{
		for (Track channel : list)
		{
			// A channel's node is subscribed after it is added to the list.
			BoundNode<?> node = new BoundNode<>(channel.host);
			node.addChild(new StatusInfo(channel, track), false);
			node.addChild(new RoutingList(channel, track), false);
			listModel.addChild(node, false);
			node.subscribe();
		}
	}
}
