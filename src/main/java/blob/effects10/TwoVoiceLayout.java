/*
 * Editor content for a two-voice module, laid out like the four-voice one: a key column, two voice
 * strips and five level sliders in one row wrapped with rootGroup. It adds a Manual Key toggle
 * that reads the "autoKey" parameter through a NotBinding. It also defines VoiceChannel, the
 * per-voice strip that the four-voice layout reuses.
 */
package blob.effects10;

import blob.base2.NotBinding;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.mixer10.ContentLayout;
import blob.mixer34.DataModelNode;
import blob.rack2.Module;
import blob.aec.ArcKnob;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.element.LayoutItem;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.slider.ModeSlider;
import blob.slider.PanSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class TwoVoiceLayout extends ContentLayout
{
	public final Button rootGroup = new Button(screenMgr);

	public final Button keyGroup = new Button(screenMgr);
	/**
	 * In layoutItems this is bound to a NotBinding around "autoKey", not to a parameter of its
	 * own.
	 */
	public final ToggleButton manualKey = new ToggleButton(screenMgr, "Manual Key");
	public final ToggleButton globalKey = new ToggleButton(screenMgr, "Global Key");
	public final Label keyChooser = new Label(screenMgr, "Key");
	public final SignalBase keyValue = new SignalBase(screenMgr);
	
	public final Label scaleChooser = new Label(screenMgr, "Scale");
	public final SignalBase scaleSelector = new SignalBase(screenMgr);
	
	public final VoiceChannel voice1 = new VoiceChannel(screenMgr, 1);
	public final VoiceChannel voice2 = new VoiceChannel(screenMgr, 2);
	
	public final ModeSlider reverbLevel = new ModeSlider(screenMgr);
	public final ModeSlider chorusLevel = new ModeSlider(screenMgr);
	public final ModeSlider autoExpression = new ModeSlider(screenMgr);
	public final ModeSlider pitchVariation = new ModeSlider(screenMgr);
	public final ModeSlider timeVariation = new ModeSlider(screenMgr);

	public TwoVoiceLayout(ScreenManager screen)
	{
		super(screen);
		
		addChild(rootGroup);
		addChild(keyGroup);
		addChild(manualKey);
		addChild(globalKey);
		addChild(keyChooser);
		addChild(keyValue);
		addChild(scaleChooser);
		addChild(scaleSelector);
		addChild(voice1);
		addChild(voice2);
		addChild(reverbLevel);
		addChild(chorusLevel);
		addChild(autoExpression);
		addChild(pitchVariation);
		addChild(timeVariation);
		
		// Only autoExpression is sized explicitly, and the other four sliders copy its 90 by 40
		// scaled size.
		autoExpression.setPreferredSize(90 * Metrics.scale, 40 * Metrics.scale);
		reverbLevel.getPreferredSize().set(autoExpression.getPreferredSize());
		chorusLevel.getPreferredSize().set(autoExpression.getPreferredSize());
		pitchVariation.getPreferredSize().set(autoExpression.getPreferredSize());
		timeVariation.getPreferredSize().set(autoExpression.getPreferredSize());
	}

	@Override
	protected final void layoutItems(Module<?> data, ParamSlot slot, int index, MixerBase<?> console)
	{
		manualKey.bind(new NotBinding(data.getBinding("autoKey")));
		globalKey.bind(data.getBinding("gk"));
		keyValue.setSource(data.getBinding("key"));

		scaleSelector.setSource(data.getBinding("scale"));
		
		// The voices node needs at least two children; the first feeds voice1 and the second feeds
		// voice2.
		DataModelNode voices = data.getNode("voices");
		voice1.bind((DataModelNode) voices.getChildren().get(0));
		voice2.bind((DataModelNode) voices.getChildren().get(1));
		reverbLevel.attachSource(data.getBinding("rev"));
		chorusLevel.attachSource(data.getBinding("chorus"));
		autoExpression.attachSource(data.getBinding("autoExp"));
		pitchVariation.attachSource(data.getBinding("pitchVar"));
		timeVariation.attachSource(data.getBinding("timeVar"));
	}
	
	@Override
	public final LayoutItem createContent()
	{		
		LinearLayout out1 = new HorizontalLayout(0, 10 * Metrics.scale);
		
		// The key column runs in this order: Manual Key, Global Key, the key label and selector,
		// then the scale label and selector.
		LinearLayout voice1col1 = new ColumnLayout(0, 10 * Metrics.scale);
		voice1col1.addChild(manualKey);
		voice1col1.addChild(globalKey);
		voice1col1.addChild(keyChooser);
		voice1col1.addChild(keyValue);
		voice1col1.addChild(scaleChooser);
		voice1col1.addChild(scaleSelector);
		voice1col1.build();
		
		out1.addChild(new HeaderFooterLayout(null, keyGroup, voice1col1.build()).build());
		
		out1.addChild(voice1);
		out1.addChild(voice2);
		
		// The sliders get 30 scaled units between them, wider than the 10 used in the row.
		LinearLayout col2 = new ColumnLayout(0, 30 * Metrics.scale);
		col2.addChild(reverbLevel);
		col2.addChild(chorusLevel);
		col2.addChild(autoExpression);
		col2.addChild(pitchVariation);
		col2.addChild(timeVariation);
		col2.build();
		
		out1.addChild(col2);
		
		return new HeaderFooterLayout(null, rootGroup, out1.build()).build();
	}
	
	/**
	 * One voice strip: an on toggle labelled with the voice number, an interval selector, formant
	 * and level knobs and a pan slider, all drawn over a background button.
	 */
	public static final class VoiceChannel extends ActorPanel
	{
		public final ToggleButton voiceToggle;
		public final SignalBase interval = new SignalBase(screenMgr);
		public final ArcKnob formant = new ArcKnob(screenMgr);
		public final ArcKnob level = new ArcKnob(screenMgr);
		public final PanSlider pan = new PanSlider(screenMgr);
		public final Button background = new Button(screenMgr);

		public VoiceChannel(ScreenManager screen, int voiceNumber)
		{
			super(screen);
			
			// This is assigned here rather than at the declaration because its label needs
			// voiceNumber; for example, 3 gives "Voice 3".
			voiceToggle = new ToggleButton(screen, "Voice " + voiceNumber);
			
			addChild(background);
			addChild(voiceToggle);
			addChild(interval);
			addChild(formant);
			addChild(level);
			addChild(pan);
		}

		/**
		 * Reads the on, int, form, lvl and pan values of one voice node, and can be called again
		 * to point the strip at another node.
		 */
		public final void bind(DataModelNode data)
		{
			voiceToggle.bind(data.getBinding("on"));
			interval.setSource(data.getBinding("int"));
			formant.attachSource(data.getBinding("form"));
			level.attachSource(data.getBinding("lvl"));
			pan.attachSource(data.getBinding("pan"));
		}

		@Override
		public final LayoutItem createScene()
		{
			// The frame is built step by step: the background becomes the footer, the column
			// becomes the content, then build runs, and the frame itself is returned.
			HeaderFooterLayout frame = new HeaderFooterLayout();
			frame.footer = background;
			LinearLayout column = new ColumnLayout(0, 10 * Metrics.scale);
			column.addChild(voiceToggle);
			column.addChild(interval);
			column.addChild(formant);
			column.addChild(level);
			// The pan slider is set to one item width each time the scene is created.
			pan.setPreferredWidth(Metrics.itemWidth);
			column.addChild(pan);
			column.build();
			frame.setContent(column);
			frame.build();
			return frame;
		}
	}
}
