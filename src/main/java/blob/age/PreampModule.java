/*
 * A channel session panel that adds two sections to the inherited ones: a preamp block with an
 * input-stage button, a "Preamp" label and a Hi-Z toggle, and an "Output Source" group that holds
 * one signal selector. Each update call rebinds both sections from the track and console. The
 * preamp block is hidden unless the channel's first input is an analog source with a hi-Z value,
 * and the output group is shown or hidden along with its selector. collectBars hands the sections
 * out in a reordered array.
 */
package blob.age;

import blob.scene5.Actor;
import blob.analog.AnalogSource;
import blob.anim.Button;
import blob.track.Track;
import blob.mixer37.MixerBase;
import blob.console.InputSource;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.log3.Log;
import blob.element.LayoutItem;
import blob.widget3.ActorPanel;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.selection2.LayoutGroup;
import blob.session.AmpSessionPanel;
import blob.selectors.SignalBase;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.util.ArrayUtils;
import blob.widget2.Label;

public final class PreampModule extends AmpSessionPanel
{
	/**
	 * Field initializers run after super(screen) returns, so this reads screenMgr as the
	 * superclass constructor left it.
	 */
	private final PreampSection preampSection = new PreampSection(screenMgr);

	private final LayoutGroup outputSource;
	private final SignalBase outputBus;

	public PreampModule(ScreenManager screen)
	{
		super(screen);
		
		this.outputSource = new LayoutGroup(this.screenMgr, "Output Source");
		this.outputBus = new SignalBase(this.screenMgr);
		addChild(preampSection);
		outputSource.addChild(outputBus);
		addChild(outputSource);
	}

	@Override
	public final void update(Track channel, MixerBase<?> console)
	{
		super.update(channel, console);

		preampSection.updateSource(channel, console);

		Model sp = channel.host.requireChild("busCfg").getBinding("sp");
		outputBus.setSource(sp);
		// This is read after setSource, so the group shows or hides with the selector's state for
		// the new source.
		outputSource.setVisible(outputBus.isVisible());

		// The panel is laid out again only once it has a height; before its first layout there is
		// nothing to redo.
		if(boundsHeight > 0)
			onBoundsChanged();
	}

	@Override
	public final Actor[] collectBars()
	{
		Actor[] inherited = super.collectBars();
		Actor[] sections = ArrayUtils.concat(inherited, new Actor[]
		{
			outputSource,
			preampSection
		});
		// swap the second section with the last one
		Actor second = sections[1];
		// Example: inherited [A, B] gives [A, B, outputSource, preampSection], which becomes [A,
		// preampSection, outputSource, B]. With no inherited bars, index 1 is already the last
		// index and the swap changes nothing.
		sections[1] = sections[sections.length - 1];
		sections[sections.length - 1] = second;
		return sections;
	}

	static final class PreampSection extends ActorPanel
	{
		private final Label preamp = new Label(screenMgr, "Preamp");
		private final Button inputStage = new Button(screenMgr);
		private final ToggleButton hiZ = new ToggleButton(screenMgr, "Hi-Z");

		public PreampSection(ScreenManager screen)
		{
			super(screen);
			
			hiZ.setMode(1);
			hiZ.onClickListener = id ->
				Log.log(screen, "Hold to toggle", 0);
			addChild(inputStage);
			addChild(preamp);
			addChild(hiZ);
		}

		public final void updateSource(Track channel, MixerBase<?> console)
		{
			InputSource source = console.getInput(channel, 0).getSource();
			// A null source also fails instanceof, so it hides the block too.
			if(!(source instanceof AnalogSource))
			{
				setVisible(false);
				return;
			}

			AnalogSource analog = (AnalogSource) source;
			Model hiZValue = analog.hiZ;
			if(hiZValue == null)
			{
				setVisible(false);
				return;
			}

			hiZ.bind(hiZValue);
			setVisible(true);
		}

		@Override
		public final LayoutItem createScene()
		{
			LinearLayout column = new ColumnLayout(0, Metrics.spacing);
			column.addChild(hiZ);
			return new HeaderFooterLayout(preamp, inputStage, column.build()).build();
		}

	}
}
