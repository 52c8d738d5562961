/*
 * Lists the user output blocks of the document's "routing" node for source assignment, in the same
 * way as InputBlocksPage. When there is no routing, load clears the content and stops. Otherwise
 * it creates OutputBlocksPanel once, refills it from routing.userOutputs and calls the
 * LockablePanel load last. createSections supplies the two tabs shared by both pages.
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
import blob.ui.tabs.TabItem;

import java.util.ArrayList;
import java.util.List;

public final class OutputBlocksPage extends LockablePanel<OutputBlocksPage.OutputBlocksPanel> {

	/**
	 * Tab ids 129 and 130 match the ids InputBlocksPage and OutputBlocksPage pass to super. A new
	 * array is built on each call.
	 */
	protected static TabItem[] createSections() {
		return new TabItem[] { new TabItem(129, "Inputs"), new TabItem(130, "Outputs") };
	}

	public OutputBlocksPage(DesktopScreen screen) {
		super(screen, 130);
	}

	@Override
	public final void load() {
		layout.showMessage("Routing");
		layout.showWarning("User output blocks");
		
		UserRouting routing;
		if((routing = (UserRouting) mixer.document.findChild("routing")) == null) {
			layout.clearContent();
			return;
		}
		
		if(target == null) {
			target = new OutputBlocksPanel(layout, routing);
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
	

	static final class OutputBlocksPanel extends LayoutPanel implements CheckedListener, VisibilityListener {
		private final ListSelectionView blockView;
		
		OutputBlocksPanel(ScreenManager screen, UserRouting routing) {
			super(screen, createSections());
			
			// Offers every source, not only inputs. The view is sized from userOutputs.length, so
			// it matches the number of rows populate adds.
			TrackList tracks = UserRouting.listAllSources();
			blockView = new ListSelectionView(screen, routing.userOutputs.length);
			blockView.setTracks(tracks);
			addChild(blockView);
		}
		
		public final void populate(UserRouting routing) {
			List<RouteHandler> selection = new ArrayList<>(32);
			List<String> labels = new ArrayList<>();
			// Adds one row per user output, labelled from 1, so entry 0 is "User Out 1". The
			// capacity 32 is only a hint and does not limit the count.
			for(int i = 0; i < routing.userOutputs.length; ++i) {
				selection.add(new RouteHandler(new RouteKey(routing.userOutputs[i], "")));
				labels.add("User Out " + (1 + i));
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
