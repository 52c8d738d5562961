/*
 * Binds a channel's pan model (the value) and its decay model (the range) to a two-band graph, and
 * redraws whenever either model changes. bindCurve detaches the listeners of any previous binding
 * through resetScale, attaches to the new models and derives a scale factor from the level scale
 * of the meters it is given. Dragging band 0 writes the pan value from the x position. Dragging
 * band 1 writes both models from the y position through applyCombined. dispose must run to detach
 * the listeners the binding added.
 */
package blob.graph;

import blob.ek.ChartScales;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.track.Track;

//
//CurveScaleSlider
//. a graph widget binding a channel's value and decay models to draggable bands
//
public class CurveScaleSlider extends BandGraph
implements DataListener<Float>
{
//constructing

  public CurveScaleSlider( ScreenManager context, boolean orientation ) { super(context, orientation); }

//properties

  protected Model<Float> valueData;
  protected Model<Float> rangeData;
  protected float scale;
  protected ChartScales curve;

  /**
   * When set, refresh draws a filled band area instead of a band line; it stays set once enabled.
   */
  protected boolean useAltRender = false;

  public final void enableAltRender()
  { useAltRender = true; }

//initializing

  @Override
  public final void setOnOffColors( Track bundle, MixerBase<?> context )
  { bindModel(bundle.getGate(), bundle, context); }

  /**
   * Gate bundles and other channels both end here, always paired with the mixer's meter scales.
   */
  @Override
  public final void bindModel( BaseEffect channel, Track bundle, MixerBase<?> context )
  { bindCurve(channel, context.meters); }

  public void bindCurve( BaseEffect channel, ChartScales dataScale )
  {
    // A null channel hides the widget and leaves any earlier binding untouched.
    if( channel == null )
    { setVisible(false); return; }

    // The curve is stored before the pan check, so it changes even when the widget ends up hidden.
    this.curve = dataScale;
    Model<Float> valueData;
    if( (valueData=channel.getPan()) == null )
    { setVisible(false); return; }

    bindToggle(channel.getEnabled());

    // Must run before the new models are assigned, because it detaches this listener from the old
    // fields and then nulls them.
    resetScale();
    // The decay model may be null; the null checks below and in onBandMoved depend on that.
    this.rangeData = channel.getDecay();
    this.valueData = valueData;

    // The graph's range follows the pan model's scale, not the decay model's.
    graph.updateRange( valueData.getInfo() );
    computeScale();
    valueData.addListener(this);
    if( rangeData != null )
     { rangeData.addListener(this); }

    // A zero width means no layout has happened yet, so drawing is left to the first later
    // refresh.
    if( boundsWidth > 0f )
     { refresh(); }
    setVisible(true);
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // The fields are not cleared here, so a later bindCurve will call removeListener on them a
    // second time.
    if( valueData != null )
     { valueData.removeListener(this); }
    if( rangeData != null )
     { rangeData.removeListener(this); }
  }

  /**
   * Drops the models of the previous binding (with this slider's listeners on them) and its
   * scale, so a new binding starts clean.
   */
  protected final void resetScale()
  {
    if( valueData != null )
     { valueData.removeListener(this); }
    if( rangeData != null )
     { rangeData.removeListener(this); }
    valueData = null;
    rangeData = null;
    scale = 0f;
  }

  /**
   * Gives scale = g0 / (g1 - g0) from the raw level values at fractions 1 and 0. For example, g1 =
   * 0 and g0 = -60 give 1/60 * -60 = -1.
   */
  private void computeScale()
  {
    float g1_dB = curve.levelScale.fractionToRaw(1f),
          g0_dB = curve.levelScale.fractionToRaw(0f);
    scale = 1f/(g1_dB-g0_dB)*g0_dB;
  }

//rendering

  @Override
  public void refresh()
  {
    if( valueData == null ) return;
    if( useAltRender )
     { drawBandArea(valueData, rangeData); }
    else
     { drawBandLine(valueData, rangeData); }
  }

//controlling

  @Override
  protected final void onBandMoved( int index, Band band, float x, float y, float w, float h )
  {
    // Band 0 moves horizontally and sets the pan model. Band 1 moves vertically and needs both
    // models to be bound.
    if( index == 0 )
    {
      if( valueData == null ) return;
      setValue(valueData, x);
    }
    else if( index == 1 )
    {
      if( valueData == null || rangeData == null ) return;
      applyCombined(valueData, rangeData, y);
    }
  }

//callbacks

  @Override
  public void dataChanged( Float newValue, Object oldValue ) { refresh(); }

}
