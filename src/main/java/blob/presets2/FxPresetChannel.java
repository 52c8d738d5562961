/*
 * Registers the fxPresets singleton, an FX preset list that drops every slot whose kind is 15 or
 * 16 before the inherited add.
 */
package blob.presets2;

import blob.app.Application;
import blob.locator.Singleton;
import blob.commands2.ResponseCommands;
import blob.show.FxPresets;
import blob.show.Slot;

@Singleton(value = "fxPresets")
public class FxPresetChannel extends FxPresets {
	public FxPresetChannel(Application app, ResponseCommands responses) {
		super(app, responses, null);
	}

	@Override
	public final void addItem(Slot slot) {
		if (slot.kind() == 15 || slot.kind() == 16) {
			return;
		}
		super.addItem(slot);
	}
}
