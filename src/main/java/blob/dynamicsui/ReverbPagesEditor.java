/*
 * Edits a reverb module through two panels, only one visible at a time. The overview panel holds
 * six main sliders, a preset selector and a load toggle. The details panel hosts one of four
 * sub-pages (tank, early reflections, reverse, modulation), chosen with toggle buttons.
 * layoutItems binds the output slider to the mix parameter and hands the module to both panels,
 * which bind their controls by parameter key. The editor is the click listener of the two panels'
 * action buttons, built with indexes 0 and 1.
 */
package blob.dynamicsui;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.aec.BarSlider;
import blob.selectors.SignalBase;
import blob.anim.Button;
import blob.base2.IntMatchBinding;
import blob.effects5.Vss3Reverb;
import blob.fx4.ParamSlot;
import blob.mixer37.MixerBase;
import blob.mixer10.ContentLayout;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.slider.FixedSplitSlider;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class ReverbPagesEditor extends ContentLayout implements ClickListener {

	private final PageBase overviewSection = new OverviewPage(screenMgr, this);
	private final PageBase presetSection = new PresetPage(screenMgr, this);
	private final BarSlider outputGain = new BarSlider(screenMgr);

	public ReverbPagesEditor(ScreenManager screenManager) {
		super(screenManager);
		// The overview is shown first; onClick switches between the two panels afterwards.
		presetSection.setVisible(false);
		addChild(outputGain);
		addChild(overviewSection);
		addChild(presetSection);
	}

	@Override
	public void layoutItems(Module<?> mdl, ParamSlot tbl, int layout, MixerBase<?> mixer) {
		outputGain.attachSource(mdl.getBinding(ParamKeys.mix));
		overviewSection.bindParams(mdl);
		presetSection.bindParams(mdl);
	}

	@Override
	public LayoutItem createContent() {
		LinearLayout stack = new ColumnLayout(0, Metrics.gap);
		// Only the details panel gets a fixed preferred size. It is padded and paired with the
		// aligned overview, with the output slider beneath both.
		presetSection.setPreferredHeight(2.5f * Metrics.tallUnit);
		presetSection.setPreferredWidth(9f * Metrics.wideUnit);
		stack.addChild(new PairLayout(new PaddedNode(presetSection).build(), new AlignedLayout(overviewSection).build()).build());
		stack.addChild(outputGain);
		return new AlignedLayout(stack.build()).build().build();
	}

	@Override
	public void onClick(int index) {
		overviewSection.setVisible(index == 1);
		presetSection.setVisible(index == 0);
	}

	/**
	 * Page contract: bindParams attaches a page's controls to a module, and the details panel also
	 * calls it on each sub-page it creates.
	 */
	static abstract class PageBase extends ActorPanel {
		public PageBase(ScreenManager screenManager) {
			super(screenManager);
		}
		public abstract void bindParams(Module<?> mdl);
	}

	static final class OverviewPage extends PageBase {
		private final FixedSplitSlider decay = new FixedSplitSlider(screenMgr);
		private final FixedSplitSlider loDamp = new FixedSplitSlider(screenMgr);
		private final FixedSplitSlider hiDecay = new FixedSplitSlider(screenMgr);
		private final FixedSplitSlider hi = new FixedSplitSlider(screenMgr);
		private final FixedSplitSlider revLvl = new FixedSplitSlider(screenMgr);
		private final FixedSplitSlider erLvl = new FixedSplitSlider(screenMgr);
		private final SignalBase presets = new SignalBase(screenMgr, "Presets");
		private final ToggleButton loadPage = new ToggleButton(screenMgr, "Load");
		private final ActionButton detailsPage = new ActionButton(screenMgr, "Details", 0);
		private final Button overviewGrid = new Button(screenMgr);
		private final Label overviewSection = new Label(screenMgr, "Overview");

		public OverviewPage(ScreenManager screenManager, ReverbPagesEditor owner) {
			super(screenManager);
			addChild(overviewGrid);
			addChild(overviewSection);
			addChild(decay);
			addChild(loDamp);
			addChild(hiDecay);
			addChild(hi);
			addChild(revLvl);
			addChild(erLvl);
			addChild(presets);
			addChild(loDamp);
			addChild(loadPage);
			addChild(detailsPage);
			// The Details button is built with index 0 and reports clicks to the owning editor.
			detailsPage.clickListener = owner;
		}

		@Override
		public void bindParams(Module<?> mdl) {
			decay.bindModuleLabelled(mdl, "decay");
			loDamp.bindModuleLabelled(mdl, "loDamp");
			hiDecay.bindModuleLabelled(mdl, "hiDecay");
			hi.bindModuleLabelled(mdl, "hi");
			revLvl.bindModuleLabelled(mdl, "revLvl");
			erLvl.bindModuleLabelled(mdl, "erLvl");
			presets.bindSource(mdl.getBinding("preset"), Vss3Reverb.PRESETS);
			loadPage.bindModuleLabelled(mdl, "load");
		}

		@Override
		public LayoutItem getScene() {
			// The six split sliders form a row with a preferred height of four tall units. Beside
			// it, a column holds the Details button, a spacer, then the preset selector over the
			// load toggle.
			HorizontalLayout stack1 = new HorizontalLayout(4, Metrics.gap);
			stack1.addChild(decay);
			stack1.addChild(loDamp);
			stack1.addChild(hiDecay);
			stack1.addChild(hi);
			stack1.addChild(revLvl);
			stack1.addChild(erLvl);
			stack1.build();
			stack1.setPreferredHeight(4f * Metrics.tallUnit);
			presets.setPreferredWidth(2f * Metrics.unitWidth);
			LinearLayout stack0 = new HorizontalLayout(0, 3f * Metrics.gap);
			LinearLayout presetPanel = new ColumnLayout(0, Metrics.gap);
			presetPanel.addChild(presets);
			presetPanel.addChild(loadPage);
			LinearLayout navPanel = new ColumnLayout(4, Metrics.gap);
			navPanel.addChild(detailsPage);
			navPanel.addChild(new Spacer(screenMgr));
			navPanel.addChild(presetPanel.build());
			stack0.addChild(stack1);
			stack0.addChild(navPanel.build());
			return new HeaderFooterLayout(overviewSection, overviewGrid, stack0.build()).build();
		}
	}

	/**
	 * Details panel: four toggle buttons drive pageSelector, and each change to it rebuilds the
	 * sub-page shown in the centre. The Spacer added last in the constructor is the placeholder
	 * that showPage overwrites at the last child index.
	 */
	static final class PresetPage extends PageBase implements DataListener {
		private final ActionButton presetList = new ActionButton(screenMgr, "Presets", 1);
		private final ToggleButton mainPage = new ToggleButton(screenMgr, "Main");
		private final ToggleButton erPage = new ToggleButton(screenMgr, "ER");
		private final ToggleButton tailPage = new ToggleButton(screenMgr, "Tail");
		private final ToggleButton modPage = new ToggleButton(screenMgr, "Mod");
		private final Button presetGrid = new Button(screenMgr);
		private final Label detailsSection = new Label(screenMgr, "Details");
		/**
		 * Selected sub-page index, 0 to 3, starting at the tank page.
		 */
		private final Model<Integer> pageSelector = DataAdapter.of(0);
		/**
		 * Module handed to each new sub-page; null until bindParams runs.
		 */
		private Module<?> presetData;
		/**
		 * Sub-page currently shown; showPage disposes it before installing a replacement.
		 */
		private PageBase currentPage;

		public PresetPage(ScreenManager screenManager, ReverbPagesEditor owner) {
			super(screenManager);
			addChild(presetGrid);
			presetList.clickListener = owner;
			addChild(presetList);
			addChild(mainPage);
			addChild(erPage);
			addChild(tailPage);
			addChild(modPage);
			addChild(detailsSection);
			addChild(new Spacer(screenManager));
			// Each toggle is tied to pageSelector through an IntMatchBinding with its own value
			// from 0 to 3, one per sub-page.
			mainPage.bind(new IntMatchBinding(pageSelector, 0));
			erPage.bind(new IntMatchBinding(pageSelector, 1));
			tailPage.bind(new IntMatchBinding(pageSelector, 2));
			modPage.bind(new IntMatchBinding(pageSelector, 3));
			// Registered after the toggles are bound; a selector change reaches dataChanged, which
			// calls showPage.
			pageSelector.addListener(this);
		}

		@Override
		public void bindParams(Module<?> module) {
			presetData = module;
			showPage(pageSelector.getValue());
		}

		@Override
		public LayoutItem getScene() {
			LinearLayout navStack = new ColumnLayout(0, Metrics.gap);
			navStack.addChild(mainPage);
			navStack.addChild(erPage);
			navStack.addChild(tailPage);
			navStack.addChild(modPage);
			DockLayout content = new DockLayout(Metrics.gap);
			content.setLeft(navStack.build());
			// The centre is whichever sub-page showPage last installed, so this scene reflects the
			// page that is current at build time.
			content.center = currentPage;
			content.setRight(new AlignedLayout(presetList).build());
			return new HeaderFooterLayout(detailsSection, presetGrid, content.build()).build();
		}

		/**
		 * Creates a fresh sub-page for values 0 to 3 and returns without changes for any other
		 * value. Order matters: the old page is disposed, the new one is bound to presetData and
		 * recorded, and bounds are refreshed. Only then is the child swapped on the main thread.
		 */
		private void showPage(Integer param) {
			PageBase target;
			switch (param) {
				case 0 -> target = new TankPage(screenMgr);
				case 1 -> target = new EarlyReflectionsPage(screenMgr);
				case 2 -> target = new ReversePage(screenMgr);
				case 3 -> target = new ModulationPage(screenMgr);
				default -> {
					return;
				}
			}
			if (currentPage != null) {
				currentPage.dispose();
			}
			target.bindParams(presetData);
			currentPage = target;
			onBoundsChanged();
			// the page panel is the last child; swap it on the main thread
			new SyncRunnable(() -> children.set(children.size() -1, target)).runOnMainThread();
		}

		@Override
		public void dataChanged(Object oldValue, Object newValue) {
			showPage((Integer) oldValue);
		}
	}

	/**
	 * Thirteen bar sliders bound by key and laid out in two rows: seven sliders on top with a
	 * spacer after the fourth, and six below.
	 */
	static final class TankPage extends PageBase {

		private final BarSlider loDecay = new BarSlider(screenMgr);
		private final BarSlider loMidDecay = new BarSlider(screenMgr);
		private final BarSlider hiMidDecay= new BarSlider(screenMgr);
		private final BarSlider hiDecay = new BarSlider(screenMgr);
		private final BarSlider loXO = new BarSlider(screenMgr);
		private final BarSlider midXO = new BarSlider(screenMgr);
		private final BarSlider hiXO = new BarSlider(screenMgr);
		private final BarSlider decay = new BarSlider(screenMgr);
		private final BarSlider diffuse = new BarSlider(screenMgr);
		private final BarSlider loShelf = new BarSlider(screenMgr);
		private final BarSlider loDamp = new BarSlider(screenMgr);
		private final BarSlider hiSoft = new BarSlider(screenMgr);
		private final BarSlider hiCut = new BarSlider(screenMgr);

		public TankPage(ScreenManager screenManager) {
			super(screenManager);
			addChild(loDecay);
			addChild(loMidDecay);
			addChild(hiMidDecay);
			addChild(hiDecay);
			addChild(loXO);
			addChild(midXO);
			addChild(hiXO);
			addChild(decay);
			addChild(diffuse);
			addChild(loShelf);
			addChild(loDamp);
			addChild(hiSoft);
			addChild(hiCut);
		}

		@Override
		public void bindParams(Module<?> mdl) {
			loDecay.bindModuleLabelled(mdl, "loDcy");
			loMidDecay.bindModuleLabelled(mdl, "loMidDcy");
			hiMidDecay.bindModuleLabelled(mdl, "hiMidDcy");
			hiDecay.bindModuleLabelled(mdl, "hiDecay");
			loXO.bindModuleLabelled(mdl, "loXO");
			midXO.bindModuleLabelled(mdl, "midXO");
			hiXO.bindModuleLabelled(mdl, "hiXO");
			decay.bindModuleLabelled(mdl, "decay");
			diffuse.bindModuleLabelled(mdl, "diffuse");
			loShelf.bindModuleLabelled(mdl, "loShv");
			loDamp.bindModuleLabelled(mdl, "loDamp");
			hiSoft.bindModuleLabelled(mdl, "hiSoft");
			hiCut.bindModuleLabelled(mdl, "hiCut");
		}

		@Override
		public LayoutItem getScene() {
			LinearLayout top = new HorizontalLayout(0, Metrics.gap);
			top.addChild(loDecay);
			top.addChild(loMidDecay);
			top.addChild(hiMidDecay);
			top.addChild(hiDecay);
			top.addChild(new Spacer(screenMgr));
			top.addChild(loXO);
			top.addChild(midXO);
			top.addChild(hiXO);

			LinearLayout bottom = new HorizontalLayout(0, Metrics.gap);
			bottom.addChild(decay);
			bottom.addChild(diffuse);
			bottom.addChild(loShelf);
			bottom.addChild(loDamp);
			bottom.addChild(hiSoft);
			bottom.addChild(hiCut);

			LinearLayout stack = new ColumnLayout(4, Metrics.gap);
			stack.addChild(top.build());
			stack.addChild(bottom.build());
			return stack.build();
		}
	}

	/**
	 * Three selectors fed from Vss3Reverb's type, size and position lists sit in one row, with
	 * five bar sliders in the row below.
	 */
	static final class EarlyReflectionsPage extends PageBase {

		private final SignalBase erType = new SignalBase(screenMgr, "ER type");
		private final SignalBase erSize = new SignalBase(screenMgr, "ER size");
		private final SignalBase erPos = new SignalBase(screenMgr, "ER pos");
		private final BarSlider erPredelay = new BarSlider(screenMgr);
		private final BarSlider erLowCut = new BarSlider(screenMgr);
		private final BarSlider erColour = new BarSlider(screenMgr);
		private final BarSlider erBalance = new BarSlider(screenMgr);
		private final BarSlider erLevel = new BarSlider(screenMgr);

		public EarlyReflectionsPage(ScreenManager screenManager) {
			super(screenManager);
			addChild(erType);
			addChild(erSize);
			addChild(erPos);
			addChild(erPredelay);
			addChild(erLowCut);
			addChild(erColour);
			addChild(erBalance);
			addChild(erLevel);
		}

		@Override
		public void bindParams(Module<?> mdl) {
			erType.bindSource(mdl.getBinding("erType"), Vss3Reverb.ER_TYPES);
			erSize.bindSource(mdl.getBinding("erSize"), Vss3Reverb.ER_SIZES);
			erPos.bindSource(mdl.getBinding("erPos"), Vss3Reverb.ER_POSITIONS);
			erPredelay.bindModuleLabelled(mdl, "erPdly");
			erLowCut.bindModuleLabelled(mdl, "erLcut");
			erColour.bindModuleLabelled(mdl, "erCol");
			erBalance.bindModuleLabelled(mdl, "erBal");
			erLevel.bindModuleLabelled(mdl, "erLvl");
		}

		@Override
		public LayoutItem getScene() {
			LinearLayout left = new HorizontalLayout(0, Metrics.gap);
			left.addChild(erType);
			left.addChild(erSize);
			left.addChild(erPos);

			LinearLayout right = new HorizontalLayout(0, Metrics.gap);
			right.addChild(erPredelay);
			right.addChild(erLowCut);
			right.addChild(erColour);
			right.addChild(erBalance);
			right.addChild(erLevel);

			LinearLayout stack = new ColumnLayout(4, Metrics.gap);
			stack.addChild(left.build());
			stack.addChild(right.build());
			return stack.build();
		}
	}

	/**
	 * Two selectors fed from Vss3Reverb's reverse type and width lists form the top row, with
	 * three bar sliders below.
	 */
	static final class ReversePage extends PageBase {

		private final SignalBase revType = new SignalBase(screenMgr, "Rev type");
		private final SignalBase revWidth = new SignalBase(screenMgr, "Rev width");
		private final BarSlider revPredelay = new BarSlider(screenMgr);
		private final BarSlider revBalance = new BarSlider(screenMgr);
		private final BarSlider revLevel = new BarSlider(screenMgr);

		public ReversePage(ScreenManager screenManager) {
			super(screenManager);
			addChild(revType);
			addChild(revWidth);
			addChild(revPredelay);
			addChild(revBalance);
			addChild(revLevel);
		}

		@Override
		public void bindParams(Module<?> mdl) {
			revType.bindSource(mdl.getBinding("revType"), Vss3Reverb.REV_TYPES);
			revWidth.bindSource(mdl.getBinding("revWid"), Vss3Reverb.REV_WIDTHS);
			revPredelay.bindModuleLabelled(mdl, "revPdly");
			revBalance.bindModuleLabelled(mdl, "revBal");
			revLevel.bindModuleLabelled(mdl, "revLvl");
		}

		@Override
		public LayoutItem getScene() {
			LinearLayout left = new HorizontalLayout(0, Metrics.gap);
			left.addChild(revType);
			left.addChild(revWidth);

			LinearLayout right = new HorizontalLayout(0, Metrics.gap);
			right.addChild(revPredelay);
			right.addChild(revBalance);
			right.addChild(revLevel);

			LinearLayout stack = new ColumnLayout(4, Metrics.gap);
			stack.addChild(left.build());
			stack.addChild(right.build());
			return stack.build();
		}
	}

	/**
	 * One selector fed from Vss3Reverb.MOD_TYPES sits above two bar sliders, all bound by key in
	 * bindParams.
	 */
	static final class ModulationPage extends PageBase {

		private final SignalBase modType = new SignalBase(screenMgr, "Mod type");
		private final BarSlider modWidth = new BarSlider(screenMgr);
		private final BarSlider modRate = new BarSlider(screenMgr);

		public ModulationPage(ScreenManager screenManager) {
			super(screenManager);
			addChild(modType);
			addChild(modWidth);
			addChild(modRate);
		}

		@Override
		public void bindParams(Module<?> mdl) {
			modType.bindSource(mdl.getBinding("modType"), Vss3Reverb.MOD_TYPES);
			modRate.bindModuleLabelled(mdl, "modWidth");
			modWidth.bindModuleLabelled(mdl, "modRate");
		}

		@Override
		public LayoutItem getScene() {
			LinearLayout left = new HorizontalLayout(0, Metrics.gap);
			left.addChild(modType);

			LinearLayout right = new HorizontalLayout(0, Metrics.gap);
			right.addChild(modWidth);
			right.addChild(modRate);

			LinearLayout stack = new ColumnLayout(4, Metrics.gap);
			stack.addChild(left.build());
			stack.addChild(right.build());
			return stack.build();
		}
	}
}
