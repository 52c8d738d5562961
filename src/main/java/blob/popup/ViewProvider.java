package blob.popup;

import blob.views.View;
import blob.window.UiContext;

/**
 * Supplies a View built for the given UI context.
 */
public interface ViewProvider {
	View view(UiContext context);
}
