/*
 * Qu-Drive panel for tab 205, bound to the plugin device at index 2.
 */
package blob.qudrive2;

import blob.screen.DesktopScreen;

public final class MultitrackPanel extends QuDrivePanel {
	public MultitrackPanel(DesktopScreen g) {
		super(g,205);
	}
	@Override
	protected final int getItemIndex() {
		return 2;
	}
}
