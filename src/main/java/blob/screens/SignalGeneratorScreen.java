/*
 * Builds a signal-generator screen with one WaveformScreen strip per ChannelSettings entry
 * returned by the mixer's getExtensions. On show, the panel is built, a codec from the mixer
 * transport gets note-on 4, each strip is bound to its source and the mixer, and the panel goes to
 * the layout. Hiding sends note-off 4 and disposes the panel.
 */
package blob.screens;

import blob.widget3.AssetRefs;
import blob.screen.DesktopScreen;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.mixer37.MixerBase;
import blob.tabpanel.LayoutPanel;
import blob.mixer33.ChannelSettings;
import blob.ui.Metrics;
import blob.waveform.WaveformScreen;

public final class SignalGeneratorScreen extends BaseComponent {
	private SignalGeneratorPanel panel;
	private blob.mixer32.ChannelListener signalRouter;

	public SignalGeneratorScreen(DesktopScreen ui) {
		super(ui, 61);
	}

	/** root container */
	public static final class SignalGeneratorPanel extends LayoutPanel {
		/** signal sources, one per generator */
		private final ChannelSettings[] sources;
		/** generator strips */
		private final WaveformScreen[] generators;

		/**
		 * Strip i pairs with sources[i] and is titled "SigGen " plus i + 1; for example, three
		 * sources give SigGen 1 to SigGen 3. An empty array gives no strips.
		 */
		public SignalGeneratorPanel(ScreenManager gui, ChannelSettings[] sources) {
			super(gui);

			AssetRefs iconAssets = new AssetRefs(gui);
			layout.setTabs(iconAssets.atlas.session.noMessages());
			this.sources = sources;
			this.generators = new WaveformScreen[sources.length];
			for (int slot = 0; slot < sources.length; slot++) {
				WaveformScreen stripPanel = new WaveformScreen(gui, "SigGen " + (slot + 1));
				addChild(stripPanel);
				this.generators[slot] = stripPanel;
			}
		}

		/**
		 * Binds each strip to the source at the same slot, so both arrays must keep the same
		 * length.
		 */
		public final void onSelected(MixerBase<?> mixer) {
			for (int slot = 0; slot < generators.length; slot++) {
				generators[slot].setSource(sources[slot], mixer);
			}
		}

		@Override public final void layoutBounds(float x, float y, float width, float height) {
			// The strips are stacked and stretched across the width, with a gap of twice
			// Metrics.gap.
			ColumnLayout vbox = new ColumnLayout(2, Metrics.gap * 2);
			vbox.crossSizeMode = 1;

			for (WaveformScreen strip : this.generators) vbox.addChild(strip);

			new AlignedLayout(vbox.build()).build().layout(x, y, width, height);
			new AlignedLayout(vbox.build()).build().layout(x, y, width, height);
		}
	}

	@Override public final void onShow() {
		layout.showMessage("Mixer Setup");
		layout.showWarning("Signal Generator");

		// Read on every show; the panel is null after onHide, so each show builds it from these
		// sources.
		ChannelSettings[] sources = mixer.getExtensions();

		if (panel == null) {
			panel = new SignalGeneratorPanel(layout, sources);
		}

		this.signalRouter = mixer.getTransport().createCodec();
		signalRouter.onNoteOn(4, new int[0]);
		panel.onSelected(mixer);

		layout.handleSelectionOf(panel);
	}

	@Override public final void onHide() {
		// Sends the note-off that matches note-on 4 in onShow.
		if (this.signalRouter != null) this.signalRouter.onNoteOff(4, new int[0]);
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
	}
}
