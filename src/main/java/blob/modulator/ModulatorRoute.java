package blob.modulator;

import blob.shapes.LevelShape;

/**
 * Level shape on the channel block, sharing the state's enabled flag and level list.
 */
public final class ModulatorRoute extends LevelShape {
	public ModulatorRoute(ModulatorState state) {
		super(LevelShape.CHANNEL_BLOCK);
		setEnabled(state.enabled);
		setLevels(state.levelBuses);
	}
}
