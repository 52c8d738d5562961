/*
 * Provides a scribble-strip editor that lists every enabled track, grouped by mixer channel block,
 * in a vertical scroller with a tab column for jumping between groups. Each row has a text dialog
 * bound to the track's nameValue, a color picker on its color model, an icon editor on its icon
 * model, and a link toggle. Three BindingSelector instances each hold one entry per row, and each
 * entry is enabled by that row's link flag. On show, the row whose track number equals the slot
 * index gets a timed highlight and is scrolled into view. With "Auto +1" on, submitting a name
 * opens the editor of the next track number.
 */
package blob.screens;

import blob.widget3.ActorPanel;
import blob.model3.Model;
import blob.anim.Button;
import blob.anim.Empty;
import blob.anim.Timed;
import blob.anim.Toggle;
import blob.mixer14.Channel;
import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.screen.DesktopScreen;
import blob.controls.TextInputDialog;
import blob.channels2.BoundTextField;
import blob.channels2.GroupedListPanel;
import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.textinput.ReturnKeyListener;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.PaddedNode;
import blob.abs.ColumnLayout;
import blob.menu5.MenuContainer;
import blob.menu5.MenuContainer.ToggleListener;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.mixer31.MixerColorSet;
import blob.mixer31.AbstractMixer;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.atlas.PathPrefix;
import blob.popup.AbstractPopup;
import blob.popup.ColorPickerPanel;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.chain.BindingSelector;
import blob.chain.ValueChain;
import blob.chain.ValueChain.StringChain;
import blob.mixer13.ChannelSettings;
import blob.setup3.DelayPage.JumpView;
import blob.widgets.TextLabel;
import blob.buttons.IndexedChannel;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ScribbleStripScreen extends SlotPanel {
	private ScribbleStripPanel panel;

	public ScribbleStripScreen(DesktopScreen ui, int index) {
		super(ui, 24);
		this.slotIndex = index;
	}

	@Override public final int getKind() { return -1; }

	/**
	 * Order: the panel is built once, the matching row is highlighted, the panel is handed to the
	 * layout, and then it is scrolled to the matching row.
	 */
	@Override public final void onShow() {
		refreshSelection();
		layout.showMessage("Scribble Strip");
		layout.showWarning((String) null);

		if (panel == null) panel = new ScribbleStripPanel(layout, mixer);
		panel.setGroupIndex(slotIndex);
		layout.handleSelectionOf(panel);
		panel.selectMatch(slotIndex);
	}

	@Override public final void addMenuItems(MenuItem menu) {
		// Reads panel.autoPlus, so this must run while the panel exists, that is between onShow
		// and onHide. The item's enabled state follows the same model that action 100 flips.
		menu.addItem(100, "Auto +1", PathPrefix.PREFIX, 0).enabledBinding = panel.autoPlus;
		MenuItems.addMuteGroups(menu);
	}

	@Override public final boolean handleAction(int menuId, Actor element) {
		switch (menuId) {
			case 100:
				// Flips the shared autoPlus model, which returnPressed checks on each submit.
				panel.autoPlus.setValue(!panel.autoPlus.getValue(), this);
				return true;
		}
		return super.handleAction(menuId, element);
	}

	@Override public final void onHide() {
		super.onHide();
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
	}

	static final class ScribbleStripPanel extends ActorPanel implements ReturnKeyListener {
		public final Model<Boolean> autoPlus = DataAdapter.of(true);
		/**
		 * Runs refreshTracks before the pane's own bounds handling, so the groups are placed at
		 * the scroller's new width first.
		 */
		private final ScrollPane scroller = new ScrollPaneY(screenMgr) {
			@Override
			public final void onBoundsChanged() {
				refreshTracks();
				super.onBoundsChanged();
			}
		};
		private final List<TrackGroup> trackItems = new ArrayList<>();
		private final JumpView tabs;
		private final BindingSelector<Integer> groupSelectors;
		private final BindingSelector<String> nameBinder;
		private final BindingSelector<String> labelBinder;

		/**
		 * Groups with no enabled track are skipped, so tab i maps to trackItems.get(i). The "All"
		 * tab is appended last, with index trackItems.size().
		 */
		public ScribbleStripPanel(ScreenManager context, MixerBase<?> mixer) {
			super(context);

			// menu container wrapping the scroller
			MenuContainer menuContainer = new MenuContainer(context, scroller);
			addChild(menuContainer);

			// Iterate categories to add entries to tabs
			List<Channel> groups = mixer.model.allChannels();
			List<String> groupNames = new ArrayList<>();
			List<BindingSelector.ChainSource<Integer>> indexItems = new ArrayList<>();
			List<BindingSelector.ChainSource<String>> nameItems = new ArrayList<>();
			List<BindingSelector.ChainSource<String>> labelItems = new ArrayList<>();
			for (Channel group : groups) {
				TrackGroup trackGroup = new TrackGroup(context, group, this, menuContainer, mixer);
				// Because of this skip, every group kept in trackItems has at least one track, so
				// the "All" handler can read get(0).
				if (trackGroup.tracks.isEmpty()) continue;

				for (LinkedTrackLabel trackLabel : trackGroup.tracks) {
					// BindingItem chains are enabled by the link flag of the track panel
					indexItems.add(new BindingItem<>(trackLabel, trackLabel.trackIndex));
					nameItems.add(new BindingItem<>(trackLabel, trackLabel.trackName));
					labelItems.add(new BindingItem<>(trackLabel, trackLabel.trackColor));
				}

				groupNames.add(group.name);
				trackItems.add(trackGroup);
				// The header and the rows are added straight to the scroller; the group itself
				// only drives their layout through refreshTracks.
				trackGroup.addTo(scroller);
			}
			addChild(scroller);

			groupNames.add("All");
			tabs = new JumpView(
					context,
					groupNames,
					this::selectTrack,
					tab -> {
						selectTrack(tab);
						if (tab < trackItems.size()) {
							trackItems.get(tab).toggleAll();
						} else {
							// "All" tab
							if (trackItems.isEmpty()) return;
							// The target value is the inverse of the first row of the first group.
							// For example, if that row is linked, every row in every group becomes
							// unlinked.
							boolean mutePending = !trackItems.get(0).tracks.get(0).linked.getValue();
							for (TrackGroup trackGroup : trackItems)
								trackGroup.setAll(mutePending);
						}
					}
			);
			tabs.jumpButton.setText("Jump / select");
			addChild(tabs);

			// setup selection binders
			this.groupSelectors = new BindingSelector<>(indexItems);
			this.nameBinder = new BindingSelector<String>(nameItems) {
				@Override public final ValueChain<String> createChain(Model<String> persistedValue, Collection<Model<String>> compare) {
					return new ValueChain<>(persistedValue, compare);
				}
			};
			this.labelBinder = new BindingSelector<String>(labelItems) {
				@Override public final ValueChain<String> createChain(Model<String> persistedValue, Collection<Model<String>> compare) {
					return new StringChain(persistedValue, compare);
				}
			};
		}

		/**
		 * The "All" tab index equals trackItems.size(), so it scrolls nowhere.
		 */
		private void selectTrack(int tabIndex) {
			if(tabIndex < trackItems.size())
				this.scroller.scrollToActor(trackItems.get(tabIndex).groupHeader);
		}

		/**
		 * Each group highlights its own row whose track number equals index, if it has one.
		 */
		public final void setGroupIndex(int index) {
			for (TrackGroup trackGroup : trackItems) {
				trackGroup.activateTrack(index);
			}
		}

		/**
		 * Scrolls to the first row, across all groups in order, whose track number equals index,
		 * and stops there. Nothing happens if there is no match.
		 */
		public final void selectMatch(int index) {
			for (TrackGroup group : trackItems) {
				for (int i = 0, n = group.tracks.size(); i < n; i++) {
					LinkedTrackLabel label = group.trackAt(index);
					if (label != null) {
						this.scroller.scrollToActor(label);
						return;
					}
				}
			}
		}

		@Override public final void dispose() {
			super.dispose();

			// The selectors are refreshed after the panel's own disposal.
			this.groupSelectors.refresh();
			this.nameBinder.refresh();
			this.labelBinder.refresh();
		}

		/*
		 * Shows the tab column beside the scroller only when the panel is wide enough
		 */
		@Override public final void onBoundsChanged() {
			final DockLayout tabContainer = new DockLayout(Metrics.gap);
			ColumnLayout tabMenu = new ColumnLayout(0, Metrics.gap);
			tabMenu.addChild(tabs);

			// The tab column is docked only above 560 scaled pixels; for example, with a scale of
			// 2 the width must exceed 1120. Otherwise the tabs are hidden and the scroller fills
			// the whole area.
			if (this.boundsWidth > 560 * Metrics.scale) {
				tabContainer.setLeft(tabMenu.build());
				for (LayoutItem item : tabMenu.getChildren()) {
					item.setVisible(true);
				}
			} else {
				for (LayoutItem item : tabMenu.getChildren()) {
					item.setVisible(false);
				}
			}

			tabContainer.center = this.scroller;
			tabContainer.build().layout(originX, originY, boundsWidth, boundsHeight);
		}

		/**
		 * Stacks every group in one column at the scroller's width, with a gap of twice
		 * Metrics.gap between groups.
		 */
		final void refreshTracks() {
			ColumnLayout contents = new ColumnLayout(0, Metrics.gap * 2);
			contents.crossSizeMode = 1;
			for (TrackGroup g : trackItems) {
				g.resetScene();
				contents.addChild(g);
			}
			contents.build().layout(scroller.originX, scroller.originY, this.scroller.boundsWidth, 2.1474836E9F);
		}

		/**
		 * Example: submitting track 4 gives next = 5. The first group whose block contains 5 opens
		 * the editor of its first row numbered 5 or higher. If autoPlus is off or no row
		 * qualifies, nothing opens.
		 */
		@Override public void returnPressed(int mappedIndex) {
			if (autoPlus.getValue()) {
				// implied next
				final int next = mappedIndex + 1;
				// find the first track >= next
				for (TrackGroup group : trackItems) {
					if (!group.groupInfo.containsIndex(next)) continue;

					for (LinkedTrackLabel track : group.tracks) {
						if (track.labelText.trackNumber < next) continue;
						// automatically open editor for next track
						track.labelText.onClick(0);
						return;
					}
				}
			}
		}
	}

	/**
	 * One row: a name label, a level meter, an optional color control, an optional icon button,
	 * the text dialog, and a footer button used for highlighting.
	 */
	public static class TrackLabel extends ActorPanel implements ClickListener, ItemClickListener {
		/** track name text editor */
		public final TextInputDialog labelText = new TextInputDialog(screenMgr, "");
		// track refs
		protected Model<Integer> trackIndex;
		protected Model<String> trackName;
		protected Model<String> trackColor;

		// child components
		final PeakMeter levelMeter;
		final Label nameText = new Label(screenMgr, "");
		final IndexedChannel recordArm = new IndexedChannel(screenMgr, 0);
		final BoundTextField iconSlot = new BoundTextField(screenMgr);
		final TextLabel iconButton = new TextLabel(screenMgr, iconSlot, "Icon") {
			// listener for enabled events
			@Override public final void updateEnabled(boolean enabled) {
				label.setVisible(!enabled);
				super.updateEnabled(enabled);
			}
		};
		final Button footerButton = new Button(screenMgr);
		private Track trackSource;
		private AbstractMixer mixerModel;
		/**
		 * Empty until beginHold; draw passes the renderer to it on every frame.
		 */
		private Timed highlightState = Empty.INSTANCE;

		public TrackLabel(ScreenManager gui, ReturnKeyListener viewManager, MixerBase<?> mixerInfo) {
			super(gui);

			this.levelMeter = new PeakMeter(gui, mixerInfo);
			levelMeter.setPreferredWidth(Metrics.knobSize * 0.5f);

			recordArm.clickListener = this;
			// The icon button reports click index 1, which onClick routes to the NameEditor; the
			// return key in labelText goes to viewManager.
			iconButton.clickIndex = 1;
			iconButton.onClickListener = this;
			labelText.submitListener = viewManager;
			addChild(footerButton);
			addChild(nameText);
			addChild(recordArm);
			addChild(labelText);
			addChild(iconButton);
			addChild(levelMeter);
		}

		/**
		 * @param track      the source track
		 * @param mixerModel mixer providing the model
		 */
		public void bind(Track track, MixerBase<?> mixerModel) {
			this.trackSource = track;

			ChannelSettings config = track.config;
			this.trackIndex = config.color;
			this.trackName = config.icon;
			this.trackColor = config.nameValue;
			this.mixerModel = mixerModel.model;

			final String label = config.nameValue.getText();

			// The track number used by trackAt, selectMatch and returnPressed is the route index.
			this.labelText.trackNumber = track.route.index;
			this.labelText.title = label;
			this.nameText.setText(label);

			this.iconSlot.bind(this.trackName);
			if (this.trackIndex != null)
				this.recordArm.bindIndex(trackIndex);
			else this.recordArm.setActive(false);

			// color value binder
			this.labelText.bindTo(this.trackColor);
			this.levelMeter.setSource(track.getPreSends());
		}

		/**
		 * Used for rows without a Track. The icon model is cleared, so the icon button is left out
		 * of the layout, and the meter is hidden. The dialog edits the given adapter.
		 */
		public final void setLabel(String label, BindableAdapter<String> adapter, Model<Integer> colorIndex, MixerBase<?> mixerInfo) {
			this.mixerModel = mixerInfo.model;

			this.trackIndex = colorIndex;
			this.trackName = null;
			this.labelText.title = label;
			this.nameText.setText(label);

			this.iconSlot.bind((Model) null);
			if (this.trackIndex != null)
				this.recordArm.bindIndex(trackIndex);
			else recordArm.setActive(false);

			// color value binder
			this.labelText.bindTo(adapter);
			this.levelMeter.setVisible(false);
		}

		/**
		 * The header (name, meter, optional color control and icon button) docks left and the
		 * dialog fills the center. Subclasses can add content through layoutContent. The size is
		 * fixed at 4 item widths by 0.7 item height, and the footer button goes underneath.
		 */
		@Override public final LayoutItem createScene() {
			DockLayout dock = new DockLayout(Metrics.gap);
			HorizontalLayout header = new HorizontalLayout(0, Metrics.gap);
			header.crossSizeMode = 1;
			header.addChild(nameText);
			header.addChild(levelMeter);
			if (recordArm.isActive()) header.addChild(recordArm);
			if (iconSlot.isBound()) header.addChild(iconButton);
			dock.setLeft(header.build());
			dock.center = labelText;
			// subclasses may add extra content
			layoutContent(dock);
			dock.build();
			dock.setPreferredSize(Metrics.itemWidth * 4.0F, Metrics.itemHeight * 0.7F);
			HeaderFooterLayout layout = new HeaderFooterLayout(null, footerButton, dock);
			layout.crossSizeMode = 1;
			return layout.build();
		}

		@Override public void onClick(int buttonId) {
			if (buttonId == 0) {
				if (trackIndex == null) return;
				AbstractPopup display = new ColorPickerPanel(screenMgr, trackIndex);
				display.setTitle(displayName());
				display.show();
			} else {
				// Uses mixerModel, which bind or setLabel has set, and edits the trackName model.
				NameEditor editor = new NameEditor(screenMgr, mixerModel.getColorSet());
				editor.setTitle(displayName());
				editor.setName(trackName);
				editor.show();
			}
		}

		/**
		 * Uses the Track's toString when the row is bound to a track, and the shown label
		 * otherwise.
		 */
		private String displayName() {
			if (this.trackSource == null) return nameText.getText();
			return trackSource.toString();
		}

		public final void beginHold() {
			this.footerButton.onActivate(true);
			// Activates the footer at once, then replaces the current state with a Toggle that
			// calls footerButton::onActivate with the two given long values.
			this.highlightState = new Toggle(footerButton::onActivate, 100L, 3800L);
		}

		/**
		 * Forwards only buttonId; the item does not affect the result.
		 */
		@Override public void onClick(int buttonId, Object item) {
			Track track = (Track) item;
			onClick(buttonId);
		}

		/**
		 * Does nothing by default; LinkedTrackLabel docks its link toggle on the right.
		 */
		protected void layoutContent(DockLayout splitTarget) {}

		@Override public final void draw(BatchRenderer renderer, float parentAlpha) {
			super.draw(renderer, parentAlpha);
			highlightState.draw(renderer, pixelRegion);
		}
	}

	/**
	 * Adds a link toggle. onActiveChanged records a pending value, onActivate applies it to
	 * linked, onReset drops it, and a long click copies linked into the shared menu container's
	 * active state.
	 */
	static final class LinkedTrackLabel extends TrackLabel implements LongClickListener, ToggleListener {
		final TextLabel linkLabel = new TextLabel(screenMgr, "link", "");
		final Model<Boolean> linked = DataAdapter.of(false);
		private boolean linkPending, linkValue;
		private final MenuContainer linkGroup;

		LinkedTrackLabel(ScreenManager gui, ScribbleStripPanel viewManager, MixerBase<?> mixerInfo, MenuContainer sliderPanel) {
			super(gui, viewManager, mixerInfo);

			this.linkGroup = sliderPanel;
			// Every row registers on the same menu container that wraps the scroller.
			sliderPanel.addListener(this);
			this.linkLabel.setMode(5);
			this.linkLabel.bindValue(linked);
			// The text is hidden, so only the toggle shows.
			this.linkLabel.label.setVisible(false);
			this.linkLabel.setChangeListener(this);
			addChild(this.linkLabel);
		}

		@Override public final void bind(Track track, MixerBase<?> mixerInfo) {
			super.bind(track, mixerInfo);
		}

		@Override protected final void layoutContent(DockLayout splitTarget) {
			linkLabel.setPreferredSize(Metrics.itemWidth * 0.5f, Metrics.itemHeight * 0.5f);
			splitTarget.setRight(this.linkLabel);
		}

		@Override public final void onActiveChanged(boolean active) {
			this.linkPending = true;
			this.linkValue = active;
		}

		@Override public final void onReset() {
			this.linkPending = false;
		}

		@Override public final void onActivate(boolean value) {
			super.onActivate(value);
			// linked changes only if a value was recorded since the last onReset.
			if (this.linkPending) this.linked.setValue(this.linkValue, this);
		}

		@Override public final void onLongClick(int buttonId) {
			linkGroup.setActive(linked.getValue());
		}
	}

	static final class TrackGroup extends ActorPanel {
		final Label groupHeader;
		final Channel groupInfo;
		final List<LinkedTrackLabel> tracks = new ArrayList<>();

		/**
		 * Creates a new tab with panels for each enabled track in the category
		 *
		 * @param gui            gui context
		 * @param trackGroup     group to display
		 * @param viewManager    this group's parent control
		 * @param linkControl    menu container handling the link toggles
		 * @param mixerInfo      mixer providing the tracks
		 */
		public TrackGroup(ScreenManager gui, Channel trackGroup, ScribbleStripPanel viewManager, MenuContainer linkControl, MixerBase mixerInfo) {
			super(gui);

			this.groupInfo = trackGroup;
			groupHeader = new Label(gui, trackGroup.name, 1);
			// Disabled tracks are skipped, so tracks can be shorter than the block, but its order
			// follows the block order.
			List<Track> labels = mixerInfo.channelsInBlock(trackGroup);

			// Assumes tracksOf returns at least trackGroup.size tracks. Only enabled tracks get
			// a label built.
			for (int i = 0; i < trackGroup.length; i++) {
				Track track = labels.get(i);
				if (track.isEnabled()) {
					TrackLabel trackStrip = new LinkedTrackLabel(gui, viewManager, mixerInfo, linkControl);
					trackStrip.bind(track, mixerInfo);
					tracks.add((LinkedTrackLabel) trackStrip);
				}
			}
		}


		public final void addTo(ScrollPane scrollPane) {
			scrollPane.addChild(groupHeader);
			for (TrackLabel track : tracks)
				scrollPane.addChild(track);
		}

		/**
		 * A column with the header over the padded column of rows, both stretched across the
		 * width.
		 */
		@Override public final LayoutItem createScene() {
			ColumnLayout grid = new ColumnLayout(0, Metrics.gap * 2);
			grid.crossSizeMode = 1;
			for (LinkedTrackLabel strip : tracks)
				grid.addChild(strip);

			ColumnLayout menu = new ColumnLayout(0, Metrics.gap);
			menu.crossSizeMode = 1;
			menu.addChild(groupHeader);
			menu.addChild(new PaddedNode(grid.build()).build());
			return menu.build();
		}

		public final void activateTrack(int mappedIndex) {
			TrackLabel trackLabel = trackAt(mappedIndex);
			if (trackLabel == null) return;
			trackLabel.beginHold();
		}

		/**
		 * Linear scan that returns the first row with this track number, or null.
		 */
		public final LinkedTrackLabel trackAt(int mappedIndex) {
			for (LinkedTrackLabel sliderPanel : tracks)
				if (sliderPanel.labelText.trackNumber == mappedIndex) return sliderPanel;
			return null;
		}

		/**
		 * Flips each row on its own, so a mix of states stays mixed but inverted; setAll gives
		 * every row the same value.
		 */
		public final void toggleAll() {
			for (LinkedTrackLabel track : tracks) {
				track.linked.setValue(!track.linked.getValue(), this);
			}
		}

		public final void setAll(boolean mutePending) {
			for (LinkedTrackLabel track : tracks)
				track.linked.setValue(mutePending, this);
		}
	}

	/**
	 * A popup that hosts a GroupedListPanel built from the mixer's color set and bound to one
	 * string model; clicks from the panel request focus.
	 */
	public static final class NameEditor extends AbstractPopup implements ClickListener {
		private final GroupedListPanel nameField;

		public NameEditor(ScreenManager ui, MixerColorSet colorSet) {
			super(ui);
			this.nameField = new GroupedListPanel(ui, colorSet, this);
			addChild(this.nameField);
		}

		public final void setName(Model<String> bindableValue) {
			this.nameField.bindValue(bindableValue);
		}

		@Override public final void layoutContent(float x, float y, float width, float height) {
			nameField.layout(x, y, width, height);
		}

		@Override public final void onClick(int buttonId) { requestFocus(); }
	}

	/**
	 * Pairs a track value with the track's link flag
	 */
	static final class BindingItem<T> implements BindingSelector.ChainSource<T> {
		private final LinkedTrackLabel owner;
		private final Model<T> value;

		private BindingItem(LinkedTrackLabel owner, Model<T> bindable) {
			this.owner = owner;
			this.value = bindable;
		}

		@Override public final Model<T> source() { return value; }

		/**
		 * This makes each selector entry follow its row's link toggle.
		 */
		@Override public final Model<Boolean> enabledFlag() {
			return owner.linked;
		}
	}
}
