package blob.effects10;

import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.mixer10.ContentLayout;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.ui.Metrics;

/**
 * Vocal tuner page: key, scale and reference pitch, the retune, transition and correction
 * controls, plus one button per note of VocalTuner.noteNames (the tuner's twin of HomeTab).
 */
public final class PitchCorrectionPanel extends ContentLayout {

	private final ToggleButton bypassToggle = new ToggleButton(screenMgr, "Bypass");
	private final ToggleButton globalKeyToggle = new ToggleButton(screenMgr, "Global Key");
	private final Label title = new Label(screenMgr, "");
	private final Button topPanel = new Button(screenMgr);
	private final SignalBase keyKnob = new SignalBase(screenMgr);
	private final SignalBase scaleKnob = new SignalBase(screenMgr);
	private final Button bottomPanel = new Button(screenMgr);
	private final BarSlider refPitchKnob = new BarSlider(screenMgr);
	private final BarSlider retuneKnob = new BarSlider(screenMgr);
	private final BarSlider transitionKnob = new BarSlider(screenMgr);
	private final BarSlider correctionKnob = new BarSlider(screenMgr);
	private final HomeTab.NoteBank noteBank = new HomeTab.NoteBank(screenMgr);

	public PitchCorrectionPanel(ScreenManager screens) {
		super(screens);
		addChild(topPanel);
		addChild(bottomPanel);
		addChild(bypassToggle);
		addChild(globalKeyToggle);
		addChild(title);
		addChild(keyKnob);
		addChild(scaleKnob);
		addChild(refPitchKnob);
		addChild(retuneKnob);
		addChild(transitionKnob);
		addChild(correctionKnob);
		addChild(noteBank);
	}

	@Override
	public final void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
		title.setText(module.getName());
		retuneKnob.attachSource(module.getBinding("retune"));
		transitionKnob.attachSource(module.getBinding("trans"));
		correctionKnob.attachSource(module.getBinding("corr"));
		refPitchKnob.attachSource(module.getBinding("refP"));
		keyKnob.setSource(module.getBinding("key"));
		scaleKnob.setSource(module.getBinding("scale"));
		globalKeyToggle.setStateValue(module.getBinding("gk"));
		bypassToggle.setStateValue(module.getBinding("bypass"));
		noteBank.loadNotes(module.getNode("notes"));
	}

	@Override
	public final LayoutItem createContent() {
		LinearLayout row = new HorizontalLayout(0, Metrics.gap * 5.0F);
		LinearLayout toggles;
		(toggles = new ColumnLayout(0, Metrics.gap)).addChild(globalKeyToggle);
		toggles.addChild(bypassToggle);
		row.addChild(toggles.build());
		LinearLayout keyColumn = new ColumnLayout(0, Metrics.gap);
		HorizontalLayout keyRow;
		(keyRow = new HorizontalLayout(0, Metrics.gap)).addChild(keyKnob);
		keyRow.addChild(scaleKnob);
		keyColumn.addChild(new HeaderFooterLayout(null, bottomPanel, keyRow.build()).build());
		keyColumn.addChild(refPitchKnob);
		row.addChild(keyColumn.build());
		LinearLayout timing;
		(timing = new ColumnLayout(0, Metrics.gap)).addChild(retuneKnob);
		timing.addChild(transitionKnob);
		timing.addChild(correctionKnob);
		row.addChild(timing.build());
		ColumnLayout body;
		(body = new ColumnLayout(2, Metrics.gap)).addChild(row.build());
		body.addChild(noteBank);
		return new HeaderFooterLayout(null, topPanel, body.build()).build();
	}
}
