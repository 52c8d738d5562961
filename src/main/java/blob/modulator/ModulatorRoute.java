/*
 * Groups a ModulatorState's enabled flag and level buses into one CHANNEL_BLOCK parameter group.
 */
package blob.modulator;

import blob.equalizer4.ParamGroup;

public final class ModulatorRoute extends ParamGroup {
	public ModulatorRoute(ModulatorState state) {
		super(CHANNEL_BLOCK);
		setEnabled(state.enabled);
		setLevels(state.levelBuses);
	}
}
