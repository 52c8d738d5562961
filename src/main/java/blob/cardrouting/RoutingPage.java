package blob.cardrouting;

import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;

/**
 * Base of the card routing pages: a factory screen under its page id, whose subclass builds its
 * panel on load and drops it on unload (see CardRoutingPage).
 */
public abstract class RoutingPage extends BaseComponent {

	public RoutingPage(DesktopScreen screen, int id) {
		super(screen, id);
	}
}
