/*
 * Editor content for a four-voice module. It has a key column with a global-key toggle and key and
 * scale selectors, four voice strips reused from TwoVoiceLayout, and a column of five level
 * sliders. The constructor registers every widget as a child and sizes the sliders. layoutItems
 * binds each widget to a named parameter or voice node of the module, and createContent arranges
 * them in one row wrapped with the rootGroup button.
 */
package blob.effects10;

import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.mixer10.ContentLayout;
import blob.mixer34.DataModelNode;
import blob.rack2.Module;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.slider.ModeSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class FourVoiceLayout extends ContentLayout
{
	public final Button rootGroup = new Button(screenMgr);

	public final Button keyGroup = new Button(screenMgr);
	public final ToggleButton globalKey = new ToggleButton(screenMgr, "Global Key");
	
	public final Label keyChooser = new Label(screenMgr, "Key");
	public final SignalBase keyValue = new SignalBase(screenMgr);
	
	public final Label scaleChooser = new Label(screenMgr, "Scale");
	public final SignalBase scaleSelector = new SignalBase(screenMgr);
	
	/**
	 * The number only sets each strip's toggle label, from "Voice 1" to "Voice 4".
	 */
	public final TwoVoiceLayout.VoiceChannel voice1 = new TwoVoiceLayout.VoiceChannel(screenMgr, 1);
	public final TwoVoiceLayout.VoiceChannel voice2 = new TwoVoiceLayout.VoiceChannel(screenMgr, 2);
	public final TwoVoiceLayout.VoiceChannel voice3 = new TwoVoiceLayout.VoiceChannel(screenMgr, 3);
	public final TwoVoiceLayout.VoiceChannel voice4 = new TwoVoiceLayout.VoiceChannel(screenMgr, 4);
	
	public final ModeSlider reverbLevel = new ModeSlider(screenMgr);
	public final ModeSlider chorusLevel = new ModeSlider(screenMgr);
	public final ModeSlider autoExpression = new ModeSlider(screenMgr);
	public final ModeSlider pitchVariation = new ModeSlider(screenMgr);
	public final ModeSlider timeVariation = new ModeSlider(screenMgr);

	public FourVoiceLayout(ScreenManager screen)
	{
		super(screen);
		
		addChild(rootGroup);
		addChild(keyGroup);
		addChild(globalKey);
		addChild(keyChooser);
		addChild(keyValue);
		addChild(scaleChooser);
		addChild(scaleSelector);
		addChild(voice1);
		addChild(voice2);
		addChild(voice3);
		addChild(voice4);
		addChild(reverbLevel);
		addChild(chorusLevel);
		addChild(autoExpression);
		addChild(pitchVariation);
		addChild(timeVariation);
		// Only autoExpression gets an explicit size, and the other four sliders copy its values.
		// Example: with Metrics.scale 2, each slider is 180 by 80.
		autoExpression.setPreferredSize(90 * Metrics.scale, 40 * Metrics.scale);
		reverbLevel.getPreferredSize().set(autoExpression.getPreferredSize());
		chorusLevel.getPreferredSize().set(autoExpression.getPreferredSize());
		pitchVariation.getPreferredSize().set(autoExpression.getPreferredSize());
		timeVariation.getPreferredSize().set(autoExpression.getPreferredSize());
	}

	@Override
	protected final void layoutItems(Module<?> data, ParamSlot slot, int index, MixerBase<?> console)
	{
		globalKey.bind(data.getBinding("gk"));
		keyValue.setSource(data.getBinding("key"));

		scaleSelector.setSource(data.getBinding("scale"));
		
		// The voices node must have at least four children, taken in order as voices 1 to 4, and
		// each child is cast to DataModelNode.
		DataModelNode voices = data.getNode("voices");
		voice1.bind((DataModelNode) voices.getChildren().get(0));
		voice2.bind((DataModelNode) voices.getChildren().get(1));
		voice3.bind((DataModelNode) voices.getChildren().get(2));
		voice4.bind((DataModelNode) voices.getChildren().get(3));
		reverbLevel.attachSource(data.getBinding("rev"));
		chorusLevel.attachSource(data.getBinding("chorus"));
		autoExpression.attachSource(data.getBinding("autoExp"));
		pitchVariation.attachSource(data.getBinding("pitchVar"));
		timeVariation.attachSource(data.getBinding("timeVar"));
	}
	
	@Override
	public final LayoutItem createContent()
	{		
		// This row holds the key column, the four voice strips and the slider column, spaced 10
		// scaled units apart.
		LinearLayout out1 = new HorizontalLayout(0, 10 * Metrics.scale);
		
		LinearLayout voice1col1 = new ColumnLayout(0, 10 * Metrics.scale);
		voice1col1.addChild(globalKey);
		voice1col1.addChild(keyChooser);
		voice1col1.addChild(keyValue);
		voice1col1.addChild(scaleChooser);
		voice1col1.addChild(scaleSelector);

		voice1col1.build();
		
		// The key column is wrapped together with the keyGroup button.
		out1.addChild(new HeaderFooterLayout(null, keyGroup, voice1col1.build()).build());
		
		out1.addChild(voice1);
		out1.addChild(voice2);
		out1.addChild(voice3);
		out1.addChild(voice4);
		
		// The sliders get a wider gap of 30 scaled units, against the 10 used elsewhere.
		LinearLayout col2 = new ColumnLayout(0, 30 * Metrics.scale);
		col2.addChild(reverbLevel);
		col2.addChild(chorusLevel);
		col2.addChild(autoExpression);
		col2.addChild(pitchVariation);
		col2.addChild(timeVariation);
		col2.build();
		
		out1.addChild(col2);
		
		// The whole row is wrapped with rootGroup in the same way as the key column.
		return new HeaderFooterLayout(null, rootGroup, out1.build()).build();
	}
}
