/*
 * Fixed layer that is refilled from whatever is being selected: another layer's items, a channel
 * track with its referenced channels, or an auxiliary track with its enabled sends. layoutMembers
 * clears the layer and pads the front with empty items by spill placement, so members sit at the
 * start, middle or end of a default-width layer. It then adds one factory item per member, and the
 * main item last when the spill settings include it. getKind reports the index the layer was
 * copied from, or -1 after a member layout.
 */
package blob.layers;

import blob.mixer14.Block;
import blob.mixer14.ChannelList;
import blob.items.EmptyItem;
import blob.items.Item;
import blob.items.ItemFactory;
import blob.mixer37.MixerBase;
import blob.track.SendBindings;
import blob.track.Track;
import blob.config5.SettingsAccess;
import blob.config5.SpillSettings;
import blob.config5.UserSettings;
import blob.member.Member;
import blob.mixer12.ChannelRef;
import blob.mixer12.ChannelTrack;

import java.util.ArrayList;
import java.util.List;

public final class SelectionLayer extends Layer {

	/**
	 * Index of the layer copied by selectFrom; layoutMembers resets it to -1, which getKind then
	 * returns.
	 */
	public int selected = -1;
	public Track selectedItem;
	private final MixerBase<?> host;
	private final ItemFactory factory;
	
	private final SettingsAccess settings;
	
	
	public SelectionLayer(MixerBase m, ItemFactory f, 
			UserSettings challens) {
		super(m);
		this.host = m;
		this.settings = challens;
		this.factory = f;
	}

	
	@Override
	public final int getKind() {
		return selected;
	}
	
	
	@Override
	public final boolean isFixed() {
		return true;
	}
	
	
	@Override
	public final Track getSelectedItem() {
		return selectedItem;
	}
	
	
	@Override
	public final void release() {
		items.clear();
		flagged = false;
		selectedItem = null;
	}
	

	public final void selectFrom(int index, LayerItem source) {
		this.selected = index;
		// release clears items, flagged and the selected track but not selected, so the index
		// recorded just before survives.
		release();
		// The same Item objects are added, passing through this layer's add.
		for (Item item: source.getItems())
			add(item);
	}
	
	
	public final boolean selectItem(Track item) {
		if (item instanceof ChannelTrack) {
			selectChannelTrack((ChannelTrack) item);
			return true;
		}
		
		// A track that is neither a channel track nor auxiliary leaves the layer unchanged and
		// returns false.
		if(item.isAuxiliary()) {
			selectTrack(item);
			return true;
		}
		
		return false;
	}


	private void selectChannelTrack(ChannelTrack item) {
		int slot = item.mixId;
		List<Member> copy = new ArrayList<Member>();
		
		for (ChannelRef r: item.getRefs()) {
			copy.add(r.channel);
		}
		
		// The track's own item is added last through the callback, and only when spill includes
		// main.
		layoutMembers(copy, () -> addTrack(item));

		// A real mix slot, one that is not -99 or -1, flags the layer and sets its index to that
		// slot. Otherwise flagged stays false from release and index keeps its previous value.
		if(slot != -99 && slot != -1) {
			this.flagged = true;
			this.index = slot;
		}

		this.selectedItem = item;
	}
	
	
	private void selectTrack(Track track) {
		List<Member> i = new ArrayList<>();
		// Each enabled send becomes a member found by its route index in the mixer's channel list;
		// the track itself becomes the main item.
		List<Track> sends = SendBindings.collectEnabledSends(track, host);
		ChannelList<Block> blocks = host.model.channelList;
		
		for(Track r: sends) {
			i.add(Member.of(blocks, r.route.index));
		}

		Member member = Member.of(blocks, track.route.index);
		layoutMembers(i, () -> add(factory.create(member, -99)));
		this.selectedItem = track;
	}


	private void layoutMembers(List<Member> members, Runnable runnable) {
		// Reset before release so that getKind reports -1 for member layouts.
		selected = -1;
		release();
		SpillSettings s = settings.getSpill();

		int offset = 0;
		int mainSize = members.size();

		if (s.includeMain) {
			mainSize++;
		}

		int maxCh = settings.getDefaultChannelsPerLayer();

		// Example: 3 members plus main give mainSize 4. With 8 default channels, placement 1 pads
		// floor(4/2) = 2 empty items and placement 2 pads 4. A setting of 200, or a size at or
		// above the default, adds no padding.
		if (maxCh != 200 && mainSize < maxCh) {
			if (s.placement == 1) {
				offset = (int) Math.floor((double)(maxCh-mainSize)/ 2d);
			}
			if (s.placement == 2) {
				offset = maxCh - mainSize;
			}
		}

		for(int i = 0; i < offset; i++) {
			add(new EmptyItem());
		}

		for (Member info : members) {
			// Null members are skipped but still count toward mainSize, so the padding leaves room
			// for them.
			if(info != null) {
				add(factory.create(info, -99));
			}
		}

		if (s.includeMain) {
			runnable.run();
		}
	}
	
}
