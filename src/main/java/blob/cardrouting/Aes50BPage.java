package blob.cardrouting;

import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;

/**
 * Page for the AES50 port B output routing, registered under id 109; the same view as
 * {@link Aes50APage} over the port B blocks.
 */
public final class Aes50BPage extends BaseComponent {
	private Aes50APage.Aes50RoutingPanel panel;

	public Aes50BPage(DesktopScreen screen) {
		super(screen, 109);
	}

	@Override
	public final void load() {
		layout.showMessage("Routing");
		layout.showWarning("AES50-B");

		if(panel == null) {
			panel = new Aes50APage.Aes50RoutingPanel(layout, "AES50-B Outs", 6);
		}

		panel.bind(mixer);
		layout.handleSelectionOf(panel);
	}

	@Override
	public final void unload() {
		if(panel != null) {
			panel.dispose();
			panel = null;
		}
	}
}
