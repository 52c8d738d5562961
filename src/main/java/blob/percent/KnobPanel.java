/*
 * Builds a panel around one FaderView for a track. Depending on Options it adds a fader pair, an
 * RF meter with a battery indicator, linear and log range meters, and a row of peak meters in
 * SubControls. bind wires the fader to the track's model and the meters to the track's effects.
 * onBoundsChanged lays out the fader first and places the side areas around its tick area, as
 * reported by getSize. The fader's touch and selection callbacks become dispatcher actions using
 * the ids in Options.
 */
package blob.percent;

import blob.buttons.ActionDispatcher;
import blob.binding3.MaxFloatProperty;
import blob.ek.ChartScales;
import blob.dnscache.RecordCache.Values;
import blob.effect7.BaseEffect;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.indicator.BatteryIndicator;
import blob.indicator.RfMeterView;
import blob.abs.BaseLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.meter5.PeakMeter;
import blob.meter5.RangeMeter;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.model4.ScaledValue;
import blob.model4.SumValue;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.track.Track;
import blob.ui.CompletionListener;
import blob.ui.ItemSelectListener;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget.FaderPanel;
import blob.widget3.ActorPanel;

public final class KnobPanel extends ActorPanel implements ItemSelectListener, CompletionListener
{
	public final FaderView faderView=new FaderView(screenMgr);
	private final SubControls subControls;
	private RangeMeter linearMeter, logMeter;
	private FaderPanel.FaderPair faderPair;
	private RfMeterView rfMeter;
	private BatteryIndicator batteryIndicator;
	private final Options options;
	private final SettingsAccess settings;
	private final ActionDispatcher dispatcher;
	private Track track;

	public static final class Options
	{
		public int resetAction, valueAction;
		public int faderLayout, meterLayout;
		public boolean hasFaderPair, hasLogMeter, hasLinearMeter, hasRfMeter;
		public boolean sumEnabled;

		/**
		 * Clears the feature flags and the reset action. valueAction comes from the channel
		 * strip's fader-touch setting, and faderLayout and meterLayout keep their values.
		 */
		public final void reset(SettingsAccess settings)
		{
			resetAction=0;
			valueAction=settings.getChannelStrip().fader.faderTouch;
			hasLogMeter=false;
			hasLinearMeter=false;
			hasRfMeter=false;
			sumEnabled=false;
			hasFaderPair=false;
		}
	}

	public KnobPanel(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher, Options options)
	{
		super(screen);
		this.settings=settings;
		this.options=options;
		this.dispatcher=dispatcher;
		subControls=new SubControls(screen, mixer, options);
		if (options.hasFaderPair)
		{
			faderPair=new FaderPanel.FaderPair(screen);
			addChild(faderPair);
		}
		// Layout 2 puts the side controls on the left, so the fader's tick labels move to its
		// right.
		if (options.faderLayout==2)
			faderView.alignMode=0;
		if (options.hasRfMeter)
		{
			rfMeter=new RfMeterView(screen);
			batteryIndicator=new BatteryIndicator(screen);
			addChild(rfMeter);
			addChild(batteryIndicator);
		}
		addChild(subControls);
		addChild(faderView);
		if (options.hasLinearMeter)
		{
			linearMeter=new RangeMeter(screen, ChartScales.linearSpec);
			addChild(linearMeter);
		}
		if (options.hasLogMeter)
		{
			logMeter=new RangeMeter(screen, ChartScales.logSpec);
			addChild(logMeter);
		}
	}

	public final void setTheme(Values values)
	{
		faderView.setTheme(values);
	}

	public final void bind(Track track, Model<Float> model, MixerBase<?> mixer)
	{
		this.track=track;
		// Sidechain tracks bind through setScaledValue with index 0, so the model must be a
		// ScaledValue or the cast fails.
		if (track.hasSidechain())
		{
			faderView.setScaledValue((ScaledValue)model);
			faderView.index=0;
		}
		else
		{
			faderView.bindValue(model);
			faderView.index=track.route.index;
			// A sum line is added only when the options allow it and the model is the track's main
			// mix fader. bindValue has already set the scale that setSumValue needs.
			if (options.sumEnabled&&model!=null&&track.mainMix.fader==model)
			{
				SumValue sum=new SumValue(model, track, mixer);
				faderView.setSumValue(sum);
			}
		}
		if (faderPair!=null)
			faderPair.updateState(track, mixer);
		// The panel receives the fader's touch-start and selection callbacks and turns them into
		// dispatcher actions.
		faderView.completionListener=this;
		faderView.itemListener=this;
		faderView.setTitle(track.config.getNameModel().getValue());
		// The settings' enabled model controls the fader's drag ratio.
		faderView.bindEnabled(settings.getFfeSetting());
		updateLogMeter(track);
		updateLinearMeter(track);
		subControls.update(track);
		if (rfMeter!=null)
			rfMeter.onSelected(track);
		if (batteryIndicator!=null)
			batteryIndicator.onSelected(track);
	}

	private void updateLogMeter(Track track)
	{
		if (logMeter==null)
			return;
		BaseEffect gate;
		if ((gate=track.getGate())!=null)
		{
			logMeter.onSelected(gate.inputs);
		}
		else
		{
			// Without a gate effect the log meter is hidden.
			logMeter.setVisible(false);
		}
	}

	private void updateLinearMeter(Track track)
	{
		if (linearMeter==null)
			return;
		BaseEffect dynamicsEffect;
		if ((dynamicsEffect=track.getDynamics())!=null)
		{
			linearMeter.onSelected(dynamicsEffect.inputs);
		}
		else
		{
			linearMeter.setVisible(false);
		}
	}

	@Override
	public final void onBoundsChanged()
	{
		boolean hasMeter=logMeter!=null||linearMeter!=null||rfMeter!=null;
		// Tick labels are shown only when there is no fader pair.
		faderView.setTicksVisible(faderPair==null);
		// The fader must be laid out first, because getSize, bounds, captionBounds and the title
		// label position read below come from its onBoundsChanged.
		faderView.layout(originX, originY, boundsWidth, boundsHeight);
		Vector2 size;
		// boundsX1 and boundsX2 bracket the fader's tick and label area, each one unit further
		// out.
		float labelWidth=(size=faderView.getSize()).y;
		float margin=Metrics.unit*10.0f;
		float gap=Metrics.unit;
		float boundsX1=size.x-gap;													// left edge of label bounds
		float boundsX2=size.x+labelWidth+gap;										// right edge of label bounds
		// The side areas start at 30% of the fader width. For example, a 120-wide fader gives 36.
		// If boundsX1 is only 20 past originX, leftOverflow is 16 and leftWidth becomes 20.
		float sideWidth=faderView.bounds.width*0.3f;
		float rightWidth=sideWidth;
		float leftWidth=sideWidth;
		float leftOverflow;
		// shrink the side areas so they stay inside the panel
		if ((leftOverflow=sideWidth-(boundsX1-originX))>0.0f)
			leftWidth-=leftOverflow;
		float leftX=boundsX1-leftWidth;
		float rightOverflow;
		if ((rightOverflow=boundsX2+rightWidth-originX-boundsWidth)>0.0f)
			rightWidth-=rightOverflow;
		// Side content is inset by 10 units at the top and bottom.
		float faderTop=originY+margin;
		float faderHeight=boundsHeight-margin*2.0f;

		int mode=options.faderLayout;
		BaseLayout layout=buildLayout(hasMeter, mode);
		// Mode 0 puts the meters on the right and mode 2 on the left. Other modes build the layout
		// but do not position it. The fader pair takes the side the meters do not use in mode 2,
		// and the left side otherwise.
		if (mode==0) layout.layout(boundsX2, faderTop, rightWidth, faderHeight);
		else if (mode==2) layout.layout(leftX, faderTop, leftWidth, faderHeight);
		if (faderPair!=null)
		{
			if (mode==2) faderPair.layout(boundsX2, faderTop, rightWidth, faderHeight);
			else faderPair.layout(leftX, faderTop, leftWidth, faderHeight);
		}

		if (batteryIndicator!=null)
		{
			Rect labelBounds;
			// The battery fills the gap between the slot's end and the title label, capped at 60
			// units tall and centered in that gap. In mode 2 it is right-aligned to boundsX2.
			float batteryY=(labelBounds=faderView.captionBounds).y+labelBounds.height;
			float batteryMaxY=faderView.titleLabel.originY;
			float batteryWidth=Math.min(boundsWidth*0.4f, Metrics.unit*20.0f);
			float space;
			float batteryHeight=Math.min(space=batteryMaxY-batteryY, Metrics.unit*60.0f);
			if (mode==2)
				boundsX1=boundsX2-batteryWidth;
			batteryIndicator.layout(boundsX1, batteryY+space*0.5f-batteryHeight*0.5f, batteryWidth, batteryHeight);
		}
	}

	private BaseLayout buildLayout(boolean hasMeter, int mode)
	{
		HorizontalLayout hlayout=new HorizontalLayout(2, Metrics.unit);
		hlayout.crossSizeMode=1;
		hlayout.addChild(subControls);
		BaseLayout l1=hlayout;
		if (hasMeter)
		{
			Spacer spacer=new Spacer(screenMgr);
			LinearLayout2 hlayout2=new LinearLayout2(2);
			hlayout2.addWeightedChild(spacer, 0.1f);
			// A missing meter is replaced by a spacer, so each slot keeps its weight.
			hlayout2.addWeightedChild(logMeter!=null?logMeter:spacer, 0.15f);
			hlayout2.addWeightedChild(spacer, 0.1f);
			hlayout2.addWeightedChild(linearMeter!=null?linearMeter:spacer, 0.22f);
			hlayout2.addWeightedChild(spacer, 0.2f);
			hlayout2.addWeightedChild(rfMeter!=null?rfMeter:spacer, 0.2f);

			LinearLayout2 layout2;
			layout2=new LinearLayout2(1);
			// Mode 0 places the peak meters before the meter row, and other modes place them after
			// it.
			if (mode==0)
			{
				layout2.addWeightedChild(hlayout.build(), 1.0f);
				PaddedNode m=new PaddedNode(hlayout2.build()).setMargins(0.0f);
				m.leftMargin=Metrics.unit*2.0f;
				layout2.addWeightedChild(m.build(), 0.85f);
			}
			else
			{
				PaddedNode m=new PaddedNode(hlayout2.build()).setMargins(0.0f);
				m.right=Metrics.unit*2.0f;
				layout2.addWeightedChild(m.build(), 0.85f);
				layout2.addWeightedChild(hlayout.build(), 1.0f);
			}
			return layout2;
		}
		// Without range or RF meters, only the peak meters are used, with a 2-unit right margin.
		PaddedNode m;
		(m=new PaddedNode(l1.build())).right=Metrics.unit*2.0f;
		return m.build();
	}

	/**
	 * The fader calls this on every touch-down, which dispatches the reset action for the bound
	 * track.
	 */
	@Override
	public final void onComplete()
	{
		dispatcher.dispatchAction(options.resetAction, track);
	}

	private void dispatchFader(FaderView faderView)
	{
		dispatcher.dispatchWithValue(options.valueAction, track, faderView);
	}

	/**
	 * FaderView passes itself as the selected item, so the cast holds.
	 */
	@Override
	public final void onSelect(int index, Object selected)
	{
		dispatchFader((FaderView)selected);
	}

	static final class SubControls extends ActorPanel
	{
		private final PeakMeter[] meters;

		public SubControls(ScreenManager context, MixerBase<?> mixer, Options layout)
		{
			super(context);
			int meterCount;
			meterCount=0;
			// Two meters unless the fader layout is 3, and four whenever the meter layout is 1.
			// With zero meters the panel is hidden.
			if (layout.faderLayout!=3)
				meterCount=2;
			if (layout.meterLayout==1)
				meterCount=4;
			meters=new PeakMeter[meterCount];
			for (int i=0; i<meterCount; i++) {
				PeakMeter peakMeter;
				peakMeter=new PeakMeter(context, mixer);
				addChild(peakMeter);
				meters[i]=peakMeter;
			}
			if (meterCount==0)
				setVisible(false);
		}

		public final void update(Track track)
		{
			if (meters.length==0)
				return;
			boolean changed=false;
			// Two meters show the pre and post sends. Four meters show pre, post, aux and extra in
			// that order.
			if (meters.length==2) {
				meters[0].setSource(track.getPreSends());
				PeakMeter meter;
				boolean visible;
				visible=(meter=meters[1]).isVisible();
				meter.setSource(track.getPostSends());
				changed=visible!=meter.isVisible();
			} else {
				MaxFloatProperty[] sources={track.pre, track.post, track.aux, track.extra};
				for (int i=0; i<meters.length; i++) {
					PeakMeter meter;
					boolean visible;
					visible=(meter=meters[i]).isVisible();
					meter.setSource(sources[i]);
					changed|=visible!=meter.isVisible();
				}
			}
			// createScene adds only visible meters, so a visibility change from setSource is
			// followed by a new layout once the panel has a width.
			if (changed&&boundsWidth>0.0f) {
				onBoundsChanged();
			}
		}

		@Override
		public final LayoutItem createScene()
		{
			LinearLayout layout;
			(layout=new HorizontalLayout(2, Metrics.unit)).crossSizeMode=1;
			for (int index=0; index<meters.length; ++index)
			{
				PeakMeter meter;
				if ((meter=meters[index]).isVisible())
					layout.addChild(meter);
			}
			return layout.build();
		}
	}
}
