/*
 * Edits the settings of one source channel picked from the routing model's route list. The outer
 * component keeps a route index and a channel index and subscribes to the chosen route through the
 * transport codec under its list index plus one. Each route change resets the channel to 0.
 * SourceSetupPanel listens on the channel index and rebinds its SourceEditor to the channel at
 * that position in the chosen route. SourceEditor shows or hides its color/name, headamp, user
 * signal, remote, mode and oscillator sections from what the channel offers, and rebuilds its
 * scene so the layout matches.
 */
package blob.routing23;

import blob.factory6.BaseComponent;
import blob.base2.IntMatchBinding;
import blob.buttons.IndexedChannel;
import blob.buttons.PhantomPowerButton;
import blob.buttons.RoutingButton;
import blob.buttons.ToggleButton;
import blob.screen2.ScreenManager;
import blob.adapter2.DataAdapter;
import blob.popup.ColorPickerPanel;
import blob.popup.AbstractPopup;
import blob.faders.Fader;
import blob.fields.ParamField;
import blob.fields.UserSignalNameField;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.ColumnLayout;
import blob.abs.BaseLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.element.LayoutItem;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.monitor.OscillatorBank.Oscillator;
import blob.mixer13.ParamKeys;
import blob.routingdata.RemoteKeys;
import blob.routing7.ChannelSettings;
import blob.routing7.ChannelStrip;
import blob.routing7.RoutingModel;
import blob.routingdata.UserSignalKeys;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.screen.DesktopScreen;
import blob.selection2.LayoutGroup;
import blob.control.SignalGroupView;
import blob.mixer32.ChannelListener;
import blob.widget2.Label;
import blob.widget2.TextField;
import blob.ui.ItemClickListener;
import blob.ui.Metrics;
import blob.ui.tabs.Divider;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class SourceSetupView
		extends BaseComponent
		implements DataListener {

	/**
	 * Built on show when absent, then disposed and cleared on hide.
	 */
	private SourceSetupPanel panel;
	private final Model<Integer> sourceIndex = DataAdapter.of(0);
	private final Model<Integer> channelIndex = DataAdapter.of(0);
	/**
	 * Route positions held in sourceIndex refer to entries of this list, taken again on every
	 * show.
	 */
	private TrackList<Item> sourceList;
	/**
	 * List index of the subscribed route, without the plus one, or -1 when none is held.
	 */
	private int selectedIndex = -1;

	public SourceSetupView(final DesktopScreen screen) {
		super(screen, 100);
		this.sourceIndex.addListener(this);
	}

	@Override
	public final void onShow() {
		this.layout.showMessage("Routing");
		this.layout.showWarning("Source Setup");

		final RoutingModel routing = (RoutingModel) this.mixer.document.getChild("routing");

		final TrackList<Item> routes = routing.baseGroups;
		this.sourceList = routes.slice(routes.size());

		if (this.panel == null) this.panel = new SourceSetupPanel(this.layout);

		this.panel.bind(
				this.sourceList,
				this.sourceIndex,
				this.channelIndex);

		// Subscribes to the route already held in sourceIndex when the view appears.
		selectRoute(this.sourceIndex.getValue());

		this.layout.handleSelectionOf(this.panel);
	}

	@Override
	public final void onHide() {
		if (this.layout == null) return;

		final ChannelListener subscriptions =
				this.mixer.getTransport().createCodec();
		if (this.selectedIndex != -1) {
			// The subscription index is the list index plus one
			subscriptions.onNoteOff(4096, this.selectedIndex + 1);
			this.selectedIndex = -1;
		}

		if (this.panel != null) {
			this.panel.dispose();
			this.panel = null;
		}
	}

	/**
	 * Route 0 is subscribed as index 1 and route 4 as 5, and the same offset releases it. The
	 * integer must be a valid position in sourceList.
	 */
	private void selectRoute(final Integer integer) {
		final ChannelListener subscriptions =
				this.mixer.getTransport().createCodec();
		if (this.selectedIndex != -1) {
			// The subscription index is the list index plus one
			subscriptions.onNoteOff(4096, this.selectedIndex + 1);
		}
		this.selectedIndex = integer;

		// Points the channel selection at the new route's first child with origin null, so that
		// route needs at least one child for the editor to show.
		this.channelIndex.setValue(0, null);

		final Track<Item> route =
				this.sourceList.get(integer);
		subscriptions.onNoteOn(
				4096,
				integer + 1,
				route.id);
	}

	@Override
	public final void dataChanged(
			final Object oldValue,
			final Object newValue) {
		// The first argument is used as the new route index.
		selectRoute((Integer) oldValue);
	}

	/**
	 * Holds the label and one SourceEditor, which stays hidden until a labelled channel is shown.
	 */
	public static final class SourceSetupPanel
		extends ActorPanel
		implements DataListener {

		private TrackList<Item> sourceList;
		private final SignalGroupView sourceLabel =
				new SignalGroupView(this.screenMgr, "Signal source", true);
		private final SourceEditor selectSource = new SourceEditor(this.screenMgr);
		/**
		 * indexSelector is the channel position and countSelector the route position, as bind
		 * receives them from the outer component.
		 */
		private Model<Integer> indexSelector;
		private Model<Integer> countSelector;

		public SourceSetupPanel(final ScreenManager ctx) {
			super(ctx);

			addChild(this.sourceLabel);
			addChild(this.selectSource);

			this.selectSource.setVisible(false);
		}

		public final void bind(
				final TrackList<Item> sourceList,
				final Model<Integer> countSelector,
				final Model<Integer> indexSelector) {
			this.indexSelector = indexSelector;
			this.sourceList = sourceList;
			this.countSelector = countSelector;

			// Only channel changes are listened to; a route change reaches the editor through the
			// outer component resetting the channel to 0.
			indexSelector.addListener(this);

			this.sourceLabel.setSignals(
					sourceList,
					countSelector,
					indexSelector);
		}

		/**
		 * Needs bind to have run, as indexSelector is used without a null check.
		 */
		@Override
		public final void dispose() {
			this.indexSelector.removeListener(this);
			super.dispose();
		}

		@Override
		public final void onBoundsChanged() {
			final DockLayout layout =
					new DockLayout(Metrics.spacing);

			layout.center = this.sourceLabel;

			final LinearLayout editorLayout =
					new HorizontalLayout(
							0,
							Metrics.spacing);
			editorLayout.stretchIndex = 1;
			editorLayout.addChild(this.selectSource);
			layout.setTop(editorLayout.build());

			layout.layout(
					this.originX,
					this.originY,
					this.boundsWidth,
					this.boundsHeight);
		}

		/**
		 * A value of -1 leaves the editor as it is. Otherwise the channel at that position of the
		 * selected route is shown, and the same editor is disposed and rebound rather than
		 * replaced.
		 */
		private void selectChannel(final Integer newValue) {
			if (newValue == -1) return;
			final Track<Item> route =
					this.sourceList
							.get(this.countSelector.getValue());
			this.selectSource.dispose();
			this.selectSource.showChannel(
					route.children.get(newValue),
					route);
		}

		@Override
		public final void dataChanged(
				final Object oldValue,
				final Object newValue) {
			// The first argument is read as the new channel position.
			final Integer newValue1 =
					(Integer) oldValue;
			selectChannel(newValue1);
		}

	}

	/**
	 * Name, level and offset of a channel's user input; the section hides itself when the channel
	 * has none.
	 */
	static final class UserSignalSection
		extends LayoutGroup {

		private final UserSignalNameField sourceName =
				new UserSignalNameField(this.screenMgr);
		private final ParamField sourceLevel =
				new ParamField(this.screenMgr);
		private final ParamField sourceOffset =
				new ParamField(this.screenMgr);

		public UserSignalSection(final ScreenManager ctx) {
			super(ctx, "User Signal");

			addChild(this.sourceName);
			addChild(this.sourceLevel);
			addChild(this.sourceOffset);
		}

		public final void bind(
				final ChannelStrip channel,
				final MixerBase<?> mixer) {
			if (channel.userInput == null) {
				setVisible(false);
				return;
			}

			// All three fields bind to the same userInput model; the name field also gets its
			// label and the mixer.
			this.sourceName.bind(
					channel.userInput,
					channel.userInput.label,
					mixer);
			this.sourceLevel.bind(
					channel.userInput,
					ParamKeys.ModeParam.LEVEL);
			this.sourceOffset.bind(
					channel.userInput,
					UserSignalKeys.OFFSET);

			setVisible(true);
		}

	}

	/**
	 * Going by the bindings, levelFader drives the first output's level, panFader the frequency
	 * and outputGain the waveform.
	 */
	static final class OscillatorSection
		extends LayoutGroup {

		private final Fader levelFader =
				new Fader(this.screenMgr);
		private final Fader panFader =
				new Fader(this.screenMgr);
		private final ParamField outputGain =
				new ParamField(this.screenMgr);

		public OscillatorSection(final ScreenManager ctx) {
			super(ctx, "Oscillator");

			addChild(this.levelFader);
			addChild(this.panFader);
			addChild(this.outputGain);
		}

		public final void bind(final Oscillator oscillator) {
			this.levelFader.bind(oscillator.outputs()[0].level());
			this.panFader.bind(oscillator.frequency());
			this.outputGain.bind(oscillator.waveform());
		}

		/**
		 * The level fader and waveform field are stacked in a column, and the frequency fader
		 * follows them in the row.
		 */
		@Override
		public final BaseLayout buildLayout() {
			final ColumnLayout gainLayout =
					new ColumnLayout(
							0,
							Metrics.spacing);
			gainLayout.addChild(this.levelFader);
			gainLayout.addChild(this.outputGain);

			final LinearLayout outLayout =
					new HorizontalLayout(
							0,
							Metrics.spacing);
			outLayout.addChild(gainLayout.build());
			outLayout.addChild(this.panFader);
			return outLayout.build();
		}

	}

	/**
	 * Gain fader and phantom power toggle of a channel's headamp.
	 */
	static final class HeadampSection
		extends LayoutGroup {

		private final Fader gain =
				new Fader(this.screenMgr);
		private final ToggleButton headampFader =
				new PhantomPowerButton(this.screenMgr);

		public HeadampSection(final ScreenManager ctx) {
			super(ctx, "Headamp");

			addChild(this.gain);
			addChild(this.headampFader);
		}

		/**
		 * Needs channel.headamp to be non-null; showChannel calls this only then.
		 */
		public final void bind(final Item channel) {
			this.gain.bind(channel.headamp.gain);
			this.headampFader.bind(channel.headamp.phantom);
		}

		@Override
		public final BaseLayout buildLayout() {
			final ColumnLayout layout =
					new ColumnLayout(
							0,
							Metrics.spacing);
			layout.addChild(this.gain);
			layout.addChild(this.headampFader);
			return layout.build();
		}
	}

	/**
	 * Name field and color swatch; a click on the swatch opens a color picker on the same color
	 * binding.
	 */
	static final class ColorNameSection
		extends LayoutGroup
		implements ItemClickListener<blob.track.Track> {

		private final TextField nameField =
				new TextField(this.screenMgr, "Name");
		private final IndexedChannel colorField =
				new IndexedChannel(this.screenMgr, 0);
		/**
		 * Set by bind and read by openColorPicker, so bind must come before any click.
		 */
		private Item currentChannel;

		public ColorNameSection(final ScreenManager ctx) {
			super(ctx, "Color / Name");

			addChild(this.nameField);
			addChild(this.colorField);

			this.colorField.clickListener = this;
		}

		public final void bind(final Item channel) {
			this.currentChannel = channel;
			this.nameField.bind(channel.getLabel());
			this.colorField.bindIndex(channel.getColorBinding());
		}

		@Override
		public final BaseLayout buildLayout() {
			final LinearLayout layout =
					new HorizontalLayout(
							2,
							Metrics.spacing);
			layout.addChild(this.colorField);
			layout.addChild(this.nameField);
			return layout.build();
		}

		/**
		 * A new popup on each click, titled after the owner's title.
		 */
		private void openColorPicker() {
			final AbstractPopup colorPicker =
					new ColorPickerPanel(
							this.screenMgr,
							this.currentChannel.getColorBinding());

			colorPicker.setTitle(this.owner.getTitle());

			colorPicker.show();
		}

		/**
		 * Any click opens the picker for the bound channel, whatever index or track is passed.
		 */
		@Override
		public final void onClick(
				final int i,
				final blob.track.Track data) {
			final blob.track.Track sourceStrip =
					data;
			openColorPicker();
		}

	}

	/**
	 * Toggle and field bound to the channel's headamp under the remote keys; hidden when there is
	 * no headamp.
	 */
	static final class RemoteSection
		extends LayoutGroup {

		private final ToggleButton levelFader =
				new ToggleButton(this.screenMgr, "");
		private final ParamField sourceSelect =
				new ParamField(this.screenMgr, "");

		public RemoteSection(final ScreenManager ctx) {
			super(ctx, "Remote");

			addChild(this.levelFader);
			addChild(this.sourceSelect);
		}

		public final void bind(final Item channel) {
			if (channel.headamp == null) {
				setVisible(false);
				return;
			}

			this.sourceSelect.bind(
					channel.headamp,
					ChannelSettings.REMOTE_KEY);
			this.levelFader.bind(
					channel.headamp,
					RemoteKeys.LEVEL);

			// The section's visibility copies the field's own visibility after binding.
			setVisible(this.sourceSelect.isVisible());
		}

		@Override
		public final BaseLayout buildLayout() {
			final LinearLayout layout =
					new HorizontalLayout(
							0,
							0f);
			layout.addChild(this.levelFader);
			layout.addChild(this.sourceSelect);
			return layout.build();
		}

	}

	/**
	 * Mono, stereo and mid/side buttons over one mode parameter.
	 */
	static final class ModeSection
		extends LayoutGroup {

		private final ToggleButton monoButton = new ToggleButton(this.screenMgr,
				"mono",
				"M");
		private final ToggleButton stereoButton = new ToggleButton(this.screenMgr,
				"stereo",
				"LR");
		private final ToggleButton midSideButton = new ToggleButton(this.screenMgr,
				"mid_side",
				"M/S");

		public ModeSection(final ScreenManager ctx) {
			super(ctx, "Mode");

			addChild(this.monoButton);
			addChild(this.stereoButton);
			addChild(this.midSideButton);
		}

		/**
		 * Shown only for a ChannelStrip whose mode parameter exists; otherwise it is hidden and
		 * the buttons are not rebound.
		 */
		public final void bind(final Item channel) {
			boolean canShow = false;

			if (channel instanceof ChannelStrip) {
				final ChannelStrip source = (ChannelStrip) channel;
				final Model strip = source.readParam(ParamKeys.mode);

				if (strip != null) {
					canShow = true;

					// Each button binds an IntMatchBinding of the same mode model with its own
					// value: 0 for M, 1 for LR and 2 for M/S. For mode 2, the M/S button is the
					// matching one.
					final IntMatchBinding monoModel = new IntMatchBinding(strip, 0);
					this.monoButton.bind(monoModel);
					this.stereoButton.bind(new IntMatchBinding(strip, 1));
					this.midSideButton.bind(new IntMatchBinding(strip, 2));
				}
			}

			setVisible(canShow);
		}

		@Override
		public final BaseLayout buildLayout() {
			final LinearLayout layout = new HorizontalLayout(0,
					0);
			layout.addChild(this.monoButton);
			layout.addChild(this.stereoButton);
			layout.addChild(this.midSideButton);
			return layout.build();
		}

	}

	/**
	 * Title, sections, meter, routing button and Ø toggle for one channel; showChannel binds them,
	 * and createScene lays out only the sections left visible.
	 */
	static final class SourceEditor
		extends ActorPanel {

		private final Label sourceTitle =
				new Label(this.screenMgr, "Select source");
		private final ColorNameSection channelSection =
				new ColorNameSection(this.screenMgr);
		private final HeadampSection headampSection =
				new HeadampSection(this.screenMgr);
		private final UserSignalSection userSignalSection =
				new UserSignalSection(this.screenMgr);
		private final RemoteSection remoteSection =
				new RemoteSection(this.screenMgr);
		private final OscillatorSection oscillatorSection =
				new OscillatorSection(this.screenMgr);
		private final PeakMeter sourceMeter;
		private final RoutingButton routingView =
				new RoutingButton(this.screenMgr);
		private final ToggleButton bypassButton =
				new ToggleButton(this.screenMgr, "\u00d8");
		private final ModeSection modeSection =
				new ModeSection(this.screenMgr);
		private final Divider routingInfo =
				new Divider(this.screenMgr);
		/**
		 * Console from AssetRefs, used by the meter, the user signal name field and the oscillator
		 * lookup.
		 */
		private final MixerBase<?> mixer;

		public SourceEditor(final ScreenManager ctx) {
			super(ctx);
			this.mixer = new AssetRefs(ctx).sounds.console;

			this.sourceMeter =
					new PeakMeter(ctx, this.mixer);

			this.routingView.sticky = false;

			addChild(this.routingInfo);
			addChild(this.sourceTitle);
			addChild(this.routingView);
			addChild(this.bypassButton);
			addChild(this.headampSection);
			addChild(this.userSignalSection);
			addChild(this.sourceMeter);
			addChild(this.remoteSection);
			addChild(this.modeSection);
			addChild(this.oscillatorSection);
			addChild(this.channelSection);
		}

		/**
		 * A channel without a label hides the editor and binds nothing. The route is read only for
		 * its id.
		 */
		public final void showChannel(
				final Item channel,
				final Track<Item> source) {
			if (channel.getLabel() == null) {
				setVisible(false);
				return;
			}

			this.sourceTitle.setText(channel.getDisplayedName());
			this.channelSection.bind(channel);
			this.routingView.bind(
					channel.readParam(ParamKeys.ROUTING)
			);

			this.remoteSection.bind(channel);

			if (channel instanceof ChannelStrip) {
				final ChannelStrip userChannel =
						(ChannelStrip) channel;
				this.bypassButton.bind(channel.readParam(ParamKeys.InputParams.inv));
				this.userSignalSection.bind(userChannel, this.mixer);
			} else {
				this.userSignalSection.setVisible(false);
			}

			this.sourceMeter.setSource(channel.style);

			this.modeSection.bind(channel);

			// Hidden first so an earlier channel's headamp section does not stay shown; it is
			// shown again below only for a channel outside route 13 that has a headamp.
			this.headampSection.setVisible(false);

			// Oscillator route (type 13)
			if (source.id == 13) {
				// The oscillator is looked up by the channel's index
				final Oscillator oscillator =
						(Oscillator) this.mixer.getExtensions()[channel.index - 1];
				// The lookup above maps channel index 1 to extension 0 and index 2 to 1, and the
				// extension there must be an Oscillator.
				this.oscillatorSection.bind(oscillator);
				this.oscillatorSection.setVisible(true);
				// The scene is rebuilt only once the editor has a width, because createScene
				// chooses sections by their current visibility.
				if (this.boundsWidth > 0.0F) {
					resetScene();
				}
				setVisible(true);
				return;
			}

			// Reached only for routes other than 13.
			this.oscillatorSection.setVisible(false);

			// Headamp input
			if (channel.headamp != null) {
				this.headampSection.bind(channel);
				this.headampSection.setVisible(true);
			}

			if (this.boundsWidth > 0.0F) {
				resetScene();
			}
			setVisible(true);
		}

		@Override
		public final LayoutItem createScene() {
			final LinearLayout layout =
					new ColumnLayout(
							0,
							Metrics.spacing * 5.0F);
			// Index 2 is the mode section; the children are added as color/name, the inputs row,
			// mode, then remote.
			layout.stretchIndex = 2;

			layout.addChild(this.channelSection);

			final LinearLayout inputsLayout =
					new HorizontalLayout(
							4,
							Metrics.spacing);

			final LinearLayout meterLayout =
					new ColumnLayout(
							0,
							Metrics.spacing);
			// The meter width is fixed at three units.
			this.sourceMeter.setPreferredWidth(Metrics.unit * 3.0F);
			meterLayout.addChild(this.sourceMeter);

			// Inputs row: the meter, then whichever of headamp, user signal and oscillator are
			// visible, then routing and Ø in a column.
			inputsLayout.addChild(meterLayout.build());
			if (this.headampSection.isVisible())
				inputsLayout.addChild(this.headampSection);
			if (this.userSignalSection.isVisible())
				inputsLayout.addChild(this.userSignalSection);
			if (this.oscillatorSection.isVisible())
				inputsLayout.addChild(this.oscillatorSection);

			final LinearLayout routingLayout =
					new ColumnLayout(
							0,
							Metrics.spacing);
			routingLayout.addChild(this.routingView);
			routingLayout.addChild(this.bypassButton);

			inputsLayout.addChild(routingLayout.build());

			layout.addChild(inputsLayout.build());
			layout.addChild(this.modeSection);
			layout.addChild(this.remoteSection);

			// Title as the header, the routing divider as the footer, and the column between them.
			return new HeaderFooterLayout(this.sourceTitle,
					this.routingInfo,
					layout.build())
					.build();
		}

	}

}
