/*
 * Editor content for a module with a mono/poly switch. It has a Monophonic group with a toggle and
 * a glide knob, a Polyphonic group with a toggle and a stereo-width knob, a formant knob, and a
 * column of four sliders plus a velocity toggle. Both mode toggles read the one "mono" value, the
 * poly toggle through a NotBinding wrapper.
 */
package blob.effects10;

import blob.base2.NotBinding;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.mixer10.ContentLayout;
import blob.rack2.Module;
import blob.aec.ArcKnob;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.element.LayoutItem;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.selection2.LayoutGroup;
import blob.slider.ModeSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;

public final class MonoPolyMode extends ContentLayout
{
	public final Button background = new Button(screenMgr);

	public final LayoutGroup monoGroup = new LayoutGroup(screenMgr, "Monophonic");
	public final ToggleButton monoToggle = new ToggleButton.TextToggle(screenMgr);
	final ArcKnob glide = new ArcKnob(screenMgr);

	public final LayoutGroup polyGroup = new LayoutGroup(screenMgr, "Polyphonic");
	public final ToggleButton polyToggle = new ToggleButton.TextToggle(screenMgr);
	final ArcKnob stereoWidth = new ArcKnob(screenMgr);
	/**
	 * This knob belongs to neither group: it is added directly and placed in the row between the
	 * mode groups and the sliders.
	 */
	final ArcKnob formantCorrection = new ArcKnob(screenMgr);
	public final ModeSlider reverb = new ModeSlider(screenMgr);
	public final ModeSlider chorus = new ModeSlider(screenMgr);
	public final ModeSlider pitchVariation = new ModeSlider(screenMgr);
	public final ModeSlider noteTracking = new ModeSlider(screenMgr);
	/**
	 * Created with an empty label.
	 */
	public final ToggleButton velocityToggle = new ToggleButton(screenMgr, "");

	public MonoPolyMode(ScreenManager screen)
	{
		super(screen);
		
		addChild(background);
		monoGroup.addChild(monoToggle);
		monoGroup.addChild(glide);
		polyGroup.addChild(polyToggle);
		polyGroup.addChild(stereoWidth);
		addChild(monoGroup);
		addChild(polyGroup);
		addChild(reverb);
		addChild(formantCorrection);
		addChild(chorus);
		addChild(noteTracking);
		addChild(pitchVariation);
		addChild(velocityToggle);
		// Only noteTracking is sized here; reverb, chorus and pitchVariation copy its values of 90
		// by 40 times Metrics.scale.
		noteTracking.setPreferredSize(90 * Metrics.scale, 40 * Metrics.scale);
		reverb.getPreferredSize().set(noteTracking.getPreferredSize());
		chorus.getPreferredSize().set(noteTracking.getPreferredSize());
		pitchVariation.getPreferredSize().set(noteTracking.getPreferredSize());
	}

	@Override
	protected final void layoutItems(Module<?> data, ParamSlot slot, int index, MixerBase<?> console)
	{
		Model mono = data.getBinding("mono");
		monoToggle.bind(mono);
		// Both toggles share the single mono model, so no separate poly parameter is read.
		polyToggle.bind(new NotBinding(mono));
		// The knobs bind by parameter name, whereas the sliders below attach a binding that is
		// looked up first.
		glide.bindValueByName(data, "glide");
		stereoWidth.bindValueByName(data, "width");
		formantCorrection.bindValueByName(data, "fmtCorr");

		reverb.attachSource(data.getBinding("rev"));
		chorus.attachSource(data.getBinding("chorus"));
		pitchVariation.attachSource(data.getBinding("pitchVar"));
		noteTracking.attachSource(data.getBinding("noteTrack"));
		velocityToggle.bind(data, "useVel");
	}

	@Override
	public final LayoutItem createContent()
	{
		LinearLayout row = new HorizontalLayout(0, 10 * Metrics.scale);
		// The mono group sits above the poly group, then come the formant knob and the slider
		// column, all in one row with 10 scaled units between items.
		LinearLayout modes = new ColumnLayout(0, 10 * Metrics.scale);
		modes.addChild(monoGroup);
		modes.addChild(polyGroup);
		row.addChild(modes.build());
		row.addChild(formantCorrection);
		LinearLayout sliders = new ColumnLayout(0, 30 * Metrics.scale);
		sliders.addChild(reverb);
		sliders.addChild(chorus);
		sliders.addChild(pitchVariation);
		sliders.addChild(noteTracking);
		sliders.addChild(velocityToggle);
		sliders.build();
		row.addChild(sliders);
		return new HeaderFooterLayout(null, background, row.build()).build();
	}
}
