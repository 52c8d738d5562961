/*
 * Builds a tabbed reverb editor with a column of five toggle tabs, five content panels and input
 * and output bus controls on either side. Each tab toggle is tied to selectedTab through an
 * IntMatchBinding carrying its index, so choosing a tab writes that index and the listener on
 * selectedTab shows only the matching panel. The constructor creates and registers every widget,
 * layoutItems binds the buses to a ParamSlot and each inner panel to a Module, and createContent
 * only arranges those same instances into nested layouts. The inner panels reach module parameters
 * by plain string names.
 */
package blob.filter;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.selectors.SignalBase;
import blob.base2.IntMatchBinding;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.fx2.InputBus;
import blob.fx2.OutputBus;
import blob.fx4.ParamKeys;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class ReverbPanel extends ContentLayout
{
	private final  Label      vssLabel    = new  Label(screenMgr, "VSS4");
	private final Button titleLabel = new Button(screenMgr);
	
	private final InputBus   wetDryKnob;
	private final OutputBus  outputKnob;

	private final ToggleButton mainTab = new ToggleButton(screenMgr, "Main");
	private final ToggleButton setupTab = new ToggleButton(screenMgr, "Setup");
	private final ToggleButton colorTab = new ToggleButton(screenMgr, "Color");
	private final ToggleButton glossTab = new ToggleButton(screenMgr, "Gloss");
	private final ToggleButton presetsTab = new ToggleButton(screenMgr, "Presets");

	private final MainReverbPanel    mainReverbPanel = new MainReverbPanel(screenMgr);
	private final SetupPanel         setupPanel      = new SetupPanel(screenMgr);
	private final CrossoverPanel     crossoverPanel  = new CrossoverPanel(screenMgr);
	private final ModulationPanel    modulationPanel = new ModulationPanel(screenMgr);
	private final PresetPanel        presetPanel     = new PresetPanel(screenMgr);

	/**
	 * Shared tab index from 0 to 4, written by the tab toggles and read by the visibility
	 * listener; it starts at 0, so Main and its panel are the first selection.
	 */
	Model<Integer> selectedTab = DataAdapter.of(0);

	public ReverbPanel(ScreenManager manager)
	{
		super(manager);

		// Built in the constructor rather than at the field because they take the manager argument
		// together with the inherited mixer.
		wetDryKnob = new InputBus(manager, mixer);
		outputKnob = new OutputBus(manager, mixer);

		// The indexes bound here must match the ones tested in the listener below, where 2 shows
		// crossoverPanel under the Color tab and 3 shows modulationPanel under the Gloss tab.
		mainTab.setStateValue(new IntMatchBinding(selectedTab, 0));
		setupTab.setStateValue(new IntMatchBinding(selectedTab, 1));
		colorTab.setStateValue(new IntMatchBinding(selectedTab, 2));
		glossTab.setStateValue(new IntMatchBinding(selectedTab, 3));
		presetsTab.setStateValue(new IntMatchBinding(selectedTab, 4));

		// createContent places these same instances into layouts and adds no widgets of its own
		// apart from layout containers.
		addChild(titleLabel);
		addChild(vssLabel);
		addChild(wetDryKnob);
		addChild(outputKnob);
		addChild(mainTab);
		addChild(setupTab);
		addChild(colorTab);
		addChild(glossTab);
		addChild(presetsTab);
		addChild(mainReverbPanel);
		addChild(setupPanel);
		addChild(crossoverPanel);
		addChild(modulationPanel);
		addChild(presetPanel);

		// only the panel of the selected tab is shown
		selectedTab.addListener((integer, source) ->
		{
			// Each test unboxes the Integer against an int literal, so a null tab value would
			// throw here instead of hiding every panel.
			mainReverbPanel.setVisible(integer ==0);
			setupPanel.setVisible(integer ==1);
			crossoverPanel.setVisible(integer ==2);
			modulationPanel.setVisible(integer ==3);
			presetPanel.setVisible(integer ==4);
		});

		// Runs after the listener is registered, so the starting value 0 is pushed through it once
		// and only mainReverbPanel is visible before any tab is clicked.
		selectedTab.notifyChanged(this);
	}

	/**
	 * Binds every panel at once, visible or not, so switching tabs later needs no rebinding; the
	 * buses take the ParamSlot while the panels take the module.
	 */
	@Override
	public void layoutItems(Module<?> slot, ParamSlot param, int banks, MixerBase<?> mapper)
	{
		wetDryKnob.applyInputs(param);
		outputKnob.applyOutputs(param);

		mainReverbPanel.bindParams(slot);
		setupPanel.bindParams(slot);
		crossoverPanel.bindParams(slot);
		modulationPanel.bindParams(slot);

		// Besides binding, presetPanel looks up the preset parameter and fills its buttons with
		// the first bank, so the module must expose ParamKeys.presetKey.
		presetPanel.bindParams(slot);
	}

	@Override
	public LayoutItem createContent()
	{
		// Every gap and margin below is a multiple of em; with em 2, the tabs-to-panels gap is 20,
		// the tab spacing 6 and the outer margin 24.
		float em=Metrics.scale;

		HorizontalLayout hb1 = new HorizontalLayout(0, 10*em);
		ColumnLayout cb1 = new ColumnLayout(0, 3*em);

		cb1.addChild(mainTab);
		cb1.addChild(setupTab);
		cb1.addChild(colorTab);
		cb1.addChild(glossTab);
		cb1.addChild(presetsTab);
		// The tab column is added first, so the tabs sit to the left of the panel area.
		hb1.addChild(cb1.build());

		// The five panels are nested pairwise in tab-index order into one child of hb1; all five
		// stay in the layout and only the visibility set by the listener decides which one is
		// seen.
		hb1.addChild(new PairLayout(
				new PairLayout(
						new PairLayout(
								new PairLayout(mainReverbPanel, setupPanel)
								, crossoverPanel)
								, modulationPanel)
								, presetPanel
		));

		HorizontalLayout hb2 = new HorizontalLayout(0, em);
		hb2.addChild(wetDryKnob);
		// The tab-and-panel row is wrapped between vssLabel and titleLabel, with the wet/dry bus
		// to its left and the output bus to its right.
		hb2.addChild(new HeaderFooterLayout(vssLabel, titleLabel, hb1.build()).build());
		hb2.addChild(outputKnob);

		return new PaddedNode(hb2.build())
				       .setMargins(em*12)
				       .build();
	}

	/**
	 * Shows preset choices ten at a time: five bank toggles pick which block of ten choices fills
	 * the ten preset toggles, and Load writes the chosen preset index into the module's preset
	 * parameter.
	 */
	static final class PresetPanel extends ActorPanel implements ClickListener
	{
		private final Button titleLabel = new Button(screenMgr);
		private final  Label      presetsLabel    = new  Label(screenMgr, "Presets");
		private final ToggleButton[] bankButtons = new  ToggleButton[5];
		private final ToggleButton[] presetButtons = new  ToggleButton[10];
		private final ActionButton loadButton = new ActionButton(screenMgr, "Load", 0);

		/**
		 * Absolute index of the chosen preset across all banks, not its position within the shown
		 * bank; for example, the fourth button while Bank 2 is shown matches 13.
		 */
		private final Model<Integer> presetIndex = DataAdapter.of(0);

		/**
		 * Null until bindParams runs; onClick checks it, so Load does nothing before a module is
		 * bound.
		 */
		private Module<?> currentState;

		/**
		 * bankSelector is the module's preset parameter and presetEntries its list of choices;
		 * bindParams sets both, and showBank reads presetEntries, so it relies on bindParams
		 * having run first.
		 */
		private Model<Integer> bankSelector;
		private TextChoice[] presetEntries;
		public PresetPanel(ScreenManager screenMgr)
		{
			super(screenMgr);
			addChild(titleLabel);
			addChild(presetsLabel);
			addChild(loadButton);

			// Kept only by the bank toggles' bindings and the listener below; it starts at 0,
			// which is Bank 1.
			Model<Integer> bankModel = DataAdapter.of(0);

			for(int i=0;i<bankButtons.length;i++)
			{
				// Labels count from 1 while bound indexes count from 0, so "Bank 3" matches 2.
				ToggleButton b = new ToggleButton(screenMgr, "Bank "+(i+1));
				b.setStateValue(new IntMatchBinding(bankModel, i));
				bankButtons[i] = b;
				addChild(b);
			}
			for(int i=0;i<presetButtons.length;i++)
			{
				// Preset toggles start blank and unbound; showBank gives them text and a binding
				// once the choices are known.
				ToggleButton b = new ToggleButton(screenMgr, "");
				presetButtons[i] = b;
				addChild(b);
			}

			bankModel.addListener((integer, source) -> showBank(integer));

			// The panel handles Load clicks itself in onClick.
			loadButton.clickListener = this;
		}

		public void bindParams(Module<?> state)
		{
			this.currentState = state;
			// Takes the preset parameter from the module, keeps its choice list for paging, then
			// shows the first bank.
			bankSelector = state.getBinding(ParamKeys.presetKey);
			presetEntries = bankSelector.getInfo().getChoices();
			showBank(0);
		}

		@Override
		public void onClick(int id)
		{
			if(currentState==null) {return;}

			// Writes the absolute preset index into the preset parameter, then sets the "presetGo"
			// binding to false, passing this panel as the source both times.
			bankSelector.setValue(presetIndex.getValue(), this);
			currentState.getBinding("presetGo").setValue(false, this);
		}

		// fills the preset buttons with one bank; slots past the end of the list are hidden
		private void showBank(int bank)
		{
			// With ten buttons, bank 2 starts at 20 and maps buttons to choices 20 to 29; if only
			// 23 choices exist, the first three buttons get labels and the other seven are hidden.
			int firstPreset = bank * presetButtons.length;
			for(int i=0;i<presetButtons.length;i++)
			{
				ToggleButton button = presetButtons[i];
				button.dispose();
				int idx = firstPreset+i;
				if(idx>=presetEntries.length)
				{
					button.setVisible(false);
				}
				else
				{
					button.setText(presetEntries[idx].getLabel());
					// Binding to the absolute idx means presetIndex holds the choice's position in
					// presetEntries, which is the value onClick writes.
					button.setStateValue(new IntMatchBinding(presetIndex, idx));
				}
			}
		}

		@Override
		public LayoutItem createScene()
		{
			float em = Metrics.scale;
			// A header/footer group around one row: the bank column, a two-column grid of preset
			// buttons, and the Load button.
			HeaderFooterLayout hfTemp = new HeaderFooterLayout();
			hfTemp.footer = titleLabel;
			hfTemp.header = presetsLabel;

			HorizontalLayout hlTemp = new HorizontalLayout(0, em*20);
			ColumnLayout cl = new ColumnLayout(0, em);

			for(ToggleButton button : bankButtons)
			{
				cl.addChild(button);
			}
			cl.build();

			hlTemp.addChild(cl);
			HorizontalLayout grid = new HorizontalLayout(0, em*10);

			cl = new ColumnLayout(0, em);
			cl.crossSizeMode = 1;
			// The first column takes buttons 0 to 4 and the second takes the rest, so presets read
			// down and then across.
			for(int i=0;i<5;i++)
			{
				cl.addChild(presetButtons[i]);
			}
			cl.build();
			// Both preset columns get a preferred width of 150 em, 300 at em 2.
			cl.setPreferredWidth(em*150);
			grid.addChild(cl);

			cl = new ColumnLayout(0, em);
			cl.crossSizeMode = 1;
			for(int i=5;i<presetButtons.length;i++)
			{
				cl.addChild(presetButtons[i]);
			}
			cl.build();
			cl.setPreferredWidth(em*150);
			grid.addChild(cl);

			grid.build();
			hlTemp.addChild(grid);

			hlTemp.addChild(loadButton);
			hlTemp.build();

			hfTemp.addChild(hlTemp);
			hfTemp.build();
			return hfTemp;
		}
	}

	/**
	 * Two header/footer groups side by side, one with a reverb-type selector over a diffusion
	 * slider and one with a modulation-type selector over a row of rate and depth sliders.
	 */
	static final class ModulationPanel extends ActorPanel
	{
		private final  Button titleLabel = new  Button(screenMgr);
		private final  Label diffusionLabel = new  Label(screenMgr, "Diffusion");

		private final  SignalBase reverbTypeSelector = new SignalBase(screenMgr);
		private final  BarSlider diffusionKnob = new  BarSlider(screenMgr);
		private final  Button modulationTitle = new  Button(screenMgr);
		private final  Label modulationLabel = new  Label(screenMgr, "Modulation");

		private final  SignalBase modTypeSelector = new SignalBase(screenMgr);
		private final  BarSlider modRateKnob = new  BarSlider(screenMgr);
		private final  BarSlider modDepthKnob = new  BarSlider(screenMgr);


		public ModulationPanel(ScreenManager manager)
		{
			super(manager);
			addChild(titleLabel);
			addChild(modulationTitle);
			addChild(diffusionLabel);
			addChild(modulationLabel);
			addChild(reverbTypeSelector);
			addChild(diffusionKnob);
			addChild(modTypeSelector);
			addChild(modRateKnob);
			addChild(modDepthKnob);
		}

		public void bindParams(Module<?> state)
		{
			// Parameters are found by string name, so renaming one on the module side means
			// changing the string here as well.
			reverbTypeSelector.bindValueByName(state, "reverbType");
			diffusionKnob.bindValueByName(state, "diff");
			modTypeSelector.bindValueByName(state,"modType");
			modRateKnob.bindValueByName(state, "modRate");
			modDepthKnob.bindValueByName(state, "modDepth");
		}

		@Override
		public LayoutItem createScene()
		{
			float em = Metrics.scale;
			HorizontalLayout hb1 = new HorizontalLayout(0, 3*em);

			HeaderFooterLayout hb2 = new HeaderFooterLayout();
			hb2.footer = titleLabel;
			hb2.header = diffusionLabel;

			ColumnLayout cb3 = new ColumnLayout(0, em);
			cb3.addChild(reverbTypeSelector);
			cb3.addChild(diffusionKnob);
			cb3.build();

			hb2.addChild(cb3);
			hb2.build();

			hb1.addChild(hb2);

			hb2 = new HeaderFooterLayout();
			hb2.footer = modulationTitle;
			hb2.header = modulationLabel;

			cb3 = new ColumnLayout(0, em);
			cb3.addChild(modTypeSelector);

			HorizontalLayout hb4 = new HorizontalLayout(0, em);
			hb4.addChild(modRateKnob);
			hb4.addChild(modDepthKnob);
			hb4.build();
			cb3.addChild(hb4);
			cb3.build();

			hb2.addChild(cb3);
			hb2.build();

			hb1.addChild(hb2);
			hb1.build();

			// The row is wrapped in an AlignedLayout before being returned.
			return new AlignedLayout(hb1).build();
		}
	}

	/**
	 * One header/footer group holding three slider rows: cut, damping, high and softening; three
	 * crossover points; and four decay bands from low to high.
	 */
	static final class CrossoverPanel extends ActorPanel
	{
		private final  Button titleLabel = new  Button(screenMgr);
		private final  Label crossoverLabel = new  Label(screenMgr, "Crossover");
		private final  BarSlider lowCutKnob = new  BarSlider(screenMgr);
		private final  BarSlider loDampKnob = new  BarSlider(screenMgr);
		private final  BarSlider hiKnob = new  BarSlider(screenMgr);
		private final  BarSlider hiSoftenKnob = new  BarSlider(screenMgr);

		private final  BarSlider xOverLowKnob = new  BarSlider(screenMgr);
		private final  BarSlider xOverMidKnob = new  BarSlider(screenMgr);
		private final  BarSlider xOverHighKnob = new  BarSlider(screenMgr);

		private final  BarSlider loDecayKnob = new  BarSlider(screenMgr);
		private final  BarSlider midDecayKnob = new  BarSlider(screenMgr);
		private final  BarSlider hiMidDecayKnob = new  BarSlider(screenMgr);
		private final  BarSlider hiDecayKnob = new  BarSlider(screenMgr);

		public CrossoverPanel(ScreenManager manager)
		{
			super(manager);
			addChild(titleLabel);
			addChild(crossoverLabel);
			addChild(lowCutKnob);
			addChild(loDampKnob);
			addChild(hiKnob);
			addChild(hiSoftenKnob);

			addChild(xOverLowKnob);
			addChild(xOverMidKnob);
			addChild(xOverHighKnob);

			addChild(loDecayKnob);
			addChild(midDecayKnob);
			addChild(hiMidDecayKnob);
			addChild(hiDecayKnob);
		}

		public void bindParams(Module<?> state)
		{
			lowCutKnob.bindValueByName(state, "lc");
			// MainReverbPanel binds a slider to this same "hi" name, so both panels edit one
			// parameter.
			hiKnob.bindValueByName(state, "hi");
			loDampKnob.bindValueByName(state, "loDamp");

			xOverLowKnob.bindValueByName(state, "xOverLow");
			xOverMidKnob.bindValueByName(state, "xOverMid");
			xOverHighKnob.bindValueByName(state, "xOverHigh");

			hiSoftenKnob.bindValueByName(state, "hiSoften");

			loDecayKnob.bindValueByName(state, "loDecay");
			midDecayKnob.bindValueByName(state, "midDecay");
			hiMidDecayKnob.bindValueByName(state, "hiMidDecay");
			hiDecayKnob.bindValueByName(state, "hiDecay");
		}

		@Override
		public LayoutItem createScene()
		{
			float em = Metrics.scale;
			HorizontalLayout hb1 = new HorizontalLayout(0, 3*em);

			HeaderFooterLayout hb2 = new HeaderFooterLayout();
			hb2.footer = titleLabel;
			hb2.header = crossoverLabel;

			ColumnLayout cl = new ColumnLayout(0, em);

			HorizontalLayout hb3 = new HorizontalLayout(0, em);
			hb3.addChild(lowCutKnob);
			hb3.addChild(loDampKnob);
			hb3.addChild(hiKnob);
			hb3.addChild(hiSoftenKnob);
			hb3.build();

			cl.addChild(hb3);

			hb3 = new HorizontalLayout(0, em);
			hb3.addChild(xOverLowKnob);
			hb3.addChild(xOverMidKnob);
			hb3.addChild(xOverHighKnob);
			hb3.build();

			cl.addChild(hb3);

			hb3 = new HorizontalLayout(0, em);
			hb3.addChild(loDecayKnob);
			hb3.addChild(midDecayKnob);
			hb3.addChild(hiMidDecayKnob);
			hb3.addChild(hiDecayKnob);
			hb3.build();

			cl.addChild(hb3);
			cl.build();

			hb2.addChild(cl);
			hb2.build();

			hb1.addChild(hb2);
			hb1.build();

			return hb2;
		}
	}

	 /**
	  * One header/footer group with a single row holding input and output levels, a location
	  * selector and two source sliders.
	  */
	 static final class SetupPanel extends ActorPanel
	{
		private final  Label      setupLabel = new  Label(screenMgr, "Setup");
		private final Button titleLabel = new Button(screenMgr);
		private final  BarSlider inLevelKnob = new  BarSlider(screenMgr);
		private final  BarSlider outLevelKnob = new  BarSlider(screenMgr);

		private final  SignalBase locSelector = new SignalBase(screenMgr);

		private final  BarSlider src1Knob = new  BarSlider(screenMgr);
		private final  BarSlider src2Knob = new  BarSlider(screenMgr);

		public SetupPanel(ScreenManager manager)
		{
			super(manager);
			addChild(titleLabel);
			addChild(setupLabel);
			addChild(inLevelKnob);
			addChild(outLevelKnob);
			addChild(locSelector);
			addChild(src1Knob);
			addChild(src2Knob);
		}

		public void bindParams(Module<?> state)
		{
			inLevelKnob.bindValueByName(state, "inLvl");
			outLevelKnob.bindValueByName(state, "outLvl");

			src1Knob.bindValueByName(state, "src1");
			src2Knob.bindValueByName(state, "src2");

			locSelector.bindValueByName(state, "loc");
		}

		@Override
		public LayoutItem createScene()
		{
			float em = Metrics.scale;
			HeaderFooterLayout hb1 = new HeaderFooterLayout();
			hb1.footer = titleLabel;
			hb1.header = setupLabel;

			ColumnLayout col = new ColumnLayout(0, em);

			HorizontalLayout hb2 = new HorizontalLayout(0, em);
			hb2.addChild(inLevelKnob);
			hb2.addChild(outLevelKnob);
			hb2.addChild(locSelector);
			hb2.addChild(src1Knob);
			hb2.addChild(src2Knob);
			hb2.build();

			col.addChild(hb2);

			col.build();
			hb1.addChild(col);
			hb1.build();

			return hb1;
		}
	}

	 /**
	  * A top row of two header/footer groups, one for the main reverb and one for early
	  * reflections, above a bottom row of reverb level with its mute, early level with its mute,
	  * and dry level.
	  */
	 static final class MainReverbPanel extends ActorPanel
	{
		private final Button titleLabel = new Button(screenMgr);
		private final  Label      mainReverbLabel = new  Label(screenMgr, "Main Reverb");
		private final  BarSlider decayKnob = new  BarSlider(screenMgr);
		private final  BarSlider preDelayKnob = new  BarSlider(screenMgr);
		private final  BarSlider hiKnob = new  BarSlider(screenMgr);
		private final  BarSlider rvbDelayKnob = new  BarSlider(screenMgr);
		private final  BarSlider dfSizeKnob = new  BarSlider(screenMgr);
		private final  BarSlider rbvWidKnob = new  BarSlider(screenMgr);

		private final Button earlyTitleLabel = new Button(screenMgr);
		private final  Label      mainEarlyLabel = new  Label(screenMgr, "Main Early");
		private final  BarSlider erLoColorKnob = new  BarSlider(screenMgr);
		private final  BarSlider erHiColorKnob = new  BarSlider(screenMgr);
		private final  BarSlider earlyStartKnob = new  BarSlider(screenMgr);
		private final  BarSlider earlyStopKnob = new  BarSlider(screenMgr);
		private final  BarSlider earlyReductionKnob = new  BarSlider(screenMgr);

		private final  BarSlider reverbLevelKnob = new  BarSlider(screenMgr);
		private final  BarSlider earlyLevelKnob = new  BarSlider(screenMgr);
		private final  BarSlider dryLevelKnob = new  BarSlider(screenMgr);

		private final ToggleButton reverbMuteButton = new ToggleButton(screenMgr, "Mute", "red");
		private final ToggleButton earlyMuteButton = new ToggleButton(screenMgr, "Mute", "red");

		public MainReverbPanel(ScreenManager manager)
		{
			super(manager);
			addChild(titleLabel);
			addChild(earlyTitleLabel);
			addChild(mainReverbLabel);
			addChild(decayKnob);
			addChild(preDelayKnob);
			addChild(hiKnob);
			addChild(rvbDelayKnob);
			addChild(dfSizeKnob);
			addChild(rbvWidKnob);

			addChild(mainEarlyLabel);
			addChild(erLoColorKnob);
			addChild(erHiColorKnob);
			addChild(earlyStartKnob);
			addChild(earlyStopKnob);
			addChild(earlyReductionKnob);

			addChild(reverbLevelKnob);
			addChild(reverbMuteButton);
			addChild(earlyLevelKnob);
			addChild(earlyMuteButton);
			addChild(dryLevelKnob);
		}

		public void bindParams(Module<?> state)
		{
			decayKnob.bindValueByName(state, "decay");
			preDelayKnob.bindValueByName(state, "pDly");
			hiKnob.bindValueByName(state, "hi");
			rvbDelayKnob.bindValueByName(state, "rvbDly");
			dfSizeKnob.bindValueByName(state, "dfSize");
			rbvWidKnob.bindValueByName(state, "rbvWid");

			erLoColorKnob.bindValueByName(state, "erLoColor");
			erHiColorKnob.bindValueByName(state, "erHiColor");
			earlyStartKnob.bindValueByName(state, "earlyStart");
			earlyStopKnob.bindValueByName(state, "earlyStop");
			earlyReductionKnob.bindValueByName(state, "earlyReduction");

			reverbLevelKnob.bindValueByName(state, "reverbLevel");
			// The mute toggles use bind rather than bindValueByName, tying their on/off state to
			// the named parameter.
			reverbMuteButton.bind(state, "reverbMute");
			earlyLevelKnob.bindValueByName(state, "earlyLevel");
			earlyMuteButton.bind(state, "earlyMute");
			dryLevelKnob.bindValueByName(state, "dryLevel");
		}

		@Override
		public LayoutItem createScene()
		{
			float em = Metrics.scale;
			ColumnLayout outer = new ColumnLayout(0, 3*em);
			HorizontalLayout hb1 = new HorizontalLayout(0, 3*em);

			HeaderFooterLayout hb2 = new HeaderFooterLayout();
			hb2.footer = titleLabel;
			hb2.header = mainReverbLabel;

			ColumnLayout cb3 = new ColumnLayout(0, em);

			HorizontalLayout hb4 = new HorizontalLayout(0, em);
			hb4.addChild(decayKnob);
			hb4.addChild(preDelayKnob);
			hb4.addChild(hiKnob);
			hb4.build();

			cb3.addChild(hb4);

			hb4 = new HorizontalLayout(0, em);
			hb4.addChild(rvbDelayKnob);
			hb4.addChild(dfSizeKnob);
			hb4.addChild(rbvWidKnob);
			hb4.build();

			cb3.addChild(hb4);

			cb3.build();

			hb2.addChild(cb3);

			hb1.addChild(hb2.build());

			HeaderFooterLayout hb3 = new HeaderFooterLayout();
			hb3.footer = earlyTitleLabel;
			hb3.header = mainEarlyLabel;

			ColumnLayout cb4 = new ColumnLayout(0, em);

			hb4 = new HorizontalLayout(0, em);
			hb4.addChild(erLoColorKnob);
			hb4.addChild(erHiColorKnob);
			// The first early row has only two sliders; this 90 em spacer follows them, 180 wide
			// at em 2.
			Spacer s = new Spacer(screenMgr);
			s.setPreferredWidth(em*90);
			hb4.addChild(s);
			hb4.build();

			cb4.addChild(hb4);

			hb4 = new HorizontalLayout(0, em);
			hb4.addChild(earlyStartKnob);
			hb4.addChild(earlyStopKnob);
			hb4.addChild(earlyReductionKnob);
			hb4.build();

			cb4.addChild(hb4);

			cb4.build();

			hb3.addChild(cb4);
			hb3.build();

			hb1.addChild(hb3);
			hb1.build();

			outer.addChild(hb1);

			// This row has no gap of its own, so its spacing comes only from the two 25 em
			// spacers, 50 each at em 2, while each level and mute pair keeps a 3 em gap inside.
			hb1 = new HorizontalLayout(0, 0);

			HorizontalLayout hb5 = new HorizontalLayout(0, 3*em);
			hb5.addChild(reverbLevelKnob);
			hb5.addChild(reverbMuteButton);
			hb5.build();

			hb1.addChild(hb5);

			s = new Spacer(screenMgr);
			s.setPreferredWidth(em*25);
			hb1.addChild(s);

			hb5 = new HorizontalLayout(0, 3*em);
			hb5.addChild(earlyLevelKnob);
			hb5.addChild(earlyMuteButton);
			hb5.build();

			hb1.addChild(hb5);

			s = new Spacer(screenMgr);
			s.setPreferredWidth(em*25);
			hb1.addChild(s);

			hb1.addChild(dryLevelKnob);
			hb1.build();

			outer.addChild(hb1);

			outer.build();
			return outer;
		}
	}
}
