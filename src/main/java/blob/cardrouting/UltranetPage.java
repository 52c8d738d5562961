package blob.cardrouting;

import blob.routing17.Item;
import blob.screen.DesktopScreen;

/**
 * Page for the Ultranet (P16) output routing, registered under id 110: a source and tap for each of
 * the sixteen P16 outputs.
 */
public final class UltranetPage extends RoutingPage {
	public UltranetPage(DesktopScreen screen) {
		super(screen, 110);
	}

	@Override
	public final void load() {
		// The heading is set before super.load, which then sets the title and builds the view.
		layout.showWarning("Ultranet");

		super.load();
	}

	@Override
	protected final RoutingGrid createView() {
		return new RoutingGrid(layout, OutputsPage.getOutputChannels()) {
			@Override
			public final String[] getLabels() {
				return routing.getUltranetNames();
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
				select(outputs("ultranetOut").get(id));
				disableControls();
			}
		};
	}
}
