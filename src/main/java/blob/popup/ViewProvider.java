/*
 * A single factory method that builds a toggle parameter panel for a given screen context.
 */
package blob.popup;

import blob.anu.ToggleParameterPanel;
import blob.screen2.ScreenManager;

public interface ViewProvider {
	ToggleParameterPanel createView(ScreenManager context);
}
