/*
 * Builds an effect tab whose controls are created as fields, added as children in the constructor,
 * bound to a module's named bindings in layoutItems and arranged into nested rows and columns in
 * createContent. NoteBank shows one label and one button per entry of VocalTuner.noteNames.
 * loadNotes binds those labels to the children of the module's "notes" node, and a button click
 * moves that note's value to the next choice of its scale. onClick reads noteValues, which only
 * loadNotes fills, so layoutItems must run before any note button is clicked.
 */
package blob.effects10;

import blob.anim.Button;
import blob.base2.LabelBinding;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.mixer10.ContentLayout;
import blob.atlas.ControlPanel;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.rack2.Module;
import blob.widget3.ActorPanel;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.presets3.VocalTuner;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class HomeTab extends ContentLayout {

	private final ToggleButton bypassToggle = new ToggleButton(screenMgr, "Bypass");
	private final ToggleButton globalKeyToggle = new ToggleButton(screenMgr, "Global Key");
	private final Label title = new Label(screenMgr, "");
	private final Button topPanel = new Button(screenMgr);
	private final SignalBase keyKnob = new SignalBase(screenMgr);
	private final SignalBase scaleKnob = new SignalBase(screenMgr);
	private final Button bottomPanel = new Button(screenMgr);
	private final BarSlider refPitchKnob = new BarSlider(screenMgr);
	private final BarSlider speedKnob = new BarSlider(screenMgr);
	private final BarSlider tTolKnob = new BarSlider(screenMgr);
	private final BarSlider pTolKnob = new BarSlider(screenMgr);
	private final NoteBank noteBank = new NoteBank(screenMgr);

	/**
	 * Children are only registered here; where each one is placed is decided later by
	 * createContent.
	 */
	public HomeTab(ScreenManager screens) {
		super(screens);
		addChild(topPanel);
		addChild(bottomPanel);
		addChild(bypassToggle);
		addChild(globalKeyToggle);
		addChild(title);
		addChild(keyKnob);
		addChild(scaleKnob);
		addChild(refPitchKnob);
		addChild(speedKnob);
		addChild(tTolKnob);
		addChild(pTolKnob);
		addChild(noteBank);
	}

	@Override
	public final void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
		title.setText(module.getName());
		speedKnob.attachSource(module.getBinding("speed"));
		tTolKnob.attachSource(module.getBinding("tTol"));
		pTolKnob.attachSource(module.getBinding("pTol"));
		refPitchKnob.attachSource(module.getBinding("refP"));
		keyKnob.setSource(module.getBinding("key"));
		scaleKnob.setSource(module.getBinding("scale"));
		globalKeyToggle.setStateValue(module.getBinding("gk"));
		bypassToggle.setStateValue(module.getBinding("bypass"));
		// loadNotes replaces its list, so calling this again for another module drops the
		// earlier note models.
		noteBank.loadNotes(module.getNode("notes"));
	}

	@Override
	public final LayoutItem createContent() {
		// Top row: a toggle column, then the key/scale block with the reference-pitch slider, then
		// the speed and tolerance sliders, spaced five gaps apart.
		LinearLayout row = new HorizontalLayout(0, Metrics.gap * 5.0F);
		LinearLayout toggles;
		(toggles = new ColumnLayout(0, Metrics.gap)).addChild(globalKeyToggle);
		toggles.addChild(bypassToggle);
		row.addChild(toggles.build());
		LinearLayout keyColumn = new ColumnLayout(0, Metrics.gap);
		HorizontalLayout keyRow;
		(keyRow = new HorizontalLayout(0, Metrics.gap)).addChild(keyKnob);
		keyRow.addChild(scaleKnob);
		// keyRow goes into a HeaderFooterLayout with no first argument and bottomPanel as the
		// second, and is stacked above refPitchKnob.
		keyColumn.addChild(new HeaderFooterLayout(null, bottomPanel, keyRow.build()).build());
		keyColumn.addChild(refPitchKnob);
		row.addChild(keyColumn.build());
		LinearLayout tolerances;
		(tolerances = new ColumnLayout(0, Metrics.gap)).addChild(speedKnob);
		tolerances.addChild(tTolKnob);
		tolerances.addChild(pTolKnob);
		row.addChild(tolerances.build());
		ColumnLayout body;
		(body = new ColumnLayout(2, Metrics.gap)).addChild(row.build());
		body.addChild(noteBank);
		// The whole body is wrapped the same way with topPanel, and the note bank sits under the
		// control row.
		return new HeaderFooterLayout(null, topPanel, body.build()).build();
	}

	/**
	 * One label and one button per note name; the arrays share index i, and noteValues uses the
	 * same index once loadNotes has run.
	 */
	public static final class NoteBank extends ActorPanel implements ClickListener {

		/**
		 * These are Labels, not sliders; each one shows the value of the note model at the same
		 * index.
		 */
		private final Label[] noteSliders;
		private final ActionButton[] noteButtons;
		private final List<Model<Integer>> noteValues;

		public NoteBank(ScreenManager screens) {
			super(screens);
			noteSliders = new Label[VocalTuner.noteNames.length];
			noteButtons = new ActionButton[VocalTuner.noteNames.length];
			noteValues = new ArrayList<>();

			for(int i = 0; i < noteSliders.length; i++) {
				Label noteLabel;
				(noteLabel = new Label(screens, "", 0, 1)).setFontSize(ControlPanel.SIZE_MEDIUM);
				addChild(noteLabel);
				noteSliders[i] = noteLabel;
				// The button gets i as its third argument, and onClick uses its int argument as an
				// index into noteValues, so the two are expected to match.
				noteButtons[i] = new ActionButton(screens, VocalTuner.noteNames[i], i);
				noteButtons[i].clickListener = this;
				addChild(noteButtons[i]);
			}
		}

		/**
		 * Binds labels in child order. The node must not have more children than noteNames, or
		 * noteSliders[i] throws ArrayIndexOutOfBoundsException. If it has fewer, the remaining
		 * labels keep their earlier data source.
		 */
		public final void loadNotes(DataModelNode notes) {
			int i = 0;
			// Cleared first so the list index restarts at 0 and lines up with noteSliders and the
			// button indices.
			noteValues.clear();

			for(Node2 node : notes.getChildren()) {
				Model valueModel = node.getDefaultBinding();
				noteValues.add(valueModel);
				noteSliders[i].setDataSource(new LabelBinding(valueModel));
				i++;
			}
			return;
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout row = new HorizontalLayout(2, Metrics.gap);
			for(int i = 0; i < noteButtons.length; i++) {
				LinearLayout column = new ColumnLayout(0, Metrics.gap);
				Label noteLabel;
				(noteLabel = noteSliders[i]).setPreferredWidth(Metrics.dp * 40.0F);
				column.addChild(noteLabel);
				ActionButton noteButton;
				(noteButton = noteButtons[i]).setPreferredSize(Metrics.dp * 40.0F, Metrics.dp * 70.0F);
				column.addChild(noteButton);
				row.addChild(column.build());
			}
			return row.build();
		}

		// steps the clicked note to its next choice, wrapping to the first
		@Override
		public final void onClick(int clickMode) {
			Model noteModel = noteValues.get(clickMode);
			BaseScale scale = noteModel.getInfo();
			// The normalized value is treated as a choice index. With 4 choices and a current
			// index of 3, ++index gives 4, which is not below 4, so it wraps to 0.
			int index = (int) scale.normalize(((Integer) noteModel.getValue()).intValue());
			if(++index >= scale.getChoices().length) index = 0;
			// The new index becomes a position and then a stored value again, so the model is
			// written in its own value domain rather than as a raw index.
			float modeFactor = scale.valueToPosition(index);
			int noteValue = (int) scale.fractionToValue(modeFactor);
			// The write is tagged with this panel as its source.
			noteModel.setValue(noteValue, this);
			return;
		}
	}
}
