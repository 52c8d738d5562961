/*
 * Contract for the component that owns the layer list, the active-layer selection, the related
 * selector models and the channel-count rules. Its default selectPrevious and selectNext give
 * wrap-around navigation that skips disabled layers. They start next to the selector's current
 * value and wrap at either end. They write back, with the given event, the first enabled layer
 * found, or the unchanged value if none is found.
 */
package blob.layers;

import blob.mixer14.Block;
import blob.mixer14.ChannelList;
import blob.controls3.MixerControl;
import blob.choice.Holder;
import blob.mixer37.BusRoute;
import blob.model3.Model;
import blob.track.Track;

import java.util.List;

public interface LayerHost {
	
	public void reset();
	
	public void addListener(Notifiable l);
	
	public void removeListener(Notifiable l);
	
	public SelectionTracker getLayerState();
	
	public SelectionLayer getBypassLayer();
	
	public Layer getBusMaster();
	
	public LayerItem getActiveLayer();
	
	public Model<Integer> getActiveIndex();
	
	public Model<Integer> getSlotSelector(int index);
	
	public Model<Integer> getSofSelector();
	
	public Model<Integer> getSofIndex();
	
	public Model<Boolean> getSofEnabled();
	
	
	public List<LayerItem> buildLayers(List<NamedIntArray> namedArrays,
			ChannelList<Block> followers);
	
	
	public default int getEffectiveIndex() {
		return getEffectiveIndex(true);
	}
	
	public int getEffectiveIndex(boolean deduce);

	public Model getHeightOption();
	
	public LayerItem getLayer(int index);
	
	public int getLayerCount();

	/** Number of layers, the same as getLayerCount. */
	public default int getCount() {
		return getLayerCount();
	}
	
	public List<LayerItem> getLayers();

	public List<Holder<MixerControl>> getLayerChoices();
	
	public List<BusRoute> getLayerEntries();
	
	public void onProjectUpdated(Track track);
	
	public void updateSelection(boolean force);
	
	public void writeCurrent(Object event);
	
	public default void selectPrevious(Model<Integer> selector, Object event) {
		
		List<LayerItem> list = getLayers();
		int selval = selector.getValue();
		int pos = selval;
		int prev = selval - 1;
		
		// Example with 4 layers, selection 1 and layer 0 disabled: prev tries 0, which is
		// disabled, then -1 wraps to 3, which is enabled, so 3 is written.
		while(prev != selval) {
			if(prev < 0) {
				prev = getLayerCount() - 1;
			}
			if(list.get(prev).getState().enabled) {
				pos = prev;
				break;
			}
			prev--;
		}
		
		selector.setValue(pos, event);
	}	
	


	void writeCurrentNow(Object o);

	public default void selectNext(Model<Integer> selector, Object event) {
		int sl = getLayerCount() - 1;
		List<LayerItem> list = getLayers();
		int selval = selector.getValue();
		int pos = selval;
		int next = selval + 1;
	
	
		// The scan stops on coming back to the starting index, so when every other layer is
		// disabled the selector keeps its value.
		while(next != selval) {
		if(next > sl) {
				next = 0;
			}
			if(list.get(next).getState().enabled) {
				pos = next;
				break;
			}
			next++;
		}
		
		selector.setValue(pos, event);
	}	
		
			
	boolean isAutoChannels();
	
	int getDefaultChannelCount();
	
	int clampChannelCount(int count);
	
	int getMaxChannelCount();
	
	int resolveChannelCount(int count);

	public void applyPending();
}
