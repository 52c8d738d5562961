/*
 * Global send page that adds an EQ plot slot to each sends view and a "Global send tap" menu
 * entry. A slot plots the send's pre-send EQ bands and enabled flag, or hides itself when the send
 * has none. A click on the slot opens SendEqPanel, a popup that edits those bands, meters the send
 * and toggles the EQ's enabled flag. The popup opens a codec subscription when it is built and
 * closes it in dispose.
 */
package blob.sendeq;

import blob.buttons.ToggleButton;
import blob.track.Track;
import blob.screen2.ScreenManager;
import blob.adapter2.DataAdapter;
import blob.popup.AbstractPopup;
import blob.chart.EqualizerPanel;
import blob.chart.PlotWidget;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandGroup;
import blob.sendsource.SourceSelector;
import blob.icons.Icons;
import blob.scene5.Actor;
import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.abs.ColumnLayout;
import blob.abs.BaseLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.metering.ChannelMeter;
import blob.mixer37.MixerBase;
import blob.screen.DesktopScreen;
import blob.channelpages.GlobalSendPage;
import blob.afs.ProjectScreen;
import blob.mixer32.ChannelListener;
import blob.theme.Styles;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;

public final class SendEqView
		extends GlobalSendPage {

	public SendEqView(
			final DesktopScreen screen,
			final int index) {
		super(screen, index);
	}

	@Override
	public final void configureView(final SendsPanel.SendsView view) {
		// Each configured view gets its own new slot.
		view.sendList.add(new SendEqSlot(this.layout));
	}

	public static final class SendEqSlot
		extends PlotWidget {

		private BandEditor eqSettings;
		private Track sendSlot;

		public SendEqSlot(final ScreenManager ctx) {
			super(ctx);
		}

		@Override
		public final void bind(final Track send, final MixerBase<?> mixer) {
			// A send without pre-send EQ hides the slot; otherwise its bands and enabled flag are
			// plotted with the mixer meters.
			this.sendSlot = send;
			this.eqSettings = this.sendSlot.preSendEq;
			if (this.eqSettings == null) {
				setVisible(false);
			}
			else {
				setData(
						new BandGroup(
								this.eqSettings.getEnabled(),
								this.eqSettings.bands),
						mixer.meters);
			}
		}

		@Override
		public final void onClick(final int i) {
			// A new popup on each click, bound to the EQ and send from the slot's last bind.
			final SendEqPanel eqPanel = new SendEqPanel(this.screenMgr);
			eqPanel.bind(this.eqSettings, this.sendSlot);
			eqPanel.show();
		}

	}

	static final class SendEqPanel extends AbstractPopup {

		private final ProjectScreen sendChannel;
		private final EqualizerPanel eqEffect;
		private final ToggleButton gainControl = new ToggleButton.TextToggle(this.screenMgr);
		private final ChannelListener processor;
		private final ChannelMeter meter;

		public SendEqPanel(
				final ScreenManager ctx) {
			super(ctx);

			setTitle("Send EQ");

			final AssetRefs context = new AssetRefs(ctx);
			this.sendChannel = context.sounds;

			// The display setting is passed to the EQ panel.
			final boolean isObi = this.sendChannel.settings.display.obi;

			this.eqEffect = new EqualizerPanel(
					ctx,
					this.sendChannel.console,
					isObi);
			addChild(this.eqEffect);

			addChild(this.gainControl);

			this.meter = new ChannelMeter(this.sendChannel.console);
			attach(this.meter);

			// Subscribed here with key 3 and an empty array; dispose makes the matching onNoteOff
			// call with the same arguments.
			this.processor = this.sendChannel.console.getTransport().createCodec();
			this.processor.onNoteOn(
					3,
					new int[] {});
		}

		public final void bind(
				final BandEditor settings,
				final Track send) {
			this.meter.track(send);

			final BandGroup eqSettings =
					new BandGroup(
							settings.getEnabled(),
							settings.bands);

			// The band selection is a fixed model holding 0.
			this.eqEffect.bindData(
					eqSettings,
					DataAdapter.of(Integer.valueOf(0)));

			final Styles styles = this.sendChannel.styles;
			// The toggle reads and writes the EQ's enabled model.
			this.gainControl.bind(settings.getEnabled());
		}

		@Override
		public final void dispose() {
			super.dispose();

			this.processor.onNoteOff(
					3,
					new int[] {});
		}

		@Override
		public final float contentWidthFor(final float maxWidth) {
			// The popup takes 80% of the width and 70% of the height, so 1000 by 800 gives 800 by
			// 560.
			return maxWidth * 0.8f;
		}

		@Override
		public final float contentHeightFor(
				final float availableWidth,
				final float maxHeight) {
			return maxHeight * 0.7f;
		}

		@Override
		public final void layoutContent(
				final float x,
				final float y,
				final float w,
				final float h) {
			final DockLayout layout = new DockLayout(Metrics.spacing);

			final LinearLayout gainLayout =
					new ColumnLayout(
							0,
							Metrics.spacing);
			gainLayout.addChild(this.gainControl);
			layout.setBottom(gainLayout.build());

			// The EQ keeps a 1.2 ratio in the center, with the toggle docked below it.
			final AspectRatioLayout effectLayout = new AspectRatioLayout(1.2f);
			effectLayout.fitMode = 1;
			final BaseLayout children = effectLayout.addChild(this.eqEffect).build();
			layout.center = children;

			layout.build().layout(
					x,
					y,
					w,
					h);
		}

	}

	@Override
	public final boolean handleAction(
			final int command,
			final Actor button) {
		// Command 5, the number the menu entry below uses, opens the send source selector for the
		// current item; other commands go to the parent page.
		if (command == 5) {
			new SourceSelector(
					this.layout,
					this.currentItem,
					this.mixer)
				.show();
			return true;
		}
		else {
			return super.handleAction(command, button);
		}
	}

	@Override
	public final void addMenuItems(
			final MenuItem data,
			final MenuItem visibility) {
		super.addMenuItems(data, visibility);
		// Appended after the parent's entries.
		data.addItem(5, "Global send tap", Icons.SEND_TAP, 2);

	}

}
