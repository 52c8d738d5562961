/*
 * A vertical fader actor that shows a Float model as a knob position on a track, with tick lines
 * and labels from a BaseScale, a value label and a title. Values become track fractions through
 * valueScale.valueToFraction and go back through fractionToValue. The fader writes with itself as
 * origin, so onValueChanged skips its own echoes, and outside changes are ignored while dragging.
 * onBoundsChanged computes trackTop, trackLength and all rects, which applyFraction and
 * updateFromSum depend on. An optional ScaledValue adds a min-max bar, a SumValue adds a second
 * line at the sum's height, and an enabled model switches the drag sensitivity.
 */
package blob.percent;

import blob.atlas.ControlPanel;
import blob.callback.TextListener;
import blob.dnscache.RecordCache.Record;
import blob.dnscache.RecordCache.Values;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.gesture.LongPressTimer;
import blob.model3.DataListener;
import blob.adapter2.NumberAdapter;
import blob.model3.Model;
import blob.model4.ScaledValue;
import blob.model4.SumValue;
import blob.renderer.BatchRenderer;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.config5.UserSettings;
import blob.ui.CompletionListener;
import blob.ui.ItemSelectListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget2.PlainLabel;

import com.badlogic.gdx.graphics.g2d.o;

public final class FaderView extends Actor implements ItemSelectListener<Object>, TextListener, DataListener
{
	public int index;
	public final Rect bounds=new Rect();
	/**
	 * Multiplies drag distance. It is 1.0 unless the enabled model is true. While it is 1.0,
	 * touchDown does not start a drag for touches outside the knob's hit area.
	 */
	private float dragScale=1.0f;
	private Model<Float> valueModel;
	private BaseScale valueScale;
	private SumValue sumValue;
	/**
	 * Kept in a field so that dispose can remove the same listener instance.
	 */
	private final DataListener<Float> sumListener=(value, source)->updateFromSum();
	/**
	 * True only when a SumValue is set and reports sources. It decides whether drawFader draws the
	 * second line.
	 */
	private boolean sumActive=false;
	private ScaledValue scaledValue;
	final Rect captionBounds=new Rect();
	private final Rect knobBounds=new Rect();
	private final Rect lineBounds=new Rect();
	private float lineOffset;
	/**
	 * Y of the sum line, computed the same way as the knob line but from the sum value.
	 */
	private float lineDrawY=0.0f;
	private final Rect hitBounds=new Rect();
	private final Rect minMaxBounds=new Rect();
	private final Rect topZone=new Rect(), bottomZone=new Rect();
	/**
	 * dragStartY uses -1 to mean "no drag anchor yet". trackTop and trackLength come from
	 * onBoundsChanged. fraction is the clamped 0..1 knob position.
	 */
	private float tickX, tickWidth, trackLength, trackTop, fraction, dragStartY=-1.0f;
	private final ThemeColors theme=new ThemeColors();
	public Values values;
	private boolean dragging;
	/**
	 * 0 means no end zone, 1 the bottom zone, 2 the top zone. It is set in touchDown and read by
	 * touchUp to nudge, unless a drag step has cleared it.
	 */
	private int hoverZone=0;
	protected final PlainLabel valueLabel=new PlainLabel(screenMgr, "");
	protected final Label titleLabel=new Label(screenMgr, "", 0, 3);
	protected Tick[] ticks=new Tick[0];
	private float labelGap, startX;
	private int maxTickLabelLength;
	/**
	 * Nonzero places tick labels left of the knob, and 0 places them right. KnobPanel sets 0 for
	 * fader layout 2.
	 */
	int alignMode=2;

	private boolean ticksVisible=true;
	CompletionListener completionListener;
	public ItemSelectListener<FaderView> itemListener;
	private boolean scrollEnabled;
	private Model<Boolean> enabledModel;
	private final EnabledListener enabledListener=new EnabledListener();
	private final o knobRegion, knobHighlight;
	private final LongPressTimer longPress=new LongPressTimer(this);

	public FaderView(ScreenManager sc)
	{
		super(sc);
		knobRegion=sc.game.getCanvas().faderSprite;
		knobHighlight=sc.game.getCanvas().faderBgSprite;
		// Loads the theme named "fader " followed by the empty name, so colors exist before any
		// tick is built.
		onText("");
		valueLabel.layoutText="-10.0";
		position.x=Metrics.edgeInset;
		position.y=-1.0f;
	}

	public final PlainLabel getLabel()
	{
		return valueLabel;
	}

	public final Label getTrack()
	{
		return titleLabel;
	}

	/**
	 * Only toggles the existing labels. onBoundsChanged also reads the flag to drop the label gap,
	 * so the full effect appears after the next layout.
	 */
	public final void setTicksVisible(boolean ticksVisible)
	{
		Tick[] allTicks;
		this.ticksVisible=ticksVisible;
		int endIndex = (allTicks = ticks).length;
		for (int i = 0; i < endIndex; i++)
		{
			allTicks[i].label.setVisible(ticksVisible);
		}
	}

	@Override
	public final void onText(String theme)
	{
		String themeName="fader "+String.valueOf(theme);
		setThemeFrom(tmpVector.styles.lookup(themeName));
	}

	private void setThemeFrom(Record data)
	{
		setTheme(data.values);
	}

	public final void setTheme(Values themeValues)
	{
		// Colors are reloaded only for a different Values object. Ticks built later take
		// tickDarkColor in rebuildTicks.
		if (values!=themeValues) {
			theme.load(themeValues);
			values=themeValues;
			Tick[] allTicks;
			int endIndex = (allTicks = ticks).length;
			for (int i=0; i<endIndex; i++) {
				allTicks[i].label.setColor(theme.tickDarkColor);
			}
		}
	}

	/** Shows the element's enabled state: the same as bindEnabled. */
	public final void setState(Model<Boolean> model)
	{
		bindEnabled(model);
	}

	public final void bindEnabled(Model<Boolean> model)
	{
		enabledModel=model;
		model.addListener(enabledListener);
		// Applies the current value at once. Later changes arrive through enabledListener.
		applyFaderRatio(model.getValue());
	}

	public final void applyFaderRatio(boolean enabled)
	{
		// For example, a fader ratio of 2 with Metrics.unit 4 gives dragScale 0.5. A false value
		// restores 1.
		dragScale=(enabled)?UserSettings.getFaderRatio()/Metrics.unit:1.0f;
	}

	public final void setTitle(String title)
	{
		titleLabel.setText(title);
	}

	/**
	 * Does nothing until both a model and a scale are bound. The position is clamped, shown,
	 * converted back to a value and written with this as origin, so the fader's own listener
	 * ignores it.
	 */
	public final void setFraction(float fraction)
	{
		if (valueModel==null||valueScale==null) {
			return;
		}
		float position=MathUtil.clamp01(valueScale.valueToPosition(fraction));
		applyFraction(position);
		float newValue=valueScale.fractionToValue(position);
		valueModel.setValue(Float.valueOf(newValue), this);
	}

	/**
	 * Attaches a model to the fader: the first model that exists becomes its value, so a fader given
	 * several models in order (mixer3.MasterStrip: the output level, then the input gain) shows the
	 * first one present; null models are passed over.
	 */
	public final void attach(Model<Float> model)
	{
		if (model!=null&&valueModel==null) {
			bindValue(model);
		}
	}

	public final void bindValue(Model<Float> model)
	{
		// A null model clears enabled, which makes draw return before drawing anything.
		if (model==null) {
			enabled=false;
			return;
		}
		bindValue(model, model.getInfo());
	}

	public final void bindValue(Model<Float> model, BaseScale scale)
	{
		if (model!=null) {
			// The listener is removed only when switching to a different model.
			if (valueModel!=null&&valueModel!=model)
				valueModel.removeListener(this);
			valueModel=model;
			// Without a scale the model is stored but not listened to, and the fader stays hidden.
			if (scale!=null) {
				setScale(scale);
				model.addListener(this);
				enabled=true;
			} else {
				enabled=false;
			}
		} else {
			enabled=false;
		}
	}

	public final void setScaledValue(ScaledValue model)
	{
		scaledValue=model;
		// scaledValue is set before bindValue because bindValue reaches setScale, then
		// onValueChanged, then updateMinMax, which needs it to size the bar.
		bindValue(model);
	}

	public final void setSumValue(SumValue value)
	{
		sumValue=value;
		value.addListener(sumListener);
		// Computes the sum line immediately, which uses valueScale, so a scale must already be
		// set.
		updateFromSum();
	}

	public final void setScale(BaseScale scale)
	{
		// Ticks are rebuilt only when the scale object changes.
		if (valueScale!=scale)
			rebuildTicks(scale);
		valueScale=scale;
		Model<Float> valueModel;
		if ((valueModel=this.valueModel)==null)
			return;
		onValueChanged(valueModel.getValue(), null);
		// A first tick still at y 0 means tick positions were never computed, so layout runs now
		// if the view already has a width. Indexing ticks[0] requires the scale to have at least
		// one tick.
		if (ticks[0].y==0.0f&&boundsWidth>0.0f) {
			onBoundsChanged();
		}
	}

	private void rebuildTicks(BaseScale scale)
	{
		Tick[] ticks;
		blob.scale.Tick[] scaleTicks;
		Label label;
		String text;
		Tick tick;
		// maxTickLabelLength tracks the longest label text so that onBoundsChanged can size
		// labelGap.
		ticks=new Tick[(scaleTicks=scale.getTicks()).length];
		maxTickLabelLength=0;
		for (int i = 0; i<ticks.length; i++) {
			text=scaleTicks[i].label;
			maxTickLabelLength=Math.max(text.length(), maxTickLabelLength);
			(label=new Label(screenMgr, text, 0, 1)).setFontSize(ControlPanel.SIZE_MICRO);
			label.setColor(theme.tickDarkColor);
			tick=new Tick(label, scaleTicks[i]);
			ticks[i]=tick;
		}
		this.ticks=ticks;
	}

	/**
	 * Removes the listeners added to the current sum, value and enabled models.
	 */
	@Override
	public final void dispose()
	{
		if (sumValue != null)
		{
			sumValue.removeListener(sumListener);
			sumValue = null;
		}
		scaledValue = null;
		if (valueModel != null)
		{
			valueModel.removeListener(this);
			valueModel = null;
		}
		if (enabledModel!=null)
			enabledModel.removeListener(enabledListener);
	}

	private void onValueChanged(Float newValue, Object origin)
	{
		// Skips updates while the user drags and echoes of the fader's own writes.
		if (!dragging&&origin!=this) {
			applyFraction(valueScale.valueToFraction(newValue));
			updateMinMax();
			updateFromSum();
		}
	}

	private void updateFromSum()
	{
		if (sumValue==null) {
			sumActive=false;
			return;
		}
		// The sum line sits where the knob would be for the sum value. For example, trackTop 100,
		// trackLength 200 and fraction 0.25 give 250, which is then shifted by half the knob
		// height and lineOffset.
		float newValue=(Float) sumValue.getValue();
		float fraction = MathUtil.clamp01(valueScale.valueToFraction(newValue));
		float newBoundsY=trackTop+(trackLength*(1.0f-fraction));
		lineDrawY=(newBoundsY-(knobBounds.height*0.5f))+(lineOffset);
		sumActive=sumValue.hasSources();
	}

	/**
	 * Knob center = trackTop + trackLength * (1 - fraction), so 1 is at trackTop and 0 at trackTop
	 * + trackLength. For example, trackTop 50, length 300 and fraction 0.5 give 200.
	 */
	private void applyFraction(float fraction)
	{
		fraction=MathUtil.clamp01(fraction);
		this.fraction = fraction;
		// knobBounds.height is negative after onBoundsChanged, so subtracting half of it adds half
		// the knob's size.
		knobBounds.y=(trackTop+(trackLength*(1.0f-fraction)))-(knobBounds.height*0.5f);
		lineBounds.y=knobBounds.y+lineOffset;
		// Because the knob height is negative, this starts the hit area at the knob's other edge.
		// Its positive height covers the same span.
		hitBounds.y=knobBounds.y+knobBounds.height;
		if (valueScale!=null) {
			String formatted=valueScale.formatValue(fraction);
			valueLabel.setText(formatted);
		}
	}

	@Override
	public final void onBoundsChanged()
	{
		// Caps the fader width at 30% of the height. For example, a 400 by 200 view gives min(0.3,
		// 0.5) * 400 = 120, while a 400 tall by 60 wide view gives 60, the full width.
		float faderWidth=Math.min(0.3f, boundsWidth/boundsHeight)*boundsHeight;
		float halfWidth=boundsWidth*0.5f;
		bounds.set(originX+halfWidth-faderWidth*0.5f, originY, faderWidth, boundsHeight);
		bottomZone.x=bounds.x;
		bottomZone.y=bounds.y;
		bottomZone.width=bounds.width;
		// The top and bottom end zones are each 0.45 of a knob size. touchUp nudges the value when
		// a touch starts and ends in one.
		bottomZone.height=Metrics.knobSize*0.45f;
		topZone.x=bounds.x;
		topZone.y=bounds.y+bounds.height-bottomZone.height;
		topZone.width=bounds.width;
		topZone.height=bottomZone.height;
		hitBounds.x=Math.round(originX+halfWidth-faderWidth*0.5f);
		hitBounds.width=faderWidth;
		float knobWidth=faderWidth*0.7f;
		knobBounds.x=Math.round(originX+halfWidth-knobWidth*0.5f);
		knobBounds.width=knobWidth;
		// The knob is about 1.667 times as tall as it is wide. The height is stored negative, and
		// the hit area and the knob line derive from it.
		knobBounds.height=-knobWidth*1.667f;
		hitBounds.height=-knobBounds.height;
		lineBounds.width=knobBounds.width*0.67f;
		lineBounds.x=knobBounds.x+knobBounds.width*0.5f-lineBounds.width*0.52f;
		lineBounds.height=knobBounds.height*-0.03f;
		// Places the knob line near the middle of the knob, offset by its own thickness of 3% of
		// the knob height.
		lineOffset=knobBounds.height*0.5f-lineBounds.height;
		float valueLabelHeight=boundsHeight*0.03f;
		valueLabel.layout(bounds.x, bounds.y, bounds.width, valueLabelHeight);
		float labelHeight=valueLabel.displaySize;
		titleLabel.layout(bounds.x, bounds.y+bounds.height-labelHeight, bounds.width, labelHeight);
		// The track is what remains after the knob and the value label, centered vertically. For
		// example, height 400, knob 100 and label 20 give length 280 and top originY + 60.
		trackLength=boundsHeight-hitBounds.height-labelHeight;
		trackTop=originY+boundsHeight*0.5f-trackLength*0.5f;
		float captionWidth=Math.max(faderWidth*0.1f, Metrics.unit*3.0f);
		captionBounds.set(originX+halfWidth-captionWidth*0.5f, trackTop, captionWidth, trackLength);
		minMaxBounds.x=captionBounds.x;
		minMaxBounds.width=captionBounds.width;
		// The geometry changed, so the bar, knob and sum line are recomputed from the stored
		// fraction.
		updateMinMax();
		applyFraction(fraction);
		updateFromSum();
		float tickLabelOffset=-labelHeight*0.45f;
		// The label column is at least 3 characters wide, at 0.6 of the micro font size per
		// character of the longest tick label.
		labelGap=Math.max(3, maxTickLabelLength)*ControlPanel.SIZE_MICRO*0.6f;
		float tickSpacing=Metrics.unit*6.0f;
		// Views wider than half their height get 5 more units of spacing.
		if (boundsWidth/boundsHeight>0.5f)
			tickSpacing+=Metrics.unit*5.0f;
		// Hidden labels drop the label gap and flip the spacing sign, which moves startX to the
		// other side of the knob edge.
		if (!ticksVisible) {
			labelGap=0.0f;
			tickSpacing=-tickSpacing;
		}
		// tick labels go left of the knob unless aligned to the right
		if (alignMode!=0) {
			startX=Math.max(originX, knobBounds.x-tickSpacing);
			tickX=startX+labelGap;
			// Tick lines are centered on the view, so the width is twice the distance from tickX
			// to the center.
			tickWidth=Math.max(0.0f, halfWidth-(tickX-originX))*2.0f;
		} else {
			startX=Math.min(knobBounds.x+knobBounds.width+tickSpacing, originX+boundsWidth)-labelGap;
			tickWidth=(startX-halfWidth-originX)*2.0f;
			tickX=originX+halfWidth-tickWidth*0.5f;
		}
		// Below 6 units of width, the ticks fall back to half the view width, centered, with no
		// label column.
		boolean ticksFit=tickWidth>Metrics.unit*6.0f;
		if (!ticksFit) {
			tickWidth=halfWidth;
			tickX=originX+halfWidth-tickWidth*0.5f;
			labelGap=0.0f;
		}
		// With fewer than two ticks the tick y positions are not recomputed, and the gap between the
		// first two ticks decides whether labels fit.
		if (this.ticks.length>1) {
			Tick[] allTicks;
			Tick l;
			int endIndex = (allTicks = this.ticks).length;
			for (int i = 0; i < endIndex; i++)
			{
				l = allTicks[i];
				l.y = (1.0f - l.scaleTick.position) * trackLength + trackTop;
			}
			float totalRange=this.ticks[1].y-this.ticks[0].y;
			// Labels appear only when the first two ticks are at least one label height apart and
			// the ticks fit.
			boolean showLabels=ticksVisible&&totalRange>=labelHeight&&ticksFit;
			Tick[] allTicks2;
			int endIndex2 = (allTicks2 = this.ticks).length;
			for (int i2 = 0; i2 < endIndex2; i2++)
			{
				l = allTicks2[i2];
				if (showLabels) {
					l.label.layout(startX, l.y+tickLabelOffset, labelGap, labelHeight);
					l.label.setVisible(ticksVisible);
				} else {
					l.label.setVisible(false);
				}
			}
		}
	}

	/**
	 * x is the left edge of the tick area and y its width including labels. KnobPanel reads y as a
	 * width.
	 */
	public final Vector2 getSize()
	{
		return new Vector2(Math.min(startX, tickX), tickWidth+labelGap);
	}

	private void updateMinMax()
	{
		float maxScaled, range;
		if (scaledValue != null) {
			ScaledValue value=scaledValue;
			// The bar runs from the max value's track position across range * trackLength. For
			// example, fractions 0.8 and 0.2 on a 200 track at top 0 give y 40 and height 120.
			maxScaled = MathUtil.clamp01(valueScale.valueToFraction(value.maxValue));
			range=maxScaled-MathUtil.clamp01(valueScale.valueToFraction(value.minValue));
			minMaxBounds.y=trackTop+(trackLength*(1.0f-maxScaled));
			minMaxBounds.height=trackLength*range;
		}
	}

	@Override
	public final void draw(BatchRenderer batch, float parentAlpha)
	{
		if (!enabled) {
			return;
		}
		drawFader(batch, parentAlpha);
		valueLabel.draw(batch, parentAlpha);
		titleLabel.draw(batch, parentAlpha);
	}

	/**
	 * Later draws cover earlier ones in this order: tick lines, slot, min-max bar, drag overlay,
	 * tick labels, knob shadow, knob, knob line. The sum line reuses the knob line color.
	 */
	private void drawFader(BatchRenderer brush, float parentAlpha)
	{
		Tick[] ticks;
		Tick tick;

		ticks=this.ticks;
		for (int i=0; i<ticks.length; i++) {
			tick=ticks[i];
			brush.a((tick.scaleTick.major)?theme.tickBrightColor:theme.tickDarkColor);
			brush.a(pixelRegion, tickX, tick.y, tickWidth, Metrics.unit);
		}
		brush.a(theme.slotColor);
		brush.a(pixelRegion, captionBounds.x, captionBounds.y, captionBounds.width, captionBounds.height);
		if (scaledValue!=null) {
			brush.a(theme.minMaxBarColor);
			brush.a(pixelRegion, minMaxBounds.x, minMaxBounds.y, minMaxBounds.width, minMaxBounds.height);
		}
		if (dragging) {
			brush.a(theme.touchOverlayColor);
			brush.a(pixelRegion, originX, originY, boundsWidth, boundsHeight);
		}
		for (int i = 0; i < ticks.length; i++)
		{
			ticks[i].label.draw(brush, parentAlpha);
		}
		brush.a(tmpVector.shadowColor);
		brush.a(knobHighlight, knobBounds.x, knobBounds.y, knobBounds.width, knobBounds.height);
		brush.a(theme.knobColor);
		brush.a(knobRegion, knobBounds.x, knobBounds.y, knobBounds.width, knobBounds.height);
		brush.a(theme.knobLineColor);
		brush.a(pixelRegion, lineBounds.x, lineBounds.y, lineBounds.width, lineBounds.height);
		if (sumActive)
			brush.a(pixelRegion, lineBounds.x, lineDrawY, lineBounds.width, lineBounds.height);
	}

	@Override
	public final boolean onScroll(float mouseX, float amountY)
	{
		float newFraction;
		if (valueModel!=null&&scrollEnabled) {
			// Each scroll unit moves 0.02 of the track, upward for negative amounts. For example,
			// -3 adds 0.06 before snapping. Scrolling works only after onActivate(true).
			newFraction=valueScale.valueToFraction(valueModel.getValue())+(amountY*-0.02f);
			applyFraction(valueScale.snap(newFraction));
			valueModel.setValue(valueScale.fractionToValue(fraction), this);
			return true;
		}
		return false;
	}

	@Override
	public final boolean touchDown(float localX, float localY, int button)
	{
		if (completionListener!=null) {
			completionListener.onComplete();
		}
		// Touch coordinates arrive relative to the actor and are shifted into the same space as
		// the bounds rects.
		localX+=originX;
		localY+=originY;
		if (bottomZone.contains(localX,localY)) {
			hoverZone=1;
		} else if (topZone.contains(localX,localY)) {
			hoverZone=2;
		} else {
			hoverZone=0;
		}
		boolean handled;
		if (handled=hitBounds.contains(localX,localY))
		{
			longPress.isDoubleTap();
		}
		// With the default drag scale, a touch off the knob starts no drag. It is reported as
		// handled only inside an end zone, so that touchUp can nudge.
		if (dragScale==1.0f&&!handled) {
			return hoverZone!=0;
		}
		// Clears the anchor so the first drag event sets it.
		dragStartY=-1.0f;
		dragging=true;
		return true;
	}

	@Override
	public final void touchDragged(float localX, float localY)
	{
		float drag;
		if (valueScale==null) {
			return;
		}
		if (!dragging) {
			return;
		}
		if (dragStartY==-1.0f) {
			dragStartY=localY;
		}
		// The drag is a fraction of the track, scaled. For example, 30 px on a 300 px track with
		// dragScale 1 gives 0.1. Nothing moves until the amount reaches the scale's step, then the
		// anchor resets. Clearing hoverZone stops touchUp from nudging after a real drag.
		drag=(dragStartY-localY)/trackLength*dragScale;
		if (Math.abs(drag)>=valueScale.step) {
			longPress.clear();
			dragStartY=localY;
			moveBy(drag);
			hoverZone=0;
		}
	}

	@Override
	public final void touchUp(float localX, float localY, int button)
	{
		dragging=false;
		longPress.tap();
		// The bottom zone adds 0.25 raw units and the top zone subtracts 0.25.
		if (hoverZone==1) {
			nudge(0.25f);
		} else if (hoverZone==2) {
			nudge(-0.25f);
		}
		hoverZone=0;
	}

	@Override
	public final boolean getPriority()
	{
		return !dragging;
	}

	/**
	 * The step is in raw units: the current fraction is converted to raw, shifted, and converted
	 * back to a position difference.
	 */
	private void nudge(float amount)
	{
		float newRawValue;
		if (valueScale==null) {
			return;
		}
		newRawValue = valueScale.fractionToRaw(fraction)+amount;
		moveBy(valueScale.valueToPosition(newRawValue)-fraction);
	}

	private void moveBy(float amount)
	{
		// Snaps the new fraction to the scale, then writes the value with this as origin so the
		// listener ignores the echo.
		applyFraction(valueScale.snap(fraction+amount));
		if (valueModel!=null) {
			float fractionToValue = valueScale.fractionToValue(fraction);
			valueModel.setValue(Float.valueOf(fractionToValue), this);
		}
		updateMinMax();
	}

	public final boolean hasBinding()
	{
		return valueModel!=null;
	}

	@Override
	public final void onActivate(boolean activated)
	{
		scrollEnabled=activated;
	}

	@Override
	public final boolean isHovered()
	{
		return true;
	}

	@Override
	public final void onSelect(int index, Object selected)
	{
		if (itemListener!=null) {
			// Forwards this view's index and the view itself, ignoring the selection arguments.
			itemListener.onSelect(this.index, this);
		}
	}

	@Override
	public final void dataChanged(Object origin, Object newUnitName)
	{
		// The first argument carries the new value.
		onValueChanged((Float)origin, newUnitName);
	}

	/**
	 * Pairs a scale tick with its label and the y computed in onBoundsChanged.
	 */
	protected static final class Tick
	{
		public float y;
		public Label label;
		public final blob.scale.Tick scaleTick;

		public Tick(Label label, blob.scale.Tick scaleTick)
		{
			this.label=label;
			this.scaleTick=scaleTick;
		}
	}

	/**
	 * Recomputes dragScale whenever the bound enabled model changes.
	 */
	final class EnabledListener implements DataListener
	{
		@Override
		public final void dataChanged(Object origin, Object newUnitName)
		{
			onEnabledChanged((Boolean)origin);
		}

		private void onEnabledChanged(Boolean enabled)
		{
			applyFaderRatio(enabled);
		}
	}
}
