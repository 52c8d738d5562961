package blob.sendeq;

import blob.chart.PlotWidget;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget.ItemGrid;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of the sends screen (GlobalSendPage): the grid of send sliders and the extra slots
 * that a sends screen adds under it in configureView.
 */
public final class SendsPanel {
	private SendsPanel() {
	}

	/**
	 * Send grid with a row of extra slots along its bottom edge; each slot is bound to the channel
	 * that the screen shows.
	 */
	public static final class SendsView extends ActorPanel {
		public final ItemGrid grid;
		/** The extra slots, left to right; configureView adds to it before bind runs. */
		public final List<PlotWidget> sendList = new ArrayList<>();

		public SendsView(final ScreenManager context, final ItemGrid grid) {
			super(context);
			this.grid = grid;
			addChild(grid);
		}

		/** Adds the slots and binds each to the channel; a null channel hides them. */
		public final void bind(final Track track, final MixerBase<?> mixer) {
			for (final PlotWidget slot : this.sendList) {
				addChild(slot);
				if (track == null) {
					slot.setVisible(false);
				} else {
					slot.bind(track, mixer);
				}
			}
			if (this.boundsWidth > 0) {
				onBoundsChanged();
			}
		}

		@Override
		public final void onBoundsChanged() {
			int shown = 0;
			for (final PlotWidget slot : this.sendList) {
				if (slot.isVisible()) {
					shown++;
				}
			}
			if (shown == 0) {
				this.grid.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
				return;
			}
			// The slots share a row a quarter of the height high (at most a slider's size); the
			// grid takes the rest above it.
			final float gap = Metrics.spacing;
			final float rowHeight = Math.min(this.boundsHeight / 4f, Metrics.sliderSize);
			final float slotWidth = (this.boundsWidth - (shown - 1) * gap) / shown;
			float x = this.originX;
			for (final PlotWidget slot : this.sendList) {
				if (!slot.isVisible()) {
					continue;
				}
				slot.layout(x, this.originY, slotWidth, rowHeight);
				x += slotWidth + gap;
			}
			this.grid.layout(this.originX, this.originY + rowHeight + gap, this.boundsWidth,
					this.boundsHeight - rowHeight - gap);
		}
	}
}
