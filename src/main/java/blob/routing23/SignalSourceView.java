/*
 * Edits which route and route channel feed each of the mixer's first input-plus-aux channels,
 * using the main or alt source slot of each channel. The outer component keeps a route index and a
 * channel index and moves a transport codec subscription to whichever route is chosen. It hands
 * both indexes to SignalSourcePanel. The panel reads the edited channel's assignment into those
 * selectors, and when a channel is picked it writes the route id and channel index back. Writes
 * the panel makes itself carry the panel as origin so that its own listeners skip them; onShow
 * binds the panel, and onHide releases the subscription and disposes it.
 */
package blob.routing23;

import blob.factory6.BaseComponent;
import blob.base2.FormattedStringBinding;
import blob.buttons.ToggleButton;
import blob.screen2.ScreenManager;
import blob.adapter2.DataAdapter;
import blob.channels2.GroupListPanel;
import blob.channels2.SendValueProvider;
import blob.abs.DockLayout;
import blob.abs.ColumnLayout;
import blob.abs.BaseLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.HorizontalLayout;
import blob.abs.PairLayout;
import blob.abs.LinearLayout2;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.SignalGroupSink;
import blob.routing7.RoutingModel;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.screen.DesktopScreen;
import blob.selector.RouteSelector;
import blob.control.SignalGroupView;
import blob.dynamics5.StripSettings;
import blob.mixer32.ChannelListener;
import blob.ui.Metrics;
import blob.ui.tabs.Divider;
import blob.widget3.ActorPanel;

import java.util.Arrays;
import java.util.List;

public final class SignalSourceView
		extends BaseComponent
		implements DataListener {

	/**
	 * Built on show when absent, then disposed and cleared on hide, so each showing after a hide
	 * gets a fresh panel.
	 */
	private SignalSourcePanel sourcePanel;
	/**
	 * Position of the chosen route in routingList; the panel uses it as its route selector, and
	 * this component listens on it to move the subscription.
	 */
	private final Model<Integer> sourceIndex = DataAdapter.of(0);
	/**
	 * Position of the chosen channel inside the chosen route, or -1 for none; the panel uses it as
	 * its channel selector.
	 */
	private final Model<Integer> channelIndex = DataAdapter.of(0);
	private TrackList<Item> routingList;
	/**
	 * Route index currently subscribed through the codec, or -1 when none is held, so the next
	 * selection or the hide knows what to release.
	 */
	private int selectedIndex = -1;

	public SignalSourceView(final DesktopScreen screen) {
		super(screen, 109);
		// Each change of the route index resubscribes through selectRoute.
		this.sourceIndex.addListener(this);
	}

	@Override
	public final void onShow() {
		this.layout.showMessage("Routing");
		this.layout.showWarning("Channels");

		// Fetched on every show from the mixer document's routing child; the cast requires that
		// child to be a RoutingModel.
		this.routingList =
				((RoutingModel) this.mixer.document.getChild("routing")).baseGroups;

		if (this.sourcePanel == null) {
			this.sourcePanel =
					new SignalSourcePanel(
							this.layout,
							this.routingList,
							this.mixer);
		}

		// Bound on every show, including the first, because bind attaches the panel's selector
		// listeners and dispose on hide removes them.
		this.sourcePanel.bind(
				this.routingList,
				this.sourceIndex,
				this.channelIndex);

		// Subscribes to the route already held in sourceIndex when the view appears.
		selectRoute(this.sourceIndex.getValue());

		this.layout.handleSelectionOf(this.sourcePanel);
	}

	@Override
	public final void onHide() {
		if (this.layout == null) return;

		final ChannelListener subscriptions =
				this.mixer.getTransport().createCodec();
		// Releases the subscription with the same 4096 key and index that selectRoute used, then
		// records that none is held.
		if (this.selectedIndex != -1) {
			subscriptions.onNoteOff(4096, this.selectedIndex);
			this.selectedIndex = -1;
		}

		if (this.sourcePanel != null) {
			this.sourcePanel.dispose();
			this.sourcePanel = null;
		}
	}

	/**
	 * Moves the codec subscription: the previously held index, if any, gets onNoteOff, and the new
	 * one gets onNoteOn together with the route's id. The integer must be a valid position in
	 * routingList, as get is called on it.
	 */
	private void selectRoute(final Integer integer) {
		final ChannelListener subscriptions =
				this.mixer.getTransport().createCodec();
		if (this.selectedIndex != -1) {
			subscriptions.onNoteOff(4096, this.selectedIndex);
		}
		this.selectedIndex = integer;

		// Clears the channel with origin null; RouteChangeListener ignores -1, so no assignment is
		// written by this reset.
		this.channelIndex.setValue(-1, null);

		final Track<Item> route =
				this.routingList.get(integer);
		subscriptions.onNoteOn(
				4096,
				integer,
				route.id);
	}

	/**
	 * The first argument is used as the new route index; the second is not read.
	 */
	@Override
	public final void dataChanged(
			final Object oldValue,
			final Object newValue) {
		selectRoute((Integer) oldValue);
	}

	/**
	 * Shows the channel list, the main/alt toggles, the follow and +1 toggles and the
	 * route/channel label. Its own sourceIndex picks which channel's assignment is edited, while
	 * routeSelector and channelSelector, given by bind, pick the route and the position inside it.
	 */
	public static final class SignalSourcePanel
		extends ActorPanel
		implements DataListener {

		private TrackList<Item> routes;
		private final SignalGroupView sourceLabel =
				new SignalGroupView(
						this.screenMgr,
						"Signal source",
						false);
		private final ChannelSourcePanel channelSource;
		/**
		 * Position in sourceChannels of the channel being edited; the channel list drives it
		 * through bindSelection.
		 */
		private final Model<Integer> sourceIndex = DataAdapter.of(0);
		/**
		 * False edits sources[0] of the channel's config and true edits sources[1]; both input
		 * toggles write this one model.
		 */
		private final Model<Boolean> useAltInput = DataAdapter.of(false);
		private final Divider inputSwitch =
				new Divider(this.screenMgr);
		private final ToggleButton mainInput =
				new ToggleButton(
						this.screenMgr,
						"Main input");
		private final ToggleButton altInput =
				new ToggleButton(
						this.screenMgr,
						"Alt. input");
		private final ToggleButton followInput =
				new ToggleButton(
						this.screenMgr,
						"Follow channel");
		/**
		 * When true, refreshSelection moves both selectors to the current assignment; starts on.
		 */
		private final Model<Boolean> followEnabled = DataAdapter.of(true);
		private final ToggleButton plusOne =
				new ToggleButton(this.screenMgr, "+1");
		/**
		 * When true, each applied assignment advances the edited channel by one; starts off.
		 */
		private final Model<Boolean> plusOneEnabled = DataAdapter.of(false);
		/**
		 * Both selectors are set by bind and stay null until then, which dispose checks.
		 */
		private Model<Integer> channelSelector;
		private Model<Integer> routeSelector;
		private final List<blob.track.Track> sourceChannels;
		private final RouteChangeListener routeHandler =
				new RouteChangeListener();
		private final SourceIndexListener indexHandler =
				new SourceIndexListener();

		// Positions of the current source's route and channel in the lists
		private int selectedRoute,
					selectedSource;

		public SignalSourcePanel(
				final ScreenManager ctx,
				final TrackList<Item> availableSources,
				final MixerBase<?> mixer) {
			super(ctx);

			// Takes the first inputType.length + auxType.length mixer channels; for example, 32
			// input and 8 aux types give channels 0 to 39. Arrays.asList and subList give a view
			// backed by the channels array, not a copy.
			this.sourceChannels =
					Arrays.asList(
							mixer
									.channels)
							.subList(
									0,
									mixer.model.inputType.length
											+ mixer.model.auxType.length);

			this.channelSource =
					new ChannelSourcePanel(
							ctx,
							this.sourceChannels,
							availableSources,
							this.useAltInput,
							mixer);
			// Both toggles bind the same useAltInput model; the main one is the inverted one.
			this.mainInput.sticky = true;
			this.mainInput.inverted = true;
			this.mainInput.bind(this.useAltInput);
			this.altInput.bind(this.useAltInput);
			this.channelSource.bindSelection(this.sourceIndex);

			// Switching main/alt changes which assignment currentAssignment returns, so the
			// selectors are refreshed.
			this.useAltInput.addListener(new ActiveSourceListener());
			// Picking another channel in the list re-reads that channel's assignment through
			// dataChanged.
			this.sourceIndex.addListener(this);

			this.followInput.bind(this.followEnabled);
			this.plusOne.bind(this.plusOneEnabled);

			addChild(this.followInput);
			addChild(this.plusOne);
			addChild(this.inputSwitch);
			addChild(this.sourceLabel);
			addChild(this.channelSource);
			addChild(this.mainInput);
			addChild(this.altInput);
		}

		/**
		 * Must run before any listener here fires, since refreshSelection and applySelection use
		 * routes and both selectors. Each call adds listeners to the given selectors, and dispose
		 * removes them only from the pair bound last.
		 */
		public final void bind(
				final TrackList sourceList,
				final Model<Integer> routeSelector,
				final Model<Integer> inputSelector) {
			this.channelSelector = inputSelector;
			this.routes = sourceList;
			this.routeSelector = routeSelector;
			this.sourceLabel.setSignals(
					sourceList,
					routeSelector,
					inputSelector);

			routeSelector.addListener(this.indexHandler);
			inputSelector.addListener(this.routeHandler);
		}

		@Override
		public final void dispose() {
			super.dispose();
			// Without a prior bind there are no selector listeners to remove.
			if (this.channelSelector == null) return;

			this.routeSelector.removeListener(this.indexHandler);
			this.channelSelector.removeListener(this.routeHandler);
		}

		/**
		 * Rebuilds the layout on each size change. The top row has the input toggles and divider
		 * on the left and the channel list in the center; below it are the follow and +1 toggles,
		 * then the label. The three rows are weighted 1, 0.35 and 1.
		 */
		@Override
		public final void onBoundsChanged() {
			final LinearLayout2 layout =
					new LinearLayout2(1);

			final DockLayout topRowLayout =
					new DockLayout(Metrics.spacing);

			final LinearLayout toggleLayout =
					new HorizontalLayout(
							2,
							Metrics.spacing);
			toggleLayout.addChild(this.mainInput);
			toggleLayout.addChild(this.altInput);

			topRowLayout.setLeft(new PairLayout(
					new PaddedNode(toggleLayout.build()).build(),
					this.inputSwitch).build());

			topRowLayout.center = this.channelSource;

			layout.addWeightedChild(
					topRowLayout.build(),
					1f);

			final LinearLayout secondaryLayout =
					new ColumnLayout(
							0,
							Metrics.spacing);

			secondaryLayout.addChild(this.followInput);
			secondaryLayout.addChild(this.plusOne);

			layout.addWeightedChild(
					secondaryLayout.build(),
					0.35f);
			layout.addWeightedChild(this.sourceLabel, 1f);
			layout.layout(
					this.originX,
					this.originY,
					this.boundsWidth,
					this.boundsHeight);
		}

		/**
		 * The assignment's secondary index holds a route id and its primary index a channel index,
		 * as applySelection writes them. The route is found by id, its position in routes by
		 * identity, and the channel's position by matching index. Needs bind to have run.
		 */
		public final void refreshSelection() {
			final Routable s =
					currentAssignment();

			final Model inSelector =
					s.getSecondaryIndex();
			final Model outSelector =
					s.getPrimaryIndex();
			final Track<Item> route =
					this.routes
							.findById((Integer) inSelector.getValue());

			// Find the current source's route and channel; with "Follow
			// channel" enabled the selectors are moved to them.
			final boolean shouldFollow =
					this.followEnabled.getValue();

			for (int i = 0; i < this.routes.size(); i++) {
				if (this.routes.get(i) == route) {
					this.selectedRoute = i;
					if (shouldFollow
							&& this.routeSelector.getValue() != i) {
						// Setting the route also notifies the outer component, which resubscribes
						// to that route and resets the channel index to -1.
						this.routeSelector.setValue(i, this);
					}

					for (int j = 0; j < route.children.size(); j++) {
						final Item channel =
								route.children.get(j);
						if (channel.index == (Integer) outSelector.getValue()) {
							this.selectedSource = j;
							if (shouldFollow) {
								// Origin this makes RouteChangeListener skip the write, so reading
								// an assignment never writes it back.
								this.channelSelector.setValue(j, this);
							}
							break;
						}
					}
					break;
				}
			}

			// Example: route found at position 2, channel at position 5. With follow on, the
			// selectors became 2 and 5 above. With follow off, the channel selector shows 5 while
			// the route selector is at 2, and -1 at any other route.
			if (shouldFollow) return;

			if (this.selectedRoute == this.routeSelector.getValue()) {
				// If the selected route is current, then propagate the
				// selected source. Otherwise set it to -1 so nothing is
				// selected.
				this.channelSelector.setValue(this.selectedSource, this);
			}
			else {
				this.channelSelector.setValue(-1, this);
			}
		}

		/**
		 * Assigns the selected route and channel to the current source and,
		 * with "+1" enabled, moves on to the next source.
		 */
		private void applySelection() {
			final Routable s =
					currentAssignment();

			final Model sourceRoute =
					s.getSecondaryIndex();
			final Model sourceInput =
					s.getPrimaryIndex();

			// Needs a channel position other than -1; the only caller, RouteChangeListener, calls
			// this only then.
			final Track<Item> route =
					this.routes
							.get(this.routeSelector.getValue());
			final Item sourceChannel =
					route.children.get(
							this.channelSelector.getValue());
			sourceRoute.setValue(route.id, this);
			sourceInput.setValue(sourceChannel.index, this);

			// Advancing stops at the last channel: with 40 channels, 38 goes to 39 but 39 stays.
			// The move fires dataChanged, which loads the next channel's assignment.
			if (this.plusOneEnabled.getValue()) {
				final int sourceIndex =
						this.sourceIndex.getValue();
				if (sourceIndex + 1 < this.sourceChannels.size()) {
					this.sourceIndex.setValue(
							sourceIndex + 1,
							this);
				}
			}
		}

		/**
		 * Gets the edited channel's config sources and returns the first group of entry 0, or of
		 * entry 1 when useAltInput is set; with alt on, the array needs at least two entries.
		 */
		private Routable currentAssignment() {
			final SignalGroupSink[] sendChannels =
					this.sourceChannels.get(
							this.sourceIndex.getValue()).config.sources;

			final SignalGroupSink sendChannel;

			// Main or alternative input, depending on the flag
			if (this.useAltInput.getValue()) {
				sendChannel = sendChannels[1];
			}
			else {
				sendChannel = sendChannels[0];
			}

			return sendChannel.getFirstGroup();
		}

		/**
		 * A change of the edited channel re-reads that channel's assignment into the selectors.
		 */
		@Override
		public final void dataChanged(
				final Object oldValue,
				final Object newValue) {
			final Integer selectedIndex =
					(Integer) oldValue;
			refreshSelection();
		}

		/**
		 * Listens for changes to the channel selection
		 */
		final class RouteChangeListener
			implements DataListener {

			@Override
			public final void dataChanged(
					final Object oldValue,
					final Object newValue) {
				// The first argument is taken as the new channel position and the second as the
				// origin. Writes from this panel and the -1 reset are skipped; any other position,
				// for example 3, writes the chosen route's id and its fourth child's index into
				// the assignment.
				final Integer selectedIndex =
						(Integer) oldValue;
				if (newValue != SignalSourcePanel.this
					&& selectedIndex != -1) {
					applySelection();
				}
			}

		}

		/**
		 * Listens for changes to the route selection
		 */
		final class SourceIndexListener
			implements DataListener {

			@Override
			public final void dataChanged(
					final Object oldValue,
					final Object newValue) {
				final Integer selectedIndex =
						(Integer) oldValue;
				// Integer against int compares the numbers by unboxing; origin panel keeps
				// RouteChangeListener from applying the restored channel again.
				if (selectedIndex == SignalSourcePanel.this.selectedRoute) {
					// Back on the source's route, select its channel again.
					SignalSourcePanel.this.channelSelector.setValue(
							SignalSourcePanel.this.selectedSource,
							SignalSourcePanel.this);
				}
			}

		}

		/**
		 * refreshSelection reads the flag itself through currentAssignment, so the event values
		 * are only cast.
		 */
		final class ActiveSourceListener
			implements DataListener {

			@Override
			public final void dataChanged(
					final Object oldValue,
					final Object newValue) {
				final Boolean usingAltSource =
						(Boolean) oldValue;

				final Integer selectedIndex =
						SignalSourcePanel.this.sourceIndex
								.getValue();
				SignalSourcePanel.this.refreshSelection();
			}

		}

	}

	/**
	 * Selector that chooses Main Input or Alt Input based on the flag
	 * provided by the SignalSourcePanel.
	 */
	static final class SourceSelector
		extends RouteSelector {

		/**
		 * The send track's config, cast to StripSettings; entries 0 and 1 of its sources hold the
		 * main and alt assignments.
		 */
		private final StripSettings sourceStrip;
		private final Model<Boolean> showAltInput;
		private final ChangeHandler listener =
				new ChangeHandler();

		/**
		 * The inherited channel and route models point at the current assignment from construction
		 * on, before any attach.
		 */
		public SourceSelector(
				final TrackList channelSource,
				final blob.track.Track sendIn,
				final Model<Boolean> sourceInput) {
			super(channelSource);
			this.sourceStrip =
					(StripSettings) sendIn.config;
			this.showAltInput = sourceInput;
			updateAssignment();
		}

		/**
		 * Update local inputs/outputs dynamically when input swap happens
		 */
		private void updateAssignment() {
			// Index 1 when the flag is true, else 0, the same choice as the panel's
			// currentAssignment.
			final int srcChannelIndex =
					this.showAltInput.getValue() ?
							1
							: 0;
			final Routable src =
					this.sourceStrip.sources[srcChannelIndex].getFirstGroup();

			// channelValue takes the primary index and routeValue the secondary one, the same
			// split the panel reads and writes.
			channelValue = src.getPrimaryIndex();
			routeValue = src.getSecondaryIndex();
		}

		/**
		 * Uses the inherited detach and attach, so only the route models are swapped and the flag
		 * listener added by attach stays registered.
		 */
		final void reattach() {
			// Skips detaching when no model has been assigned yet.
			if (channelValue != null) {
				super.detach();
			}
			updateAssignment();
			super.attach();
		}

		@Override
		public final void attach() {
			super.attach();
			// The flag listener is tied to attachment, so the selector follows main/alt only while
			// attached.
			this.showAltInput.addListener(this.listener);
		}

		@Override
		public final void detach() {
			super.detach();
			this.showAltInput.removeListener(this.listener);
		}

		/**
		 * Listens for changes to the boolean that selects between
		 * MainInput and AltInput
		 */
		final class ChangeHandler
			implements DataListener {

			@Override
			public final void dataChanged(
					final Object oldData,
					final Object newData) {
				final Boolean showingAltInput =
						(Boolean) oldData;
				// Rebinding comes before the notification, so listeners notified afterwards see
				// the other entry.
				reattach();

				SourceSelector.this.notifyChanged(newData);
			}

		}

	}

	/**
	 * Channel list with a divider that supplies each row's text as the channel name plus a
	 * SourceSelector for that channel.
	 */
	static final class ChannelSourcePanel
		extends ActorPanel
		implements SendValueProvider {

		private final GroupListPanel channelFader;
		private final TrackList<Item> sourceList;
		private final Model<Boolean> altEnabled;
		private final Divider outputGain =
				new Divider(this.screenMgr);

		public ChannelSourcePanel(
				final ScreenManager ctx,
				final List<blob.track.Track> channels,
				final TrackList<Item> sourceList,
				final Model<Boolean> altEnabled,
				final MixerBase<?> mixer) {
			super(ctx);

			this.sourceList = sourceList;
			this.altEnabled = altEnabled;

			this.channelFader =
					new GroupListPanel(
							ctx,
							mixer,
							channels,
							this,
							false);

			addChild(this.outputGain);
			addChild(this.channelFader);
		}

		/**
		 * The list's selected row drives the panel's sourceIndex.
		 */
		final void bindSelection(final Model<Integer> sourceIndex) {
			this.channelFader.bindIndexes(sourceIndex);
		}

		@Override
		public final void onBoundsChanged() {
			final BaseLayout right = new PaddedNode(this.channelFader).build();
			final Divider left = this.outputGain;

			final PairLayout split =
					new PairLayout(right, left);
			split.build().layout(
					this.originX,
					this.originY,
					this.boundsWidth,
					this.boundsHeight);
		}

		/**
		 * Builds a new SourceSelector on each call, all sharing altEnabled, so flipping main/alt
		 * moves every attached row to the other entry. The format puts the name on the first line
		 * and the selector on the second.
		 */
		@Override
		public final DataAdapter provide(
				final blob.track.Track send,
				final int index) {
			return
					new FormattedStringBinding("%s\n%s",
							send.getName(),
							new SourceSelector(this.sourceList,
									send,
									this.altEnabled)
					);
		}

	}

}
