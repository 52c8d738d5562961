/*
 * Base layer holding an ordered item list and a ChannelSlot state made of an index, a numeric
 * selector and an enabled flag. load rebuilds the layer from a LayerSpec, turning each item spec
 * into an empty placeholder, a newly created channel track, an existing track looked up by
 * position, or a factory-built item. Every item goes through add, so subclasses can intercept it.
 * save writes the same fields back, and canAddMore reports whether fewer than 40 items are held.
 */
package blob.layers;

import blob.items.EmptyItem;
import blob.items.Item;
import blob.track.Track;
import blob.spec.LayerSpec;
import blob.mixer12.ChannelTrack;

import java.util.ArrayList;
import java.util.List;

public class Layer implements blob.layers.LayerItem {

	/**
	 * Package-visible so SelectionLayer can set them; index stays -1 until a selection assigns a
	 * mix slot.
	 */
	boolean flagged = false;
	int index = -1;

	protected final List<blob.items.Item> items = new ArrayList<>();
	public String name = "Layer";
	private final blob.layers.ChannelSlot state = new blob.layers.ChannelSlot();

	@Override
	public int getKind() {
		return 0;
	}

	public Layer(blob.mixer37.MixerBase<?> m) {
		// The selector starts at 0 and is built against the mixer's meters.secondAlt; load
		// replaces it with one holding the saved value.
		state.selector = blob.adapter2.DataAdapter.ofNumber(0, m.meters.secondAlt);
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final void setName(String s) {
		name = s;
	}

	@Override
	public final ChannelSlot getState() {
		return state;
	}

	@Override
	public final boolean load(blob.spec.LayerSpec spec,
			blob.items.ItemFactory itemFactory,
			blob.mixer12.TrackManager trackManager,
			blob.mixer37.MixerBase<?> mixerBase) {


		name = spec.name;
		state.index = spec.index;
		state.selector = blob.adapter2.DataAdapter.ofNumber(spec.selector, mixerBase.meters.secondAlt);
		state.enabled = spec.enabled;

		// Becomes true as soon as any type-1 spec is met, even if applying its properties then
		// fails, and is the method's return value.
		boolean hasChannels = false;

		for (blob.spec.ItemSpec itemSpec : spec.items) {

			// Type 2 is a placeholder slot; type 1 builds a new track from the stored properties.
			if(itemSpec.type == 2) {
				Item existing = new EmptyItem();
				add(existing);
			}

			else if (itemSpec.type == 1) {
				hasChannels = true;
				ChannelTrack t = trackManager.createTrack();

				try {
					t.apply(itemSpec.props, mixerBase);
					add(blob.items.ItemFactory.fromChannel(t));
				} catch (blob.devson.DevsonException e) {
					// On a parse failure the created track is not added and loading moves on to
					// the next spec.
					continue;
				}
			}

			else if(itemSpec.member != null) {

				// Member type -2 names an existing track by its position in trackManager.tracks;
				// an out-of-range offset drops the item without notice.
				if(itemSpec.member.type == -2) {
					int blockIndex = itemSpec.member.offset;
					List<ChannelTrack> tracks = trackManager.tracks;

					if(blockIndex >= 0 && blockIndex < tracks.size()) {
						ChannelTrack track = tracks.get(blockIndex);
						Item item = blob.items.ItemFactory.fromChannel(track);
						add(item);
					}
				}

				else {
					blob.items.Item item = itemFactory.create(itemSpec.member, itemSpec.flagged);
					// Only factory-built items pass through applyAttributes, the hook ColorLayer
					// overrides; placeholder and channel items skip it.
					applyAttributes(item, itemSpec.props);
					add(item);
				}

			}
		}

		return hasChannels;
	}

	/**
	 * Hook for subclasses; the base layer ignores item properties.
	 */
	protected void applyAttributes(Item item, blob.devson.JsonObject props) {}

	@Override
	public blob.spec.LayerSpec save(blob.items.ItemFactory factory) {

		LayerSpec spec = new LayerSpec();
		spec.name = name;

        // Kind is written as 0 even in subclasses whose getKind returns something else.
        spec.kind = 0;
		spec.index = state.index;
		spec.enabled = state.enabled;
		// A null selector leaves spec.selector at the LayerSpec default.
		if(state.selector != null)
			spec.selector = state.selector.getValue();

		// One spec per item, in list order; ColorLayer.save depends on this pairing.
		for(blob.items.Item item : items)
			spec.items.add(item.toSpec());

		return spec;
	}

	@Override
	public final boolean canAddMore() {
		if(items.size() < 40) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isFixed() {
		return false;
	}

	@Override
	public final void move(int fromIndex, int toIndex) {
		// The item is removed before it is inserted, so toIndex counts positions in the shortened
		// list: moving 0 to 2 in [a,b,c] gives [b,c,a].
		blob.items.Item item = items.get(fromIndex);
		items.remove(fromIndex);
		items.add(toIndex, item);
	}
	
	@Override
	public void release() {
		for(blob.items.Item t : items) {
			if(t.isChannelTrack()) {
				((ChannelTrack)t.track).reset();
			}
		}
		items.clear();
	}

	@Override
	public final int size() {
		return items.size();
	}

	@Override
	public int add(blob.items.Item item) {
        // Returns the new size; StaticLayer and the top-flag layers override this and return 0.
        items.add(item);
		return items.size();
    }
	
	@Override
	public final void addTrack(ChannelTrack t) {
		items.add(blob.items.ItemFactory.fromChannel(t));
	}
	
	@Override
	public final blob.items.Item find(Track track, int slot) {
		// An item matches when it holds the same track instance. For a track without a sidechain
		// the slot must match too, so a sidechained track matches on any slot. Returns the first
		// match, or null if there is none.
		for(blob.items.Item item : items) {
			if(item.track == null)
				continue;

			if(item.track == track) {
                if (!track.hasSidechain() && item.slot != slot)
                    continue;

                return item;
            }
		}
		return null;
	}

	@Override
	public final void removeAt(int index) {
		items.remove(index);
	}

	@Override
	public final void remove(Item item) {
		items.remove(item);
	}

	@Override
	public final List<Item> getItems() {
		// Returns the live list, so changes made by callers alter this layer directly.
		return items;
	}

	@Override
	public final boolean isFlagged() {
		return flagged;
	}

	@Override
	public final int getIndex() {
		return index;
	}

	
}
