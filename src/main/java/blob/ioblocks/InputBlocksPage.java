/*
 * Lists the user input blocks of the document's "routing" node so each block can be assigned a
 * source. When there is no routing, load clears the content and stops. Otherwise it builds
 * InputBlocksPanel once and refills its rows. It calls the LockablePanel load last, after target
 * is set. The panel uses OutputBlocksPage's tab set, whose ids 129 and 130 match the ids these two
 * pages pass to their base class.
 */
package blob.ioblocks;

import blob.routing20.LockablePanel;
import blob.screen2.ScreenManager;
import blob.tabpanel.LayoutPanel;
import blob.adu.RouteHandler;
import blob.routing27.UserRouting;
import blob.screen.DesktopScreen;
import blob.selection.ListSelectionView;
import blob.routing17.RouteKey;
import blob.routing17.TrackList;
import blob.ui.CheckedListener;
import blob.ui.VisibilityListener;

import java.util.ArrayList;
import java.util.List;

public final class InputBlocksPage extends LockablePanel<InputBlocksPage.InputBlocksPanel> {

	public InputBlocksPage(DesktopScreen screen) {
		super(screen, 129);
	}

	@Override
	public final void load() {
		layout.showMessage("Routing");
		layout.showWarning("User input blocks");
		
		UserRouting routing;
		if((routing = (UserRouting) mixer.document.findChild("routing")) == null) {
			layout.clearContent();
			return;
		}
		
		if(target == null) {
			target = new InputBlocksPanel(layout, routing);
		}
		
		target.populate(routing);
		layout.handleSelectionOf(target);
		
		super.load();
	}

	@Override
	public final void unload() {
		// Disposing and clearing target makes the next load build a panel sized for the routing
		// present at that time.
		if(target != null) {
			target.dispose();
			target = null;
		}
	}

	
	static final class InputBlocksPanel extends LayoutPanel implements CheckedListener, VisibilityListener {
		private final ListSelectionView blockView;
		
		InputBlocksPanel(ScreenManager screen, UserRouting routing) {
			super(screen, OutputBlocksPage.createSections());
			
			// Candidates come from the input-only source list, whereas the output page offers all
			// sources.
			TrackList tracks = UserRouting.listInputSources();
			blockView = new ListSelectionView(screen, routing.userInputs.length);
			blockView.setTracks(tracks);
			addChild(blockView);
		}
		
		public final void populate(UserRouting routing) {
			List<RouteHandler> selection = new ArrayList<RouteHandler>(32);
			List<String> labels = new ArrayList<>();
			// Walks every entry of userInputs, matching the view, which is sized from
			// userInputs.length.
			for(int i = 0; i < routing.userInputs.length; ++i) {
				// Adds one handler per entry, keyed by the routed value with an empty second key.
				// Labels count from 1, so entry 0 is "Input 1".
				selection.add(new RouteHandler(new RouteKey(routing.userInputs[i], "")));
				labels.add("Input " + (1 + i));
			}
			
			blockView.setItems(selection);
			blockView.setItemNames(labels);
		}

		@Override
		public final void layoutBounds(float x, float y, float w, float h) {
			blockView.setBounds(x, y, w, h);
		}

		@Override
		public final void onVisibilityChanged(boolean visible) {
			// Visibility and check events are passed straight on to the list view.
			blockView.onVisibilityChanged(visible);
		}

		@Override
		public final void onChecked(boolean isVisible) {
			blockView.onChecked(isVisible);
		}
	}

}
