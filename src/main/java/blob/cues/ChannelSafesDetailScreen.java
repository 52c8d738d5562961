/*
 * Shows the per-channel safes page. load sets the warning text and then hands off to the base
 * screen, which calls createTable on first use and reuses that table afterwards. The table is a
 * GroupListPanel whose checks are bound to one routing model per mixer channel. Reset calls
 * release, which clears those checks.
 */
package blob.cues;

import blob.screen.DesktopScreen;
import blob.channels2.GroupListPanel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.shows.BusRouting;
import blob.shows.ShowController;

public final class ChannelSafesDetailScreen extends SafesBaseScreen {

	public ChannelSafesDetailScreen(DesktopScreen screen) {
		// 114 matches the "Channel" entry in SafesTableBase.TABS, so this page is the target of
		// that tab.
		super(screen, 114);
	}
	
	@Override
	public final void load() {
		layout.showWarning("Channel Safes");
		super.load();
	}
	
	@Override
	protected final SafesTableBase createTable(ShowController sceneData) {
		return newDetailTable(sceneData);
	}
	
	/**
	 * Table that is shown on this page.
	 */
	protected final static class ChannelSafesDetailTable extends SafesTableBase {
		
		private final GroupListPanel channelTable;
		
		public ChannelSafesDetailTable(ScreenManager context, MixerBase<?> mixer, ShowController data) {
			super(context);
			channelTable = new GroupListPanel (context, mixer);
			addChild(channelTable);
			
			// Bind channels
			BusRouting routing = data.routing;
			// There is one model per mixer channel, indexed like mixer.channels. A mixer with 32
			// channels binds routeFor(0) through routeFor(31).
			Model[] models = new Model[mixer.channels.length];
			for (int index=0; index<models.length; index++) {
				models[index] = routing.routeFor(index); 
			}
			channelTable.bindChecks(models);
		}
	
		@Override
		public final void layoutBounds(float x, float y, float w, float h) {
			channelTable.layout(x, y, w, h);
		}
	
		@Override public final void release() {
			// Reset from the base screen ends here and clears every check in the panel through
			// resetAll.
			channelTable.resetAll();
		}
	}
	
	private final ChannelSafesDetailTable newDetailTable(ShowController data) {
		return new ChannelSafesDetailTable(layout, mixer, data);
	}
	
}
