/*
 * Wraps a LayerHost, replacing its active-index, sof and height models with local ones while the
 * superclass handles the rest. The active index comes from an IndexTracker over a replaceable
 * source model, shifted by a cursor delta. select swaps that source for the host's slot selector
 * and sets pending, which turns writeCurrent and writeCurrentNow into previous and next
 * navigation. The sof enabled and index models follow the int stored by setSelected, and
 * activeIndex, when it is not -1, replaces the host's channel-count limits.
 */
package blob.layers;

import blob.base2.SelectionBinding;
import blob.adapter.DelegatingModel;
import blob.adapter.ReplaceableModel;
import blob.model3.Model;
import blob.config5.SettingsAccess;
import blob.config5.UserSettings;

public final class LayerManager
		extends ForwardingLayerManager {

	// -3 leaves the wrapped host values in effect
	public int selected = -3;
	/**
	 * -1 means the host's channel limits apply; any other value is passed as the count to
	 * resolveChannelCount and clampChannelCount.
	 */
	public int activeIndex = -1;
	
	
	private final IndexTracker layerIndex;
	private final Property<Boolean> flagProp;
	private final Property<Integer> intProp;
	private final Model<Integer> binding;
	public final OffsetProperty cursor;
	
	private final SettingsAccess settings;
	/**
	 * Stays -1 until select is called; any other value sends writeCurrent to selectPrevious and
	 * writeCurrentNow to selectNext.
	 */
	public int pending = -1;


	public LayerManager(LayerHost host, UserSettings settings) {
		super(host);

		this.settings = settings;
		
		this.layerIndex = new IndexTracker(host);
		this.flagProp = new FlagProperty(host.getSofEnabled());
		this.intProp = new IntProperty(host.getSofIndex());
		this.cursor = new OffsetProperty(host.getHeightOption());
		
		// Returned by getSofSelector and built over intProp and flagProp.
		binding = new SelectionBinding(intProp, flagProp);
		// Starts at -3, so both properties report the host's own sof values until setSelected
		// receives another value.
		setSelected(selected);
	}

	
	public final void select(int index) {
		pending = index;
		// Points the tracker at the host's selector for that slot; reads then shift that
		// selector's value by delta.
		layerIndex.setModel(wrapped.getSlotSelector(index));
	}
	
	
	public final void setCursor(int value) {
		// The delta takes effect on the next read of the tracker.
		layerIndex.delta = value;
	}
	
	
	@Override
	public final LayerItem getActiveLayer() {
		// currentIndex passes a negative source value through unchanged, so getLayer can receive a
		// negative index here.
		int index = (Integer) layerIndex.getValue();
		return getLayer(index);
	}

	
	@Override
	public final Model<Integer> getActiveIndex() {
		return layerIndex;
	}
	
	
	@Override
	public final void writeCurrentNow(Object v) {
		if(pending == -1) 
			super.writeCurrentNow(v);
		else
			super.selectNext(layerIndex, v);
	}


	@Override
	public final void writeCurrent(Object event) {
		if(pending == -1) 
			super.writeCurrent(event);
		else
			super.selectPrevious(layerIndex, event);
	}

	
	@Override
	public final int getMaxChannelCount() {
		if(activeIndex == -1)
			return super.getMaxChannelCount();
		return super.resolveChannelCount(activeIndex);
	}


	@Override
	public final int getDefaultChannelCount() {
		// With no activeIndex, the user's default per-layer count is clamped; otherwise
		// activeIndex itself is clamped as the count.
		if(activeIndex == -1)
			return clampChannelCount(settings.getDefaultChannelsPerLayer());
		return clampChannelCount(activeIndex);
	}
	

	
	@Override
	public final int clampChannelCount(int count) {
		// 200 stands for the active layer's current size: with 12 items in the active layer, 200
		// becomes 12 before the host clamps it.
		if(count == 200)
			count = getActiveLayer().size();
		return super.clampChannelCount(count);
	}
	
	
	public final void setSelected(int index) {
		selected = index;
		this.flagProp.setValue(index);
		this.intProp.setValue(index);
	}


	@Override
	public final Model<Integer> getSofSelector() {
		return binding;
	}
	
	
	
	@Override
	public final Model<Boolean> getSofEnabled() {
		return flagProp;
	}
	
	
	@Override
	public final Model<Integer> getSofIndex() {
		return intProp;
	}


	@Override
	public final Model getHeightOption() {
		return cursor;
	}
	
	
	public static final class IndexTracker extends ReplaceableModel {
		int delta;
		private final LayerHost host;
				

		public IndexTracker(LayerHost host) {
			super(host.getActiveIndex());
			this.host = host;
		}


		/**
		 * Negative source values pass through unchanged. Otherwise delta is added, and any result
		 * outside 0 to layerCount-1 falls back to 0. Example: with 5 layers, source 3 and delta 2
		 * give 5, which is out of range, so the result is 0.
		 */
		private Integer currentIndex() {
			final int i = (Integer) source.getValue();
			if(i < 0)
				return i;
			final int shifted = i + delta;
			if(shifted < 0 || shifted >= host.getLayerCount())
				return 0;
			return shifted;
		}
		
		@Override
		public final Object fromSource(Object v) {
			return currentIndex();
		}
		
	}
	
	
	public static final class IntProperty extends Property<Integer> {
		
		public IntProperty(Model<Integer> source) {
			super(source);
		}
		
		
		/**
		 * The value -3 defers to the source model; any other stored int is returned as the index.
		 */
		private Integer intValue() {
			if(value == -3)
				return source.getValue();
			return value;
		}
		
		@Override
		public final void setValue(int v) {
			super.setValue(v);
		}
		
		
		@Override
		public final Integer getValue() {
			return intValue();
		}
		
	}
	
	
	public static final class FlagProperty extends Property<Boolean> {

		public FlagProperty(Model<Boolean> source) {
			super(source);
		}

		
		private Boolean flagValue() {
			// The value -3 defers to the source; -1 reads as false and any other value as true.
			if(value == -3)
				return source.getValue();
			return value != -1;
		}
		
		@Override
		public final void setValue(int v) {
			super.setValue(v);
		}
		
		@Override
		public final Boolean getValue() {
			return flagValue();
		}
	}


	/**
	 * Adds offset to values read from the source and subtracts it from values written back. With
	 * offset 2, a source value of 5 reads as 7, and writing 7 stores 5.
	 */
	public static final class OffsetProperty extends DelegatingModel<Integer, Integer> {

		public int offset;


		protected OffsetProperty(Model<Integer> source) {
			super(source);
		}


		public final void setOffset(int i) {
			offset = i;
			// Listeners are notified because every value read shifts with the offset.
			notifyChanged(this);
		}


		private Integer minusOffset(Integer number) {
			return number - offset;
		}


		private Integer plusOffset(Integer number) {
			int value = number + offset;
			return value;
		}


		@Override
		public final Integer fromSource(Integer v) {
			return plusOffset(v);
		}


		@Override
		public final Integer toSource(Integer v) {
			return minusOffset(v);
		}
	}
	
	
	/**
	 * Keeps an int override next to the source model. Typed writes through setValue, setValueFrom
	 * and commitValue go straight to the source and leave the override untouched.
	 */
	static class Property<T> extends DelegatingModel<T, T> {
		
		int value;

		public Property(Model<T> source) {
			super(source);
		}

		public void setValue(int i) {
			value = i;
			// Listeners are notified because the subclasses' getValue depends on this int.
			notifyChanged(this);
		}


		@Override
		public void setValue(T v, Object e) {
			source.setValue(v, e);
		}

		@Override
		public void setValueFrom(T v, Object e,	Model<T> m) {
			source.setValueFrom(v, e, m);
		}

		@Override
		public void commitValue(T v, Object e) {
			source.commitValue(v, e);
		}
	}
}
