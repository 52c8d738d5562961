package blob.cardrouting;

import blob.mixer34.Node2;
import blob.routing17.Item;
import blob.screen.DesktopScreen;

import java.util.List;

/**
 * Page for the aux output routing, registered under id 106: a source and tap for each aux output,
 * then for the two AES outputs (the router's aux names list both).
 */
public final class AuxOutsPage extends RoutingPage {
	public AuxOutsPage(DesktopScreen screen) {
		super(screen, 106);
	}

	@Override
	public final void load() {
		// The heading is set before super.load, which then sets the title and builds the view.
		layout.showWarning("Aux Out");

		super.load();
	}

	@Override
	protected final RoutingGrid createView() {
		return new RoutingGrid(layout, OutputsPage.getOutputChannels()) {
			@Override
			public final String[] getLabels() {
				return routing.getAuxNames();
			}

			@Override
			public final Item[] getRoutes() {
				return routing.getInsertPoints(currentSource);
			}

			@Override
			public final String[] getNames() {
				return routing.getInsertNames();
			}

			@Override
			public final void onSelect(int id) {
				// The AES outputs follow the aux outputs in the names.
				List<Node2> aux = outputs("auxOut");
				select(id < aux.size() ? aux.get(id) : outputs("aesOut").get(id - aux.size()));
				disableControls();
			}
		};
	}
}
