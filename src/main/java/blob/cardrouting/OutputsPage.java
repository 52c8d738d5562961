package blob.cardrouting;

import blob.routing17.Item;
import blob.screen.DesktopScreen;
import blob.ui.tabs.TabItem;

/**
 * Page for the main output routing, registered under id 105 (the menu's Output Matrix): a source
 * for each of the sixteen outputs. Also holds the tab list of this package's routing pages.
 */
public final class OutputsPage extends RoutingPage {
	public OutputsPage(DesktopScreen screen) {
		super(screen, 105);
	}

	@Override
	public final void load() {
		// The heading is set before super.load, which then sets the title and builds the view.
		layout.showWarning("Outputs");

		super.load();
	}

	@Override
	protected final RoutingGrid createView() {
		return new RoutingGrid(layout, getOutputChannels()) {
			@Override
			public final String[] getLabels() {
				return routing.getOutputNames();
			}

			@Override
			public final Item[] getRoutes() {
				return routing.getInputs(currentSource);
			}

			@Override
			public final String[] getNames() {
				return null;
			}

			@Override
			public final void onSelect(int id) {
				select(outputs("mainOut").get(id));
				disableControls();
				refreshControls();
			}
		};
	}

	/**
	 * The tab list shared by the routing pages of this package (outputs, aux outs, Ultranet, card,
	 * AES50 and input blocks); each tab id is the page id that DeviceFactory builds for it. A new
	 * array on every call, so a panel may change its own tabs without touching the others. The
	 * labels are the pages' own headings.
	 */
	public static TabItem[] getOutputChannels() {
		return new TabItem[] {
			new TabItem(105, "Outputs"),
			new TabItem(106, "Aux Out"),
			new TabItem(110, "Ultranet"),
			new TabItem(107, "Card / XLR"),
			new TabItem(108, "AES50-A"),
			new TabItem(109, "AES50-B"),
			new TabItem(116, "Input blocks")
		};
	}
}
