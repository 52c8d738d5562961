/*
 * Builds a monitor-mixer screen from the mixer document's monitor channel source, and goes back
 * instead when there is none. A global MixerGroup sits above a row of per-channel strips. Each
 * strip holds a name label, a mute button, one MixerGroup per qualifying child node, a gain and
 * meter section, and a delay setting bound to the monitor bus parameter. Showing opens a codec
 * from the mixer transport and sends note-on 7 to it. Hiding sends the matching note-off and
 * disposes the panel, so the next show builds a fresh one.
 */
package blob.screens;

import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.screen.DesktopScreen;
import blob.controls.DelaySetting;
import blob.factory6.BaseComponent;
import blob.mixer36.MixerGroup;
import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LayoutSelector;
import blob.abs.ColumnLayout;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys.MonitorKeys;
import blob.mixer34.Node2;
import blob.tabpanel.LayoutPanel;
import blob.aec.BarSlider;
import blob.mixer33.ChannelSource;
import blob.mixer33.ChannelSource.Channel;
import blob.buttons.MuteButton;
import blob.buttons.ToggleButton;
import blob.anim.Button;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class MonitorMixerScreen extends BaseComponent {
	/**
	 * Null while hidden: created in onShow and disposed and cleared in onHide.
	 */
	private MonitorHolder monitorPanel;
	/**
	 * Kept from onShow to onHide so the note-off goes to the same codec object that received the
	 * note-on.
	 */
	private blob.mixer32.ChannelListener monitorRouter;

	public MonitorMixerScreen(DesktopScreen ui) {
		super(ui, 65);
	}

	static final class MonitorHolder extends LayoutPanel {
		final MonitorPanel panel;

		public MonitorHolder(ScreenManager context, MixerBase<?> mixer, ChannelSource source) {
			super(context);
			AssetRefs asset = new AssetRefs(context);
			layout.setTabs(asset.atlas.session.noMessages());

			panel = new MonitorPanel(context, mixer, source);
			addChild(panel);
		}

		/**
		 * The holder's only laid-out child is the MonitorPanel, which receives the whole area.
		 */
		@Override public final void layoutBounds(float x0, float y0, float width, float height) {
			panel.layout(x0, y0, width, height);
		}
	}

	@Override public final void onShow() {
		layout.showMessage("Mixer Setup");
		layout.showWarning("Monitor Setup");

		// When the document has no monitor entry, the screen navigates back before building a
		// panel or opening a codec. A later onHide then finds both fields null and does nothing.
		ChannelSource source = mixer.document.lookup(MonitorKeys.MONITOR);
		if (source == null) {
			layout.navigateBack();
			return;
		}

		// Reuses an existing panel if onShow runs again before onHide.
		if (monitorPanel == null) {
			monitorPanel = new MonitorHolder(layout, mixer, source);
		}

		this.monitorRouter = mixer.getTransport().createCodec();
		// Sent with an empty argument array; onHide sends note-off 7 with the same empty array.
		monitorRouter.onNoteOn(7, new int[0]);
		layout.handleSelectionOf(monitorPanel);
	}

	@Override public final void onHide() {
		// The null check covers an onHide that follows an onShow which returned early.
		if (monitorRouter != null) monitorRouter.onNoteOff(7, new int[0]);
		monitorRouter = null;
		if (monitorPanel != null) {
			monitorPanel.dispose();
			monitorPanel = null;
		}
	}

	/** root container */
	static final class MonitorPanel extends ActorPanel {
		/** global strip */
		private final MixerGroup globalStrip;
		/** child channel strips */
		private final List<ChannelStrip> channelStrips = new ArrayList<>();

		/**
		 * Creates one ChannelStrip per channel, in source order. Each strip is bound through
		 * applySource right away, so its gain section's visibility is already set before the first
		 * layout.
		 */
		public MonitorPanel(ScreenManager gui, MixerBase<?> mixer, ChannelSource source) {
			super(gui);
			globalStrip = new MixerGroup(gui, source, "Global");
			addChild(globalStrip);
			for (Channel channel : source.getChannels()) {
				ChannelStrip stripPanel = new ChannelStrip(gui, mixer, channel);
				stripPanel.applySource(channel);
				addChild(stripPanel);
				channelStrips.add(stripPanel);
			}
		}

		/**
		 * Rebuilds the layout tree on every bounds change. A vertical box holds the global strip
		 * on top and one horizontal row of all channel strips below it, aligned inside this
		 * panel's bounds.
		 */
		@Override public final void onBoundsChanged() {
			LayoutSelector vertical = layoutSelector();
			LinearLayout vbox = vertical.createItem(1, 0, Metrics.gap);
			vbox.crossSizeMode = 1;

			HorizontalLayout hbox = new HorizontalLayout(0, Metrics.gap);
			for (ChannelStrip strip : channelStrips) hbox.addChild(strip);

			vbox.addChild(globalStrip);
			vbox.addChild(hbox.build());

			new AlignedLayout(vbox.build()).build().layout(originX, originY, boundsWidth, boundsHeight);
		}

		/**
		 * Strip for a single channel.
		 */
		static final class ChannelStrip extends ActorPanel {
			final Label channelName;
			final List<MixerGroup> levelMeters = new ArrayList<>();
			final ChannelMeters gainSection;
			final DelaySetting panSection = new DelaySetting(screenMgr);
			final Button muteControl = new Button(screenMgr);

			/**
			 * @param gui    gui context
			 * @param channel input
			 */
			public ChannelStrip(ScreenManager gui, MixerBase<?> mixer, Channel channel) {
				super(gui);

				addChild(muteControl);
				channelName = new Label(gui, channel.getName());
				addChild(channelName);

				// skip empty nodes and the monitor bus itself
				for (Node2 node : channel.getChildren()) {
					// Nodes whose properties have no children are skipped. So is the MONITOR_BUS
					// node, because that parameter is given to panSection in applySource instead.
					if (node.getProperties().getChildren().isEmpty() || node.getKey().equals(MonitorKeys.MonitorSettingKeys.MONITOR_BUS.name)) continue;

					MixerGroup panel = new MixerGroup(gui, node, node.getProperties().getTitle());
					addChild(panel);
					levelMeters.add(panel);
				}

				gainSection = new ChannelMeters(gui, mixer);
				addChild(gainSection);
				addChild(panSection);
			}

			/**
			 * Binds the gain section first, then passes the channel's MONITOR_BUS parameter to
			 * panSection.
			 */
			public final void applySource(Channel channel) {
				gainSection.applySource(channel);
				panSection.setSettings(channel.getParam(MonitorKeys.MonitorSettingKeys.MONITOR_BUS));
			}

			/**
			 * Row order is the gain section (only when visible), each level group in node order,
			 * then panSection (only when visible). The channel name is the header and the mute
			 * button is the footer.
			 */
			@Override public final LayoutItem createScene() {
				HorizontalLayout menu = new HorizontalLayout(0, Metrics.gap);
				menu.crossAlign = 1;

				if (gainSection.isVisible()) {
					gainSection.clearScene();
					gainSection.getBytes();
					// The preferred height is twice the channel width; for example, a channelWidth
					// of 40 gives 80.
					gainSection.setPreferredHeight(Metrics.channelWidth * 2.0F);
					menu.addChild(gainSection);
				}

				for (MixerGroup levelMeter : levelMeters) menu.addChild(levelMeter);
				if(panSection.isVisible()) menu.addChild(panSection);

				return new HeaderFooterLayout(channelName, muteControl, menu.build()).build();
			}
		}

		/**
		 * Gain, mute and level meters for a single channel.
		 */
		static final class ChannelMeters extends ActorPanel {
			private final PeakMeter sendLevel;
			private final PeakMeter returnLevel;
			private final BarSlider gainControl = new BarSlider(screenMgr);
			private final Button muteToggle = new Button(screenMgr);
			private final ToggleButton trimControl = new MuteButton(screenMgr);

			public ChannelMeters(ScreenManager ui, MixerBase<?> mixer) {
				super(ui);
				trimControl.inverted = false;

				sendLevel = new PeakMeter(ui, mixer);
				returnLevel = new PeakMeter(ui, mixer);
				addChild(muteToggle);
				addChild(sendLevel);
				addChild(returnLevel);
				addChild(gainControl);
				addChild(trimControl);
			}

			/**
			 * The gain slider binds to MONITOR_GAIN and the toggle binds to MONITOR_MUTE. The send
			 * meter reads the channel input and the return meter reads the output.
			 */
			public final void applySource(Channel channel) {
				this.gainControl.attachSource(channel.getBinding(MonitorKeys.MonitorSettingKeys.MONITOR_GAIN));
				this.trimControl.bindState(channel.getBinding(MonitorKeys.MonitorSettingKeys.MONITOR_MUTE));

				this.sendLevel.setSource(channel.getInput());
				this.returnLevel.setSource(channel.getOutput());
				// only active while at least one control is active
				setVisible(gainControl.isVisible() || trimControl.isVisible() || sendLevel.isVisible() || returnLevel.isVisible());
			}

			/**
			 * Visible meters go on the left and the gain and trim column on the right. muteToggle
			 * is the footer and there is no header.
			 */
			@Override public final LayoutItem createScene() {
				ColumnLayout volumeBox = new ColumnLayout(0, Metrics.gap);
				volumeBox.addChild(gainControl);
				volumeBox.addChild(trimControl);

				HorizontalLayout meterBox = new HorizontalLayout(0, Metrics.gap);
				meterBox.crossSizeMode = 2;
				if (sendLevel.isVisible()) meterBox.addChild(sendLevel);
				if (returnLevel.isVisible()) meterBox.addChild(returnLevel);

				HorizontalLayout metersContainer = new HorizontalLayout(0, Metrics.gap);
				metersContainer.addChild(meterBox.build());
				metersContainer.addChild(volumeBox.build());

				return new HeaderFooterLayout(null, muteToggle, metersContainer.build()).build();
			}
		}
	}
}
