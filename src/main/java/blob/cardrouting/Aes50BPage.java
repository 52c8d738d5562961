package blob.cardrouting;

import blob.screen.DesktopScreen;

/**
 * Page for the AES50 port B output routing, registered under id 109; the same view as
 * {@link Aes50APage} over the port B blocks.
 */
public final class Aes50BPage extends BlockRoutingPage {
	public Aes50BPage(DesktopScreen screen) {
		super(screen, 109, "AES50-B");
	}

	@Override
	protected final BlockPanel<?> createPanel() {
		return new Aes50APage.Aes50RoutingPanel(layout, "AES50-B Outs", 6);
	}
}
