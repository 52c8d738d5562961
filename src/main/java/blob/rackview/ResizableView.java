package blob.rackview;

import blob.devicepanel.DevicePanel;
import blob.devices.ResizableDevice;
import blob.scene5.Actor;
import blob.menu3.MenuItem;
import blob.rack4.Rack;
import blob.screen.DesktopScreen;

public final class ResizableView extends DevicePanel {

	public ResizableView(final DesktopScreen screen) {
		super(screen);
	}

	@Override
	public final boolean handleCommand(
			final int command,
			final Actor button) {
		switch (command) {
			// 17 and 39 are command ids emitted by menu items. 39 matches the "Resize" item added
			// in addResizeMenu.
			case 17:
				confirmReset();
				return true;

			case 39:
				toggleBypass();
				return true;

			default:
				return super.handleCommand(command, button);
		}
	}

	@Override
	public final void addResizeMenu(final MenuItem data) {
		super.addResizeMenu(data);

		final Rack currentRack = getRack();
		// Without a rack only the base items are added.
		if (currentRack == null) return;

		// "Resize" is offered only for racks that are ResizableDevice.
		if (currentRack instanceof ResizableDevice) {
			data.addItem(39, "Resize", "resize", 0);
		}

	}

}
