/*
 * Dynamics processor that builds its current model through a catalog. It exposes its input and
 * output gain models through frequencyControl and qControl. It reports four channels but enables
 * only modes 0, 2 and 4. Selecting one of those modes points the model selector at the catalog
 * entry whose code is GATE, COMP or DUCK.
 */
package blob.dynamics6;

import blob.binding3.FloatProperty;
import blob.dynamics5.ProcessorBase;
import blob.effect7.BaseEffect;
import blob.model3.Model;
import blob.om.ChannelConfig;
import blob.track.Track;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.List;

public final class DynamicsUnit extends ProcessorBase {
	private final ModelCatalog catalog;
	public Model<Float> inputGain, outputGain;
	/**
	 * Shared with the models: Compressor passes it to its settings, MultiBand's first band writes
	 * into it, and getEventBus returns it.
	 */
	final FloatProperty sideState = new FloatProperty();

	public DynamicsUnit(Track track, ChannelConfig scales, ModelCatalog catalog) {
		super(scales, track);
		this.catalog = catalog;
	}

	final BaseEffect loadModel(int model) {
		return catalog.findModel(model, this);
	}

	@Override
	public final Model<Float> frequencyControl() {return inputGain;}

	@Override
	public final Model<Float> qControl() {return outputGain;}

	@Override
	public final FloatProperty getEventBus() {return sideState;}

	@Override
	public final int getChannelCount() {return 4;}

	@Override
	public final boolean isChannelEnabled(int mode) {
		return mode == 2 || mode == 0 || mode == 4;
	}

	@Override
	public final void selectChannel(int act) {
		// For example, act 2 maps to COMP. If the catalog has no entry with that code, as in the
		// gate-only default catalog, nothing changes. Any act other than 0, 2 or 4 also does
		// nothing.
		List<Pair<Integer, String>> list = new ArrayList<Pair<Integer, String>>();
		list.add(new Pair<>(2, "COMP"));
		list.add(new Pair<>(0, "GATE"));
		list.add(new Pair<>(4, "DUCK"));
		for(Pair<Integer, String> p : list) {
			if(p.first == act) {
				for(ModelCatalog.Entry e : catalog.entries) {
					if(e.description.equals(p.second)) {
						// Sets the entry's choiceValue rather than its type number.
						modelSelector.setValue(e.choiceValue, this);
						return;
					}
				}
				return;
			}
		}
	}
}
