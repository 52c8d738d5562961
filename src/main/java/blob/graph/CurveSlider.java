/*
 * Shows a marker graph driven by a channel's pan value and a slope taken from its tone model. Its
 * gain and attack models also trigger redraws, and the attack model sets the curve offset.
 * onSelected swaps the listeners from the previous channel's models to the new one's. Any model
 * change redraws through refreshIfIdle, which skips the redraw while a band is active. Dragging
 * band 0 sets the pan from x. Dragging band 1 turns the two band centres into a ratio, snaps it on
 * the tone scale and writes it to the tone model. The inverted flag decides which marker is drawn
 * and how that ratio is formed.
 */
package blob.graph;

import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.track.Track;

//
//CurveSlider
//. a graph widget binding a channel's value, scale, curve and transform models to draggable bands
//
public class CurveSlider extends BandGraph
implements DataListener<Float>
{
//properties

  protected Model<Float> valueData;
  protected Model<Float> scaleData;
  protected Model<Float> transformData;
  private Model<Float> curveData;
  /**
   * Listens for integer changes and refreshes under the same idle rule as dataChanged; it is not
   * attached anywhere in this class.
   */
  protected final CurveListener listener2 = new CurveListener();

  /**
   * Switches both the marker drawn in refresh and the band-1 ratio formula in onBandMoved.
   */
  public boolean inverted;

//initializing

  public CurveSlider( ScreenManager context, boolean orientation ) { super(context, orientation); }

  @Override
  public final void setOnOffColors( Track bundle, MixerBase<?> context )
   { bindModel(bundle.getDynamics(), bundle, context); }

  @Override
  public void bindModel( BaseEffect channel, Track bundle, MixerBase<?> context )
   { onSelected(channel); }

  private void onSelected( BaseEffect channel )
  {
    if( channel == null )
    { setVisible(false); return; }

    // Detaching from every old model first keeps a rebound slider from getting callbacks from the
    // previous channel.
    if( valueData != null ) valueData.removeListener(this);
    if( scaleData != null ) scaleData.removeListener(this);
    if( curveData != null ) curveData.removeListener(this);
    if( transformData != null ) transformData.removeListener(this);

    this.valueData     = channel.getPan();
    this.scaleData     = channel.getTone();
    this.curveData     = channel.getGain();
    this.transformData = channel.getAttack();
    bindToggle(channel.getEnabled());

    // The channel must supply a pan model, because it is used here with no null check.
    graph.updateRange( valueData.getInfo() );
    valueData.addListener(this);
    if( scaleData != null )
     { scaleData.addListener(this); }
    else
     { bands = new Band[]{ new Band(colors) }; }

    if( curveData != null )
     { curveData.addListener(this); }

    if( transformData != null )
     { transformData.addListener(this); }

    if( boundsWidth > 0f )
     { refresh(); }
    setVisible(true);
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // With no pan model there was never a binding, so nothing else can hold this listener.
    if( valueData == null ) return;
    valueData.removeListener(this);
    if( transformData != null )
     { transformData.removeListener(this); }
    if( scaleData != null )
     { scaleData.removeListener(this); }
    if( curveData != null )
     { curveData.removeListener(this); }
  }

//queries

  public final boolean getHighlightBounds()
  {
    // An active band stands for a drag in progress; refreshIfIdle and CurveListener use this to
    // avoid redrawing during it.
    for( int i = 0; i < bands.length; i++ )
     { if( bands[i].active ) return true; }
    return false;
  }

  /**
   * Returns 0 without an attack model. Otherwise it returns the attack value run through the
   * model's scale as value to fraction to raw, or the plain value when the model has no scale.
   */
  protected float getCurveValue
  ()
  {
    if( transformData == null ) return 0f;
    BaseScale info;
    if( (info=transformData.getInfo()) == null )
     { return transformData.getValue(); }
    return info.fractionToRaw(info.valueToFraction(transformData.getValue()));
  }

  private void refreshIfIdle()
  {
    if( getHighlightBounds() ) return;
    refresh();
  }

  @Override
  public void refresh()
  {
    if( valueData == null ) return;

    // 100 is the slope used when no tone model is bound.
    float slope = 100f;
    if( scaleData != null )
    {
      BaseScale scale = scaleData.getInfo();
      slope = scale.fractionToRaw(scale.valueToFraction(scaleData.getValue()));
    }
    float y0 = getCurveValue();

    if( inverted )
     { drawLevelMarker(valueData, slope, y0); }
    else
     { drawGainMarker(valueData, slope, y0); }
  }

//controlling

  @Override
  public void onBandMoved( int index, Band band, float x, float y, float w, float h )
  {
    if( index == 0 )
    {
      if( valueData == null ) return;
      setValue(valueData, x);
    }

    else if( index == 1 )
    {
      if( scaleData == null ) return;
      BaseScale scale = scaleData.getInfo();

      // Band 0 gives the pan position and band 1 the slope handle. Non-inverted example:
      // range.centerX = 50, span.centerX = 20, h = 100 and range.centerY = 40 give
      // (50-20)/(100-40) = 0.5.
      Band range = bands[0],
           span = bands[1];

      float value;
      if( inverted )
       { value = (((span.centerY-range.centerY) / (range.centerX-w))); }
      else
       { value = ((range.centerX-span.centerX) / (h-range.centerY)); }

      applyValue(value, scale);
    }
  }

  protected final void applyValue( float value, BaseScale scale )
  {
    float snapped;
    // Negative ratios snap to fraction 1 and ratios in [0,1) snap to fraction 0. Only ratios of 1
    // or more go through the scale's snapping. So the 0.5 above becomes fraction 0.
    if( value < 0f )
     { snapped = 1f; }
    else if( value < 1f )
     { snapped = 0f; }
    else
     { snapped = scale.snap(scale.valueToPosition(value)); }
    float proposed = scale.fractionToValue(snapped);
    // Writing an unchanged value is skipped. Passing this as the source lets listeners tell the
    // write came from this slider, and refresh runs directly because the listener path would skip
    // it during a drag.
    if( proposed == scaleData.getValue() ) return;
    scaleData.setValue(proposed, this);
    refresh();
  }

  @Override
  public void dataChanged( Float newValue, Object oldValue )
  { refreshIfIdle(); }

//property listeners

  public final class CurveListener implements DataListener<Integer>
  {
    protected CurveListener() { }
    private void updateFromParent() { if( getHighlightBounds() ) return; refresh(); }

    @Override
    public final void dataChanged( Integer newValue, Object oldValue )
     { updateFromParent(); }
  }

}
