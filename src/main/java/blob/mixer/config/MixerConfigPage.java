/*
 * Builds the mixer-config page, a grid where the user divides the counts that the channel layout
 * reports (busCount, slotCount, fxCount) among five group rows plus a Main route choice, then
 * sends the result to the mixer. Opening the page fetches a ConsoleSettings from the mixer, and
 * MixGridPanel.load turns its fields into choice models that the group rows bind to. Every change
 * to one of those choices recounts usage into two totals, and the remaining label shows the
 * layout's counts minus that usage. Apply rejects a negative remainder, copies the choices into
 * the settings and, after a Yes in a confirmation dialog, sends them.
 */
package blob.mixer.config;

import blob.base2.BinaryOperation;
import blob.base2.FormattedStringBinding;
import blob.adapter2.DataAdapter;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.layout3.ChannelLayout;
import blob.layout3.ChannelLayout.SizedPort;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer17.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.devson.DevsonException;
import blob.popup.MessageDialog;
import blob.factory6.BaseComponent;
import blob.atlas.ControlPanel;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.log3.Log;
import blob.tabpanel.LayoutPanel;
import blob.element.LayoutItem;
import blob.screen.DesktopScreen;
import blob.mixer18.ConsoleSettings;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.tabs.Spacer;
import blob.util.Action.Action1;
import blob.util.Action.Action2;
import blob.util.Action.Action3;
import blob.anim.Button;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static blob.ui.Metrics.GAP;
import static blob.ui.Metrics.ITEM_SIZE;
import static blob.ui.Metrics.ITEM_WIDTH;

/**
 * Screen component for id 1001: load builds a new MixerConfigPanel for the current mixer and
 * activates it, and unload disposes it.
 */
public final class MixerConfigPage extends BaseComponent {
	private MixerConfigPanel configPanel;

	public MixerConfigPage(DesktopScreen screen) {
		super(screen, 1001);
	}

	@Override
	public final void load() {
		layout.showMessage("Mixer Setup");
		layout.showWarning("Mixer Config");
		configPanel = new MixerConfigPanel(layout);
		// The panel reads the mixer's settings and channel layout here, so the grid is filled
		// before the panel is activated.
		configPanel.onSelected((MixerBase) mixer);
		layout.activate(configPanel);
	}

	@Override
	public final void unload() {
		// The null check covers unload running when load never did.
		if (configPanel != null) configPanel.dispose();
	}

	/**
	 * Editor for the mix counts: it owns the five MixGroup specs, one ChannelGroupPanel row per
	 * spec and the two usage totals, and it listens to every choice model it creates, so any user
	 * change recounts through updateSelection.
	 */
	static final class MixGridPanel extends ActorPanel implements DataListener {
		private final Label remainingLabel = new Label(screenMgr, "", 1);
		private final Label monoSelector = new Label(screenMgr, "Mono");
		private final Label stereoSelector = new Label(screenMgr, "Stereo");
		private final Label mainSelector = new Label(screenMgr, "Main");
		private final SignalBase mainButton = new SignalBase(screenMgr, "Main");
		private final ToggleButton combinedLr = new ToggleButton(screenMgr, "Combined LR");
		/**
		 * Both lists keep the same order, index for index, because groupPanels is filled from
		 * groupSpecs in the constructor.
		 */
		private final List<ChannelGroupPanel> groupPanels = new ArrayList<>();
		private final List<MixGroup> groupSpecs = new ArrayList<>();

		/**
		 * These are usage totals despite their names: updateSelection resets them and adds up what
		 * the current choices consume, and mixesLeft and fxLeft subtract them from the layout's
		 * counts.
		 */
		private final Model<Integer> mixesRemaining = DataAdapter.of(0);
		private final Model<Integer> fxRemaining = DataAdapter.of(0);

		/**
		 * Assigned only in load; isValid, onSelected and updateSelection dereference these fields,
		 * so load must run before any of them.
		 */
		private Model<Integer> mixSelection;
		private DataAdapter<Boolean> stereoFlag;

		private Model<Integer> mixesLeft;
		private Model<Integer> fxLeft;
		/**
		 * Route table from the layout: its choiceValue entries form the Main choices, and the size
		 * of the selected entry is the Main route's usage.
		 */
		private SizedPort[] routes;

		public MixGridPanel(ScreenManager screen) {
			super(screen);

			remainingLabel.setFontSize(ControlPanel.SIZE_SMALL);

			// Each spec pairs two bus selectors with three lambdas: load builds the choice models
			// from one pair of settings fields, save writes the chosen values back to the same
			// pair, and refresh adds the group's usage to the totals.
			groupSpecs.add(new MixGroup("Group",
					new BusSelector(),
					new BusSelector(),
					(settings, layout, group) -> {
						// The choices run up to half the channel count: with 16 buses, mono offers
						// 0, 2, ..., 16 and stereo offers 0 to 8.
						group.channelCount = layout.busCount();
						group.monoBus.setChoices(settings.mixGain, group.getMonoChannels());
						group.stereoBus.setChoices(settings.sendGain, group.getStereoChannels());
					},
					(settings, group) -> {
						settings.mixGain = group.monoBus.choice.getValue();
						settings.sendGain = group.stereoBus.choice.getValue();
					}, group -> group.accumulate(mixesRemaining, false)));
			groupSpecs.add(new MixGroup("FX",
					new BusSelector(),
					new BusSelector(),
					(settings, layout, group) -> {
						group.channelCount = layout.slotCount();
						group.monoBus.setChoices(settings.mixFader, group.getMonoChannels());
						group.stereoBus.setChoices(settings.sendFader, group.getStereoChannels());
					},
					(settings, group) -> {
						settings.mixFader = group.monoBus.choice.getValue();
						settings.sendFader = group.stereoBus.choice.getValue();
					},
					group -> {
						group.accumulate(mixesRemaining, false);
						group.accumulate(fxRemaining, true);
					}));
			groupSpecs.add(new MixGroup("Mix",
					new BusSelector(),
					new BusSelector(),
					(settings, layout, group) -> {
						group.channelCount = layout.busCount();
						group.monoBus.setChoices(settings.mixMute, group.getMonoChannels());
						group.stereoBus.setChoices(settings.sendMute, group.getStereoChannels());
					},
					(settings, group) -> {
						settings.mixMute = group.monoBus.choice.getValue();
						settings.sendMute = group.stereoBus.choice.getValue();
					}, group -> group.accumulate(mixesRemaining, false)));
			groupSpecs.add(new MixGroup("Matrix",
					new BusSelector(),
					new BusSelector(),
					(settings, layout, group) -> {
						group.channelCount = layout.busCount();
						group.monoBus.setChoices(settings.mixMatrixAssign, group.getMonoChannels());
						group.stereoBus.setChoices(settings.sendMatrixAssign, group.getStereoChannels());
					},
					(settings, group) -> {
						settings.mixMatrixAssign = group.monoBus.choice.getValue();
						settings.sendMatrixAssign = group.stereoBus.choice.getValue();
					}, group -> group.accumulate(mixesRemaining, false)));
			// PAFL has no mono selector; the null monoBus is checked in load, accumulate and
			// ChannelGroupPanel, while stereoBus is dereferenced without a check everywhere and
			// must not be null.
			groupSpecs.add(new MixGroup("PAFL",
					null,
					new BusSelector(),
					(settings, layout, group) -> {
						// The offset must be set before getStereoChannels runs; with fxCount 6 the
						// stereo choices become 1 to 4 instead of 0 to 3.
						group.offset = 1;
						group.channelCount = layout.fxCount();
						group.stereoBus.setChoices(settings.preFader, group.getStereoChannels());
					}, (settings, group) -> {
						settings.preFader = group.stereoBus.choice.getValue();
					}, group -> group.accumulate(mixesRemaining, false)));

			addChild(monoSelector);
			addChild(stereoSelector);
			addChild(mainSelector);
			addChild(mainButton);
			addChild(combinedLr);
			addChild(remainingLabel);
			for (MixGroup groupSpec : groupSpecs) {
				groupPanels.add(new ChannelGroupPanel(screen, groupSpec));
			}
			for (ChannelGroupPanel groupPanel : groupPanels) {
				addChild(groupPanel);
			}
		}

		/**
		 * Rebuilds every model from the settings in a fixed order: the Main choices need routes,
		 * the listeners must attach to the models that the group loads just created, and the rows
		 * must rebind to those new models before the first recount.
		 */
		public final void load(ConsoleSettings settings, ChannelLayout layout) {
			routes = layout.sendSlots();

			// The Main value starts at settings.mixCount and is limited to the route table's
			// choices; this panel listens to it, so picking another route triggers a recount.
			mixSelection = DataAdapter.ofNumber(settings.mixCount, new ChoiceScale("", routes));
			mixSelection.addListener(this);
			mainButton.bindSource(mixSelection);

			// The toggle edits stereoFlag only; settings.channelBypass is changed only when
			// onSelected writes it back.
			stereoFlag = DataAdapter.of(settings.channelBypass);
			combinedLr.bindValue(stereoFlag);

			for (MixGroup param : groupSpecs) {
				param.load(settings, layout);
				if (param.monoBus != null) {
					param.monoBus.choice.addListener(this);
				}
				param.stereoBus.choice.addListener(this);
			}

			// The remainders are live differences, layout count minus usage, so they go negative
			// when the choices use more than exists, which isValid checks.
			mixesLeft = new BinaryOperation.ConstantMinus(layout.busCount(), mixesRemaining);
			fxLeft = new BinaryOperation.ConstantMinus(layout.slotCount(), fxRemaining);
			remainingLabel.setDataSource(new FormattedStringBinding("%d Mixes Remaining\n%d FX Remaining", mixesLeft, fxLeft));

			for (ChannelGroupPanel groupPanel : groupPanels) {
				groupPanel.refresh();
			}
			// The initial recount makes the label reflect the loaded settings before the user
			// changes anything.
			updateSelection();
		}

		/**
		 * True only while neither remainder is negative; zero left is accepted.
		 */
		public final boolean isValid() {
			return mixesLeft.getValue() >= 0 && fxLeft.getValue() >= 0;
		}

		/**
		 * Writes the current choices into the given settings without validating them, so callers
		 * check isValid first, as the Apply click does.
		 */
		public final void onSelected(ConsoleSettings settings) {
			settings.mixCount = mixSelection.getValue();
			settings.channelBypass = stereoFlag.getValue();
			for (MixGroup groupSpec : groupSpecs) {
				groupSpec.save(settings);
			}
		}

		// recounts the mixes and FX used by the current selection
		private void updateSelection() {
			mixesRemaining.setValue(0, this);
			// Linear search over the routes; if none matches the Main value, the Main usage stays
			// zero. For example, a Main route of size 2 plus a Group row of 4 mono and 2 stereo
			// gives usage 10, so 16 buses leave 6.
			for (SizedPort route : routes) {
				if (route.choiceValue == mixSelection.getValue()) {
					mixesRemaining.setValue(route.size, this);
					break;
				}
			}

			fxRemaining.setValue(0, null);
			// Each spec's refresh lambda adds its share, so the totals are plain sums over all
			// rows.
			for (MixGroup groupSpec : groupSpecs) {
				groupSpec.refresh();
			}
		}

		/**
		 * Arranges the children registered in the constructor: a column holding the heading row,
		 * one row per group and the Main row, beside a second column with the remaining-counts
		 * label and the Combined LR toggle.
		 */
		@Override
		public final LayoutItem createScene() {
			LinearLayout container = new ColumnLayout(0, GAP);

			LinearLayout panel = new HorizontalLayout(0, GAP);
			panel.addChild(new Spacer(screenMgr, ITEM_SIZE));
			panel.addChild(monoSelector);
			panel.addChild(stereoSelector);
			container.addChild(panel.build());

			for (ChannelGroupPanel groupPanel : groupPanels) {
				container.addChild(groupPanel);
			}

			panel = new HorizontalLayout(0, GAP);
			panel.addChild(mainSelector);
			mainButton.setPreferredWidth(ITEM_SIZE + ITEM_SIZE);
			panel.addChild(mainButton);
			container.addChild(panel.build());

			LinearLayout layout = new HorizontalLayout(0, GAP * 4);
			layout.crossSizeMode = 2;
			layout.addChild(container.build());

			container = new ColumnLayout(0, GAP);

			remainingLabel.setPreferredSize((ITEM_WIDTH) * 3f, ITEM_SIZE * 3f);
			container.addChild(remainingLabel);
			container.addChild(combinedLr);

			layout.addChild(container.build());

			return layout.build();
		}

		/**
		 * Fires for the Main choice and for every bus choice; each change runs a full recount
		 * rather than an incremental update.
		 */
		@Override
		public final void dataChanged(Object oldData, Object newData) {
			updateSelection();
		}
	}

	/**
	 * One grid row: the group's label and two buttons bound to its mono and stereo choice models,
	 * with the mono button hidden when the group has no mono selector.
	 */
	static final class ChannelGroupPanel extends ActorPanel {
		private final MixGroup group;
		private final Label inputSelector;
		private final SignalBase monoButton = new SignalBase(screenMgr, "Mono");
		private final SignalBase stereoButton = new SignalBase(screenMgr, "Stereo");

		public ChannelGroupPanel(ScreenManager screen, MixGroup config) {
			super(screen);

			this.group = config;
			this.inputSelector = new Label(screen, config.label);
			addChild(inputSelector);
			addChild(monoButton);
			addChild(stereoButton);

			if (config.monoBus == null) monoButton.setVisible(false);
		}

		/**
		 * Must run after MixGroup.load, because each load replaces the choice models and the
		 * buttons would otherwise stay bound to the old ones.
		 */
		public final void refresh() {
			if (group.monoBus != null)
				monoButton.bindSource(group.monoBus.choice);
			stereoButton.bindSource(group.stereoBus.choice);
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout layout = new HorizontalLayout(0, GAP);
			layout.addChild(inputSelector);
			layout.addChild(monoButton);
			layout.addChild(stereoButton);
			return layout.build();
		}
	}

	/**
	 * Describes one group row: its two selectors, the channel count and offset that its load
	 * lambda sets, and the three lambdas that load, save and count it.
	 */
	static final class MixGroup {
		public final String label;

		public final BusSelector monoBus;
		public final BusSelector stereoBus;
		private final Action3<ConsoleSettings, ChannelLayout, MixGroup> loadAction;
		private final Action2<ConsoleSettings, MixGroup> saveAction;
		private final Action1<MixGroup> refreshAction;
		/**
		 * Only the stereo choices use this offset.
		 */
		public int offset = 0;
		/**
		 * Set by the load lambda from the layout; both choice builders read it, so it must be
		 * assigned before they are called.
		 */
		public int channelCount;

		MixGroup(String label,
						 BusSelector monoBus,
						 BusSelector stereoBus,
						 Action3<ConsoleSettings, ChannelLayout, MixGroup> loadAction,
						 Action2<ConsoleSettings, MixGroup> saveAction,
						 Action1<MixGroup> refreshAction
		) {
			this.label = label;
			this.monoBus = monoBus;
			this.stereoBus = stereoBus;
			this.loadAction = loadAction;
			this.saveAction = saveAction;
			this.refreshAction = refreshAction;
		}

		public final void refresh() {
			refreshAction.exec(this);
		}

		public final void load(ConsoleSettings settings, ChannelLayout layout) {
			loadAction.exec(settings, layout, this);
		}

		public final void save(ConsoleSettings settings) {
			saveAction.exec(settings, this);
		}

		/**
		 * Gives channelCount/2 + 1 even values starting at 0; with 8 channels that is 0, 2, 4, 6,
		 * 8, and an odd count rounds down, so 7 gives 0 to 6.
		 */
		public final TextChoice[] getMonoChannels() {
			TextChoice[] values = new TextChoice[channelCount / 2 + 1];
			for (int index = 0; index < values.length; index++) {
				values[index] = new TextChoice(String.valueOf(index << 1), index << 1, index << 1);
			}
			return values;
		}

		/**
		 * Gives channelCount/2 + 1 consecutive values starting at offset; with 8 channels and
		 * offset 0 that is 0 to 4.
		 */
		public final TextChoice[] getStereoChannels() {
			TextChoice[] values = new TextChoice[channelCount / 2 + 1];
			for (int index = 0; index < values.length; index++) {
				values[index] = new TextChoice(String.valueOf(index + offset), index + offset, index + offset);
			}
			return values;
		}

		// adds this group's usage to the total; stereo buses count twice unless counted per slot
		public final void accumulate(Model<Integer> total, boolean stereo) {
			if (monoBus != null) {
				total.setValue(total.getValue() + monoBus.choice.getValue(), this);
			}
			if (stereo) {
				total.setValue(total.getValue() + stereoBus.choice.getValue(), this);
			} else {
				// The left shift doubles the stereo choice, so 3 adds 6.
				total.setValue(total.getValue() + (stereoBus.choice.getValue() << 1), this);
			}
		}
	}

	/**
	 * Holder for one choice model; setChoices swaps in a new model each time, so anything bound to
	 * the old model has to be rebound.
	 */
	static final class BusSelector {
		public Model<Integer> choice;

		public final void setChoices(int value, TextChoice[] values) {
			choice = DataAdapter.ofNumber(value, new ChoiceScale("", values));
		}
	}

	/**
	 * Page body with a header, the grid and an Apply button; a click validates, copies the grid
	 * into the settings and asks for confirmation before sending.
	 */
	static final class MixerConfigPanel extends LayoutPanel implements ClickListener {
		private final Button header = new Button(screenMgr);
		private final MixGridPanel mixerGrid;
		private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", 0);
		private ConsoleSettings mixerConfig;
		private MixerBase<?> configHolder;

		public MixerConfigPanel(ScreenManager screen) {
			super(screen);

			mixerGrid = new MixGridPanel(screen);
			addChild(header);
			addChild(mixerGrid);
			addChild(applyButton);
			AssetRefs assets = new AssetRefs(screen);
			layout.setTabs(assets.atlas.session.noMessages());
			applyButton.clickListener = this;
		}

		/**
		 * Keeps the mixer for applyChanges and loads the grid from the settings object that
		 * initChannelProcessors returns; that same object is filled and sent later.
		 */
		public final void onSelected(MixerBase<?> config) {
			this.configHolder = config;
			mixerConfig = config.initChannelProcessors();
			mixerGrid.load(mixerConfig, (ChannelLayout) config.model);
		}

		@Override
		public final void onClick(int actor) {
			if (!mixerGrid.isValid()) {
				MessageDialog.createError(screenMgr, "Error", "Invalid mix config").show();
				return;
			}

			// The settings object is filled before the dialog opens, so it holds the edits
			// whichever answer is chosen; only Yes sends it.
			mixerGrid.onSelected(mixerConfig);

			MessageDialog dialog = new MessageDialog(screenMgr, "Apply config? This will result in a reconnect");
			dialog.setTitle("Apply Mixer Config?");
			// No closes the dialog with no action; Yes is the default button and runs
			// applyChanges.
			dialog.setPositiveButton("No", null);
			dialog.setDefaultButton("Yes", value -> applyChanges());
			dialog.show();
		}

		/**
		 * Sends the settings with setRta; on failure the message is logged and both the controller
		 * action and the sound are skipped. On success the controller runs cfgBox with the same
		 * settings, and the sound plays only if the mixer reports ready.
		 */
		private void applyChanges() {
			try {
				configHolder.setRta(mixerConfig);
			} catch (IOException | DevsonException exception) {
				Log.log(screenMgr, exception.getMessage(), 0);
				return;
			}
			configHolder.getController().invokeAction("cfgBox", mixerConfig);

			if (configHolder.isReady()) {
				AssetRefs assets = new AssetRefs(screenMgr);
				assets.sounds.player.play("");
			}
		}

		/**
		 * Builds a new layout tree on each call, with the grid above Apply, padded, paired with
		 * the header and aligned into the given bounds.
		 */
		@Override
		public final void layoutBounds(float x, float y, float width, float height) {
			ColumnLayout layout = new ColumnLayout(0, GAP * 4);
			layout.addChild(mixerGrid);
			layout.addChild(applyButton);
			new AlignedLayout(new PairLayout(new PaddedNode(layout.build()).build(), header).build())
					.build()
					.layout(x, y, width, height);
		}
	}
}
