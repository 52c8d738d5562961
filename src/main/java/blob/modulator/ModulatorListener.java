/*
 * Puts an adapter in front of a track's dynamics mode index, so a choice that carries a sender
 * loads a preset through loadCompPreset before the index changes. Bus changes are copied into the
 * adapter with no sender, and adapter changes come back through dataChanged.
 */
package blob.modulator;

import blob.adapter2.DataAdapter;
import blob.adapter2.NumberAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.presets7.PresetManager;
import blob.effect7.IntControl;
import blob.scale.Scale;
import blob.track.Track;

import java.io.IOException;
import java.util.Objects;

public final class ModulatorListener implements DataListener {
	private final IntControl modeControls;
	private final Model<Integer> indexBus;
	private final PresetManager presetManager;
	private final Track track;

	public ModulatorListener(Track track, PresetManager manager) {
		this.track = track;
		presetManager = manager;
		modeControls = track.rawDynamics;
		indexBus = modeControls.getIntSource();
		NumberAdapter adapter = DataAdapter.ofNumber(indexBus.getValue(), indexBus.getInfo());
		modeControls.configureIntSource(adapter);
		adapter.addListener(this);
		indexBus.addListener((value, sender) -> adapter.setValue((Object) value, (Object) null));
	}

	@Override
	public final void dataChanged(Object value, Object sender) {
		applyValue((Integer) value, sender);
	}

	private void applyValue(Integer intValue, Object sender) {
		// A null sender marks an echo from the bus, and the bus is written only when the value
		// differs, which keeps the two models from updating each other in a loop.
		if (sender == null) {
			if (!Objects.equals(intValue, indexBus.getValue())) {
				indexBus.setValue(intValue, null);
			}
			return;
		}

		Scale scale = indexBus.getInfo();
		// The value is mapped to a fraction of the bus scale and back to a raw number, which gives
		// the preset index.
		int index = (int) scale.fractionToRaw(scale.valueToFraction(intValue.intValue()));
		try {
			presetManager.loadCompPreset(track.route.index, index);
		} catch (IOException e1) {
			// a failed load leaves the selection as it is
			return;
		}
		// The bus is updated only after the load succeeded.
		indexBus.setValue(intValue, null);
	}
}
