package blob.automix;

import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.settings3.ItemList;
import blob.settings3.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * The automixer node of a stored scene: its mode, its on switch, the mixer lanes (listed under
 * "mixers") and the channels it weighs, one source per channel.
 */
public final class AutoMixer extends DataModelNode implements Mixer {
	public final Model<Integer> mode;
	public final Model<Boolean> enabled;
	public final List<Channel> sources = new ArrayList<>();
	private final Lane[] lanes;

	public AutoMixer(Model<Integer> mode, Model<Boolean> enabled, Lane[] lanes, List<Channel> sources) {
		this.mode = mode;
		this.enabled = enabled;
		this.lanes = lanes;
		this.sources.addAll(sources);
		setParam(ParamKeys.mode, mode);
		setParam(ParamKeys.on, enabled);
		applyLanes(lanes);
	}

	/** The channels the automixer weighs, in source order. */
	@Override
	public final List<Channel> getChannels() {
		return sources;
	}

	/** The automix mode. */
	@Override
	public final Model<Integer> getSelection() {
		return mode;
	}

	@Override
	public final Lane[] getLanes() {
		return lanes;
	}

	@Override
	public final List<ItemList<Setting<?>>> getFilters() {
		return new ArrayList<>();
	}
}
