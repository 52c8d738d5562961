package blob.popup;

import blob.views.View;
import blob.screen2.ScreenManager;

/**
 * Supplies a View built for the given UI context.
 */
public interface ViewProvider {
	View view(ScreenManager context);
}
