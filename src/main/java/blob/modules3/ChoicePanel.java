/*
 * Shows a track's sends as a row of tiles, each a slider under a labelled on/off indicator, padded
 * with spacers up to four slots. bindSource stores the sends and hides the panel when there are
 * none. Otherwise it binds pooled tiles in a synchronised runnable and relays out. onBoundsChanged
 * rebuilds the row beneath the tab control from the stored sends on every resize.
 */
package blob.modules3;

import blob.ui.Metrics;
import blob.element.LayoutItem;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout2;
import blob.slider.BaseSlider;
import blob.slider.SliderView;
import blob.widget.Indicator;
import blob.ui.tabs.Spacer;
import blob.panels2.PanelType;
import blob.widget3.ActorPanel;
import blob.scene5.ActorPool;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.sends.SendOutput;

import java.util.List;

/** Shows up to four sends of a track. */
public final class ChoicePanel extends ModuleBase {
	public ChoicePanel(ScreenManager manager, PanelType definition) {
		super(manager, definition);
	}


	@Override
	public final void bindSource(Track track, MixerBase<?> mixer) {
		if (!supports(track)) return;
		SendOutput[] sends = track.mainMix.createDevices();
		// The sends are stored before the empty check, so a later layout of an empty track counts
		// zero sends and fills the row with four spacers.
		segments = sends;
		if (sends.length == 0) {
			setActive(false);
			return;
		}
		fillItems(sends, mixer);
	}

	private SendOutput[] segments = new SendOutput[0];
	private void fillItems(final SendOutput[] tracks, final MixerBase<?> mixer) {
		new SyncRunnable(() -> {
			// Sends past the fourth are not shown: with six sends only the first four tiles are
			// bound.
			int count = Math.min(4, tracks.length);
			List<ChoiceItem> items = itemPool.acquire(count);
			for (int i = 0; i < count; i++) {
				items.get(i).bind(tracks[i], mixer);
			}
			// Layout is redone here only once the panel has a width; before that, the first bounds
			// change lays the tiles out.
			if (boundsWidth > 0) {
				onBoundsChanged();
			}
			setActive(true);
		}).runAndWait();
	}

	/**
	 * The pool adds each new tile as a child when it creates it.
	 */
	private final ActorPool<ChoiceItem> itemPool = new ActorPool<>(() -> {
		ChoiceItem tile = new ChoiceItem(screenMgr);
		addChild(tile);
		return tile;
	});

	@Override
	public final void onBoundsChanged() {
		// Spacers fill the row up to four slots: three sends give one spacer and no sends give
		// four.
		int placeholderCount = Math.max(0, 4 - Math.min(4, segments.length));
		LinearLayout2 row = new LinearLayout2(1);
		row.gap = Metrics.SPACING;

		List<ChoiceItem> items = itemPool.items;
		// Only tiles that have a matching stored send join the row.
		int active = Math.min(items.size(), segments.length);

		for (int i = 0; i < active; i++) {
			ChoiceItem tile = items.get(i);
			// Each tile's indicator gets 28 percent of the panel height, so a 180 high panel gives
			// indicators about 50 high.
			tile.rowHeight = boundsHeight * .28f;
			row.addWeightedChild(tile, 1f);
		}
		for (int i = 0; i < placeholderCount; i++) {
			Spacer spacer = new Spacer(screenMgr);
			row.addWeightedChild(spacer, 1f);
		}
		row.build();
		HeaderFooterLayout layout = new HeaderFooterLayout(null, tabControl, row);
		LayoutItem root = layout.build();
		root.layout(originX, originY, boundsWidth, boundsHeight);
	}

	static final class ChoiceItem extends ActorPanel {
		private final Indicator indicator = new Indicator(screenMgr, "");
		private final SliderView slider;
		float rowHeight;

		public ChoiceItem(ScreenManager manager) {
			super(manager);
			slider = new SliderView(screenMgr, new BaseSlider(screenMgr));
			addChild(slider);
			addChild(indicator);
			slider.setStyle(0, 0);
			position.y = -1;
		}

		public final void bind(SendOutput track, MixerBase<?> mixer) {
			// A negative send index has no target channel, so the slider is not given a channel
			// colour.
			if (track.sendIndex >= 0) {
				Track channel = mixer.channels[track.sendIndex];
				slider.bindIndex(channel.config.color);
			}
			BaseSlider level = slider.wrapped;
			level.attachSource(track.level);

			indicator.setLabel(track.getLabel());
			// A send without an on switch is shown as permanently on.
			if (track.on == null) {
				indicator.updateState(Boolean.TRUE);
			}
			else {
				indicator.bind(track.on);
			}
		}

		@Override
		public final void onBoundsChanged() {
			indicator.setPreferredHeight(rowHeight);

			// The indicator docks at the top at the preferred height taken from rowHeight, and the
			// slider fills the rest.
			DockLayout row = new DockLayout(0);
			row.setTop(indicator);
			row.center = slider;
			LayoutItem box = row.build();
			box.layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
}
