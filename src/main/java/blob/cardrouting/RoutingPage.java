package blob.cardrouting;

import blob.factory6.BaseComponent;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.output2.OutputRouter;
import blob.screen.DesktopScreen;

import java.util.List;

/**
 * Base of this console's output routing pages (outputs, aux outs, Ultranet): a {@link RoutingGrid}
 * over the document's output router, under this package's routing tabs.
 */
public abstract class RoutingPage extends BaseComponent {
	private RoutingGrid view;
	protected OutputRouter routing;

	public RoutingPage(DesktopScreen screen, int id) {
		super(screen, id);
	}

	@Override
	public void load() {
		layout.showMessage("Routing");

		DataModelNode outRouting = mixer.document.getNode("outRouting");
		// Leaves the page when the document has no OutputRouter at "outRouting", as the output
		// delay page does (a session limited to some mixes builds none).
		if (!(outRouting instanceof OutputRouter)) {
			layout.navigateBack();
			return;
		}
		routing = (OutputRouter) outRouting;

		// The view is created once and reused across loads, and rebound to the mixer on each.
		if (view == null) {
			view = createView();
		}

		view.bind(mixer);
		layout.handleSelectionOf(view);
	}

	@Override
	public final void unload() {
		if (view != null) {
			view.dispose();
			view = null;
		}
	}

	protected abstract RoutingGrid createView();

	/** The outputs of the router's list under that key ("mainOut", "auxOut", "aesOut", "ultranetOut"). */
	protected final List<Node2> outputs(String key) {
		return routing.getNode(key).getChildren();
	}
}
