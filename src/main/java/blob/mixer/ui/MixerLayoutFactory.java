/*
 * Chooses the content layout for an effect module by its type. Dynamics modules get a multiband
 * layout directly, and every other case is wrapped in an InsertDynamicsModule around a link panel,
 * a pitch panel or whatever the inherited factory returns.
 */
package blob.mixer.ui;

import blob.mixer10.ContentLayout;
import blob.mixer10.DeviceListPanel;
import blob.modules4.PitchDoublerModule;
import blob.modules4.TransientController;
import blob.fxpanel.InsertDynamicsModule;
import blob.fxpanel.LinkEffectPanel;
import blob.fxpanel.MultibandDynamicsModule;
import blob.fxpanel.PitchEffectPanel;
import blob.mixer7.LayoutFactory;
import blob.dynamics2.DynamicsModule;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

public final class MixerLayoutFactory extends LayoutFactory {
	@Override
	public final ContentLayout createLayout(Module<?> module, ScreenManager screen) {
		// This is the only branch returned unwrapped; the instanceof checks run in this order, so
		// a module matching several types takes the first.
		if (module instanceof DynamicsModule) {
			return new MultibandDynamicsModule(screen);
		}

		if (module instanceof TransientController) {
			return new InsertDynamicsModule(screen, new LinkEffectPanel(screen));
		}

		if (module instanceof PitchDoublerModule) {
			return new InsertDynamicsModule(screen, new PitchEffectPanel(screen));
		}

		// anything else gets the default layout, or a device list, wrapped as an insert
		ContentLayout view = super.createLayout(module, screen);
		if (view == null) view = new DeviceListPanel(screen);
		return new InsertDynamicsModule(screen, view);
	}
}
