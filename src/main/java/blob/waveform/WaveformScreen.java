/*
 * Panel for one track's signal settings: a peak meter, a caption toggle, a level slider, one
 * ChannelStrip per parameter set, destination toggles, a waveform view and three knobs. The
 * constructor creates the fixed widgets and a peak meter on the console mixer from AssetRefs.
 * setSource then binds every widget to a ChannelSettings and builds the strips. onBoundsChanged
 * rebuilds the whole layout from scratch and iterates channels, so setSource has to run before the
 * first bounds change.
 */
package blob.waveform;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.timing2.SyncRunnable;
import blob.buttons.ToggleButton;
import blob.choice.Holder;
import blob.anim.Button;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.element.LayoutItem;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.mixer33.ChannelSettings;
import blob.mixer33.ChannelSettings.ParamSet;
import blob.model3.Model;
import blob.containers.Panel;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPaneY;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.ui.tabs.Spacer;
import blob.ui.Metrics;
import blob.widget2.Label;

import java.util.ArrayList;
import java.util.List;

public final class WaveformScreen extends ActorPanel {
	private final Label nameLabel;
	private final BarSlider levelControl = new BarSlider(screenMgr);
	private final PeakMeter sourceSelector;
	private final ToggleButton captionBox = new ToggleButton.TextToggle(screenMgr);
	private final Label waveformLabel = new Label(screenMgr, "Waveform");
	private final SignalBase waveformView = new SignalBase(screenMgr, "Waveform");
	/**
	 * Null until setSource runs; onBoundsChanged iterates it.
	 */
	private ChannelStrip[] channels;
	private final DestinationPanel destinationPanel = new DestinationPanel(screenMgr);
	private final Button inputKnob = new Button(screenMgr);
	private final Button outputKnob = new Button(screenMgr);
	private final Button mixKnob = new Button(screenMgr);

	public WaveformScreen(ScreenManager w, String name) {
		super(w);
		MixerBase mixingBuffer = new AssetRefs(w).sounds.console;
		// Created against the console mixer from AssetRefs; setSource later points it at the
		// track's output bus.
		sourceSelector = new PeakMeter(w, mixingBuffer);
		nameLabel = new Label(w, name);
		addChild(mixKnob);
		addChild(outputKnob);
		addChild(inputKnob);
		addChild(nameLabel);
		addChild(waveformLabel);
		addChild(waveformView);
		addChild(captionBox);
		addChild(destinationPanel);
		addChild(sourceSelector);
		addChild(levelControl);
		position.x = -1f;
		position.y = -1f;
	}

	public final void setSource(ChannelSettings trackSettings, MixerBase<?> mixingBuffer) {
		ParamSet[] channelSettings = trackSettings.getParamSets();
		// One strip per parameter set, each bound and added as a child; the array is replaced on
		// every call.
		ChannelStrip[] mutates = channels = new ChannelStrip[channelSettings.length];
		for (int i = 0; i < channelSettings.length; i++) {
			ParamSet entry = channelSettings[i];
			ChannelStrip s = new ChannelStrip(screenMgr);
			s.bind(entry);
			addChild(s);
			mutates[i] = s;
		}
		sourceSelector.setSource(trackSettings.getOutputBus());
		captionBox.bind(trackSettings.getBoolSetting());
		levelControl.attachSourceLabelled(trackSettings.getFloatSetting(), "Level");
		waveformView.bindSource(trackSettings.getIntSetting());
		destinationPanel.setTracks(trackSettings, mixingBuffer);
	}

	static final class DestinationPanel extends Panel {
		private final List<Actor> tracks = new ArrayList<>();

		public DestinationPanel(ScreenManager w) {
			super(w, "Destination", true);
			scrollPane = new ScrollPaneY(w);
			addChild(scrollPane);
		}

		public final void setTracks(ChannelSettings trackSettings, MixerBase<?> mixingBuffer) {
			// The list is rebuilt from scratch on each call.
			tracks.clear();
			Holder<String>[] trackNames = trackSettings.getNames(mixingBuffer);
			Model<Boolean>[] selected = trackSettings.getBoolSettings();
			// With no names the panel is hidden, and onBoundsChanged then leaves it out of the
			// layout.
			if (trackNames.length == 0) {
				setVisible(false);
			} else {
				for (Holder<String> holder : trackNames) {
					ToggleButton w = new ToggleButton(screenMgr, holder.get());
					// holder.index picks the selection model that belongs to this name.
					w.bind(selected[holder.index]);
					tracks.add(w);
				}
				// runAndWait returns only after the scroll pane selection is cleared and the
				// toggles are added.
				new SyncRunnable(() -> {
					scrollPane.clearSelection();
					for (Actor w : tracks) {
						scrollPane.addChild(w);
					}
				}).runAndWait();
			}
		}

		@Override
		public final List<? extends Actor> visibleChildren() {
			// Reports the toggles themselves, rather than the scroll pane, as visible children.
			return tracks;
		}
	}

	static final class ChannelStrip extends ActorPanel {
		private final BarSlider level = new BarSlider(screenMgr);
		private final ToggleButton toggle = new ToggleButton.TextToggle(screenMgr);

		public ChannelStrip(ScreenManager w) {
			super(w);
			addChild(level);
			addChild(toggle);
		}

		public final void bind(ParamSet trackSettings) {
			toggle.bind(trackSettings.getBoolSetting());
			level.attachSource(trackSettings.getLevel());
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout col = new ColumnLayout(0, Metrics.gap);
			col.addChild(level);
			// A hidden toggle takes no space in the column.
			if (toggle.isVisible())
				col.addChild(toggle);
			return col.build();
		}
	}

	@Override
	public final void onBoundsChanged() {
		LinearLayout row = new HorizontalLayout(0, Metrics.gap);
		// Meter height is pinned to 50 units before it is laid out.
		sourceSelector.setPreferredHeight(50 * Metrics.unit);
		row.addChild(new PaddedNode(sourceSelector).setMargins(0).build());
		{
			LinearLayout col = new ColumnLayout(0, Metrics.gap);
			col.addChild(captionBox);
			col.addChild(levelControl);
			row.addChild(col.build());
		}
		row.addChild(new Spacer(screenMgr, Metrics.gap * 2));
		{
			HorizontalLayout col = new HorizontalLayout(0, Metrics.gap);
			for (ChannelStrip s : channels) {
				col.addChild(s);
			}
			// Channel strips sit side by side, paired with the output knob.
			row.addChild(new PairLayout(new PaddedNode(col.build()).build(), outputKnob));
		}
		row.addChild(new Spacer(screenMgr, Metrics.gap * 2));
		row.addChild(new HeaderFooterLayout(waveformLabel, inputKnob, waveformView).build());

		DockLayout expand = new DockLayout(Metrics.gap);
		expand.shrinkMode = 1;
		expand.setLeft(row.build());
		// With a visible panel the centre gets at least panelWidth; otherwise only the row is
		// docked.
		if (destinationPanel.isVisible()) {
			expand.minCenterWidth = Metrics.panelWidth;
			expand.center = destinationPanel;
		}
		HeaderFooterLayout col = new HeaderFooterLayout(nameLabel, mixKnob, expand.build());
		// Lays out into the current bounds, then sets position.y from the header/footer layout's
		// preferred height.
		col.build().layout(originX, originY, boundsWidth, boundsHeight);
		expand.computePreferredHeight();
		col.build();
		position.y = col.getPreferredSize().y;
	}
}
