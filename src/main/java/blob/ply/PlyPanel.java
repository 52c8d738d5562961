/*
 * Shows one player device from mixer.plugins in a MixerView, chosen by plyIndex. That index is
 * stored under "plyIdx" and can also be set through setKeys. onShow closes the panel when the
 * index lies outside the plugins array. Otherwise it builds the renderer with one tab per plugin,
 * each tab badged with its index, and applies the chosen device's state to the view.
 */
package blob.ply;

import blob.factory6.BaseComponent;
import blob.player2.PlayerDevice;
import blob.devson.JsonObject;
import blob.tabpanel.LayoutPanel;
import blob.mixer4.MixerView;
import blob.screen2.ScreenManager;
import blob.screen.DesktopScreen;
import blob.ui.tabs.TabItem;

public class PlyPanel extends BaseComponent {

	protected PlayerDevice currentPly;
	private int plyIndex = 0;
	private PlyRenderer renderer;

	public PlyPanel(DesktopScreen screen) {
		super(screen, 67);
	}

	@Override
	public final void attach(JsonObject state) {
		plyIndex = state.getInt("plyIdx", 0);
	}

	@Override
	public final void fillState(JsonObject dest) {
		dest.putInt("plyIdx", plyIndex);
	}

	@Override
	public final void setKeys(int... args) {
		// An empty args array leaves the index unchanged; only the first value is used.
		if (args.length > 0) {
			plyIndex = args[0];
		}
	}

	@Override
	public final void onShow() {

		final PlayerDevice[] plies = mixer.plugins;

		if (plyIndex < 0 || plyIndex >= plies.length) {
			layout.close();
			return;
		}

		currentPly = plies[plyIndex];
		layout.showMessage(currentPly.getName());
		layout.showWarning((String) null);

		// The tabs are built only when no renderer exists, so plugins added while the panel is
		// shown get no tab until onHide disposes the renderer.
		if (renderer == null) {
			TabItem[] tabs = new TabItem[plies.length];
			for (int i = 0; i < plies.length; i++) {
				tabs[i] = new TabItem(67, plies[i].getName()).putBadge("plyIdx", i);
			}
			renderer = new PlyRenderer(layout, tabs);
		}

		renderer.setPly(currentPly);
		layout.handleSelectionOf(renderer);

	}

	@Override
	public final void onHide() {
		if (renderer != null) {
			renderer.dispose();
			renderer = null;
		}
	}

	static final class PlyRenderer extends LayoutPanel {

		private final MixerView view = new MixerView(screenMgr);

		PlyRenderer(ScreenManager screenManager, TabItem[] tabs) {
			super(screenManager, tabs);
			addChild(view);
		}

		@Override
		public final void layoutBounds(float x, float y, float w, float h) {
			view.setBounds(x, y, w, h);
		}

		public final void setPly(PlayerDevice ply) {
			view.applyState(ply);
		}

	}

}
