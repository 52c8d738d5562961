/*
 * Finds the next enabled track after a given one across the layer list, stepping by distance
 * through items and wrapping onto non-empty enabled layers. It listens to the owner's active index
 * and caches the owner's current index in current, the layer where every search starts.
 */
package blob.layers;

import blob.items.Item;
import blob.model3.DataListener;

import java.util.List;

public final class SelectionTracker implements DataListener {
	
	/**
	 * Starts at 0 and is refreshed only when the active index model fires.
	 */
	protected int current;
	
	protected final LayerManager2 owner;
	
	
	public SelectionTracker(LayerManager2 layerManager) {
		this.owner = layerManager;
		owner.getActiveIndex().addListener(this);
	}
	
	
	/**
	 * From the current layer, looks for the first enabled layer holding an item whose track has
	 * route index id. It then steps distance items at a time from that item, jumping to the next
	 * non-empty enabled layer past either end, and returns the route index of the first enabled
	 * track reached. It returns -1 when current is out of range, when id is in no enabled layer,
	 * or when stepping comes back to the layer it started from.
	 */
	public final int findNext(int distance, int id) {
		
		List<LayerItem> list = owner.getLayers();
		
		if (current < 0 || current >= list.size())
			return -1;
		
		int pos = current;
		
		do {
			LayerItem fixture = list.get(pos);
			
			if(!fixture.getState().enabled) {
				pos = wrap(pos + distance);
				continue;
			}

			int posIndex = -1;
			List<Item> items = fixture.getItems();
			
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				if(item.track != null && item.track.route.index == id) {
					posIndex = i;
					break;
				}
			}
			
			if (posIndex != -1) {
				
				int start = pos;

				while(true) {
				
					// Example with distance 1, a layer of 4 items and id at position 3: posIndex
					// becomes 4, past the end, so the search moves to the next non-empty enabled
					// layer and tries its item 0.
					posIndex += distance;

					if (posIndex < 0) {
						pos = findNonEmpty(pos, distance);
						
						if(pos == -1)
							return -1;
						
						if(pos == start)
							return -1;
						
						posIndex = list.get(pos).getItems().size() - 1;
					}
					
					else if (posIndex >= fixture.getItems().size()) {
						pos = findNonEmpty(pos, distance);
						
						if(pos == -1)
							return -1;
						
						if(pos == start)
							return -1;
						
						posIndex = 0;
					}
					
					Item next = list.get(pos).getItems().get(posIndex);
					fixture = list.get(pos);
					
					if (next.track != null &&
							next.track.isEnabled())
						return next.track.route.index;
					
				}
				
				
			}
			
			pos = wrap(pos + distance);
			
		} while (pos != current);

		return -1;
	}


	/**
	 * Handles a single step past either end only, mapping layerCount to 0 and -1 to the last
	 * index.
	 */
	private int wrap(int index) {
		if (index >= owner.getLayerCount()) {
			return 0;
		}
		if (index < 0) {
			return owner.getLayerCount() - 1;
		}
		return index;
	}
	
	
	/**
	 * Scans from the layer after index in the distance direction, skipping empty or disabled
	 * layers. Index itself is never tested, so -1 means no other layer qualifies.
	 */
	private int findNonEmpty(int index, int distance) {
		int pos = wrap(index + distance);
		
		do {
			LayerItem i = owner.getLayers().get(pos);
			if(i.size() > 0 && i.getState().enabled)
				return pos;
		} while ((pos = wrap(pos + distance)) != index);
		
		return -1;
	}


	private void refreshCurrent() {
		current = owner.getCurrentIndex();
	}


	@Override
	public final void dataChanged(Object oldValue, Object newValue) {
		refreshCurrent();
	}

}
