/*
 * Produces a MicInput for a track by looking it up through index models. A band is chosen from the
 * track's sources, either by a fixed mode or by the source-select model. The first route of that
 * band supplies a primary index model and an optional secondary one. createValue passes the
 * secondary value and the primary value plus offset to selectOutput, and caches the result per
 * key. attach, detach and bindParams keep listeners on these models only while the source is
 * observed.
 */
package blob.threeband;

import blob.inputs.ConditionalSource;
import blob.inputs.ItemSource;
import blob.mixer13.SignalGroupSink;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.routing17.Routable;
import blob.track.Track;

public abstract class LookupProcessor extends ConditionalSource {
	protected final Model<Integer> modeParam;
	protected final MixerBase<?> table;
	protected final Track track;
	protected Model<Float> floatParam;
	protected int offset;
	private Model<Integer> indexParam;
	private Model<Integer> secondaryParam;
	private int lastMode;
	private int lastIndex;
	private final int outputIndex;
	private final SignalGroupSink[] bands;
	@ItemSource.Marker
	private final int mode;
	
	/**
	 * With no sources configured, no index models are bound. createValue then yields a trim-only
	 * input or the default.
	 */
	public LookupProcessor(MixerBase<?> table, Track track, @ItemSource.Marker int mode, int outputIndex) {
		this.offset = 0;
		this.lastMode = -1;
		this.lastIndex = -1;
		this.table = table;
		this.track = track;
		this.mode = mode;
		this.outputIndex = 0;
		this.bands = track.config.sources;
		
		if(this.bands.length > 0) {
			this.modeParam = this.track.config.getSourceSelect();
			this.refresh();
		}
		else {
			this.modeParam = null;
			this.indexParam = null;
			this.secondaryParam = null;
		}
		
		// The trim model is the fallback input whenever no lookup result applies.
		if(track.preamp != null) {
			this.floatParam = track.preamp.trim;
		}
	}
	
	/**
	 * Wraps one route in a single band so that band 0, route 0 resolves to it. No track is
	 * involved and no mode model is used.
	 */
	public LookupProcessor(MixerBase<?> table, Routable route) {
		this.offset = 0;
		this.lastMode = -1;
		this.lastIndex = -1;
		this.table = table;
		this.track = null;
		this.outputIndex = 0;
		this.mode = 0;
		this.modeParam = null;
		this.bands = new SignalGroupSink[] { new SignalGroupSink("", new Routable[] { route }) };
		this.refresh();
	}
	
	@Override
	public final MicInput createValue() {
		MicInput input;
		// Stays at Integer.MIN_VALUE when the route has no secondary model, and that value is part
		// of the cache key.
		int mode = Integer.MIN_VALUE;
		// A selected band whose route has no index model (a placeholder) falls back as no band does.
		if(this.modeParam != null) this.updateBindings();
		// No index model: the result carries only the trim model, or is the default when there is
		// no trim.
		if(this.indexParam == null) {
			if(this.floatParam != null) {
				input = new MicInput(this.floatParam, null);
			}
			else {
				input = MicInput.DEFAULT;
			}
		}
		else {
			this.updateBindings();
			if(this.secondaryParam != null) {
				mode = this.secondaryParam.getValue().intValue();
			}
			
			// For example, an index value of 5 with offset 0 looks up 5.
			final int index = this.indexParam.getValue().intValue() + this.offset;
			// Reuse the last result while the looked-up key is unchanged
			if(this.sameKey(mode, index) && this.value != null) {
				return (MicInput)this.value;
			}
			
			// The key is stored before the lookup, so the next call with the same key reuses this
			// result.
			this.lastMode = mode;
			this.lastIndex = index;
			input = this.selectOutput(mode, index);
			this.bind(input);
			// With fixed mode 0, a lookup result without a gain is replaced by a trim-only input.
			if(input.gain == null && this.mode == 0) {
				return new MicInput(this.floatParam, null);
			}
		}
		
		return input;
	}
	
	public boolean sameKey(int mode, int index) {
		if(this.lastMode == mode && this.lastIndex == index) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Receives the secondary value, or Integer.MIN_VALUE, and the index plus offset.
	 */
	protected abstract MicInput selectOutput(int headamp, int trim);
	
	/** The key (mode) of the last lookup, -1 before the first one. */
	protected final int lookupKey() {
		return this.lastMode;
	}
	
	@Override
	public void attach() {
		if(this.modeParam != null) {
			// The mode model is listened to so that a band change causes a new value.
			this.modeParam.addListener(this);
		}
		
		this.attachListeners();
	}
	
	private void attachListeners() {
		if(this.indexParam == null) {
			return;
		}
		
		this.indexParam.addListener(this);
		if(this.secondaryParam != null) {
			this.secondaryParam.addListener(this);
		}
	}
	
	@Override
	public void detach() {
		// The superclass detaches first, then this source's own listeners are removed.
		super.detach();
		if(this.modeParam != null) {
			this.modeParam.removeListener(this);
		}
		
		this.detachListeners();
	}
	
	private void detachListeners() {
		if(this.indexParam == null) {
			return;
		}
		
		this.indexParam.removeListener(this);
		if(this.secondaryParam != null) {
			this.secondaryParam.removeListener(this);
		}
	}
	
	public void refresh() {
		this.updateBindings();
	}
	
	/**
	 * An index past the last band falls back to band 0; for example, 3 bands and a mode model
	 * value of 5 select band 0.
	 */
	private void updateBindings() {
		int index = this.currentIndex();
		if(index >= this.bands.length) {
			index = 0;
		}
		
		final Routable route = this.bands[index].getGroups()[this.outputIndex];
		final Model<Integer> indexParam = route.getPrimaryIndex();
		final Model<Integer> secondary = route.getSecondaryIndex();
		// Models are compared by identity, and rebinding happens only when either one differs.
		if(indexParam != this.indexParam || secondary != this.secondaryParam) {
			this.bindParams(secondary, indexParam);
		}
	}
	
	public void bindParams(Model<Integer> secondary, Model<Integer> primary) {
		// Listeners are moved only while the source has observers, so they stay on the current
		// models.
		if(this.observerCount() > 0) {
			this.detachListeners();
		}
		
		this.indexParam = primary;
		this.secondaryParam = secondary;
		// Clearing the key forces the next createValue to look up again.
		this.lastMode = -1;
		this.lastIndex = -1;
		if(this.observerCount() > 0) {
			this.attachListeners();
		}
	}
	
	/**
	 * A fixed mode above 0 selects band mode - 1, so mode 2 gives band 1. Otherwise the mode
	 * model's value is used, or 0 when there is none.
	 */
	protected final int currentIndex() {
		if(this.mode > 0) {
			return this.mode - 1;
		}
		if(this.modeParam != null) {
			return this.modeParam.getValue().intValue();
		}
		
		return 0;
	}
}
