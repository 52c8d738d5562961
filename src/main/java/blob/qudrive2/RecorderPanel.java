/*
 * Qu-Drive panel for tab 209, bound to the plugin device at index 1.
 */
package blob.qudrive2;

import blob.screen.DesktopScreen;

public final class RecorderPanel extends QuDrivePanel {
	public RecorderPanel(DesktopScreen g) {
		super(g,209);
	}
	@Override
	protected final int getItemIndex() {
		return 1;
	}
}
