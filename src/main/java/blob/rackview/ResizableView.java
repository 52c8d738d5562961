/*
 * Rack page that sends command 17 to confirmReset and command 39 to toggleBypass, and passes any
 * other command to RackPage; its menu gets an entry with id 39, labelled Resize, when the current
 * rack implements ResizableDevice.
 */
package blob.rackview;

import blob.devices.ResizableDevice;
import blob.rack.RackPage;
import blob.scene5.Actor;
import blob.menu3.MenuItem;
import blob.rack2.Module;
import blob.screen.DesktopScreen;

public final class ResizableView extends RackPage {

	public ResizableView(final DesktopScreen screen) {
		super(screen);
	}

	@Override
	public final boolean handleAction(
			final int command,
			final Actor button) {
		switch (command) {
			case 17:
				confirmReset();
				return true;

			case 39:
				toggleBypass();
				return true;

			default:
				return super.handleAction(command, button);
		}
	}

	@Override
	public final void handleMenu(final MenuItem data) {
		super.handleMenu(data);

		final Module<?> currentRack = getRack();
		// With no rack, the menu keeps only the parent's entries.
		if (currentRack == null) return;

		if (currentRack instanceof ResizableDevice) {
			data.addItem(39, "Resize", "resize", 0);
		}

	}

}
