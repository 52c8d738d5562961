package blob.cardrouting;

import blob.factory6.BaseComponent;
import blob.mixer37.MixerBase;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.tabpanel.LayoutPanel;

/**
 * Base of the AES50 and input-block routing pages: built like {@link CardRoutingPage}, the panel
 * is created on the first load, bound to the mixer on every load and dropped on unload.
 */
abstract class BlockRoutingPage extends BaseComponent {
	private final String heading;
	private BlockPanel<?> panel;

	BlockRoutingPage(DesktopScreen screen, int id, String heading) {
		super(screen, id);
		this.heading = heading;
	}

	/** Builds the page's panel. */
	protected abstract BlockPanel<?> createPanel();

	@Override
	public final void load() {
		layout.showMessage("Routing");
		layout.showWarning(heading);

		if(panel == null) {
			panel = createPanel();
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

	/** The routing tabs over one block view; bind hands the view the mixer's routing node. */
	abstract static class BlockPanel<T extends Actor> extends LayoutPanel.WrappedPanel<T> {
		BlockPanel(ScreenManager screen, T view) {
			super(screen, view, OutputsPage.getOutputChannels());
		}

		abstract void bind(MixerBase<?> mixer);
	}
}
