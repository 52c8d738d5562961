/*
 * Routes a (index, size) selection callback by `mode`. Mode 1 opens screen 13 as a
 * `GlobalSendPage` preset to that slot and send. Mode 2 writes `size` into the session's
 * active-index value. Indices at or past the console's channel count are dropped, and any other
 * mode does nothing.
 */
package blob.widget;

import blob.channelpages.GlobalSendPage;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;
import blob.mixservice.MixService;
import blob.ui.SizeListener;

public final class ClickRouter implements SizeListener {

	private final ScreenManager context;
	private final MixService controller;
	private final int mode;

	public ClickRouter(final ScreenManager em, final int mode) {
		super();

		this.context = em;
		// The mix service is reached through a fresh `AssetRefs` built on the same screen manager.
		this.controller = new AssetRefs(em).sounds;
		this.mode = mode;
	}

	@Override
	public void onSizeChanged(final int index, int size) {
		if (index >= controller.console.channels.length) {
			return;
		}

		if (mode == 1) {
			final GlobalSendPage panel = (GlobalSendPage) context.getScreen(13);
			if (panel == null) {
				return;
			}

			panel.slotIndex = index;
			panel.selectedSend = size;
			context.setScreen(panel);
		} else if (mode == 2) {
			// Passes this router as the second argument of `setValue`.
			controller.session.getActiveIndex().setValue(Integer.valueOf(size), this);
		}
	}
}
