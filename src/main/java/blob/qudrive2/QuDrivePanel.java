package blob.qudrive2;

import blob.factory6.BaseComponent;
import blob.log3.Log;
import blob.mixer4.MixerView;
import blob.tabpanel.LayoutPanel;
import blob.player2.PlayerDevice;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabItem;

/**
 * Base tab panel for one player device; subclasses pick the tab id and the device index.
 */
public class QuDrivePanel extends BaseComponent {
	/**
	 * Tab ids here must match the ids passed to the panel constructors: 201, 209, 205, 208.
	 */
	public static TabItem[] menuItems() {
		return new TabItem[]{
			new TabItem(201,"Stereo Player"),
			new TabItem(209,"Recorder"),
			new TabItem(205,"Multitrack"),
			new TabItem(208,"Setup")
		};
	}
	private QuDriveContent content;
	public QuDrivePanel(DesktopScreen g) {
		super(g,201);
	}
	public QuDrivePanel(DesktopScreen g,int id) {
		super(g,id);
	}
	@Override
	public final void load() {
		layout.showMessage("Qu-Drive");
		// An empty player array closes the screen rather than indexing into it.
		PlayerDevice[] devices = mixer.plugins;
		if (devices.length == 0) {
			Log.log(layout,"Qu-Drive access disabled",0);
			layout.close();
			return;
		}
		// Assumes model.players has more than getItemIndex() entries whenever it is non-empty.
		PlayerDevice device = devices[getItemIndex()];
		layout.showWarning(device.getName());
		// The content is created when missing and reused until unloaded, and it is rebound to the
		// current device on every show.
		if (content == null) {
			content = new QuDriveContent(layout);
		}
		content.bindDevice(device);
		layout.handleSelectionOf(content);
	}
	@Override
	public final void unload() {
		if (content == null) {
			return;
		}
		// The content field is cleared after dispose, so a later show creates a fresh panel.
		content.dispose();
		content = null;
	}

	/**
	 * Index into model.players; the base panel uses the first device.
	 */
	protected int getItemIndex() {
		return 0;
	}

	static final class QuDriveContent extends LayoutPanel {
		private final MixerView mixer = new MixerView(screenMgr);
		QuDriveContent(ScreenManager g) {
			super(g,QuDrivePanel.menuItems());
			addChild(mixer);
		}
		public final void bindDevice(PlayerDevice device) {
			mixer.applyState(device);
		}
		@Override
		public final void layoutBounds(float x,float y,float w,float h) {
			mixer.layout(x,y,w,h);
		}
	}
}
