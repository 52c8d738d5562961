/*
 * Extends the curve slider with a third band. That band shows and sets the level of a limiter
 * channel found through the bundle's host. The limiter's enabled model switches that band's colors
 * between the on and off themes through toggleListener. Every refresh also rebuilds a horizontal
 * line mesh at the limiter level and moves band 2 onto it. draw paints that mesh over the
 * inherited graph. Level changes reach this class through the inherited dataChanged, which goes to
 * the overridden refresh.
 */
package blob.graph;

import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.shape.ClippedPath;
import blob.track.Track;

import com.badlogic.gdx.graphics.g2d.n;

//
//CurveToggleSlider
//. adds a level band, taken from a linked channel, to CurveSlider
//. updates its colors to reflect the linked channel's enabled state
//
public final class CurveToggleSlider extends CurveSlider
{

  private final blob.graph.GraphColors graphColors = new blob.graph.GraphColors();
  /**
   * Null until rebuildLevelLine first runs with a level model; draw skips the line until then.
   */
  private n curveMesh;

//properties

  private Model<Float> levelData;
  private Model<Boolean> toggleData;
  /**
   * A true toggle value selects onColor, false selects offColor.
   */
  protected final blob.model3.DataListener<Boolean> toggleListener = (n,o) -> graphColors.applyTheme(n?onColor:offColor);

//initializing

  public CurveToggleSlider( ScreenManager context, boolean orientation )
  {
    super(context, orientation);
  }

  @Override
  public final void bindModel( BaseEffect channel, Track bundle, MixerBase<?> context )
  {
    BaseEffect limiter;
    // A limiter that is the channel being bound itself gets no separate level band. This runs
    // before super.bindModel, which can still replace the three bands with one when the channel
    // has no tone model.
    if( (limiter=bundle.host.getParam(ParamKeys.limiter)) != null && limiter != channel )
     { bindLevelAndToggle(limiter.getPan(), limiter.getEnabled()); }
    super.bindModel(channel, bundle, context);
  }

  private void bindLevelAndToggle( Model<Float> levelData, Model<Boolean> toggleData )
  {
    if( this.toggleData != null )
     { this.toggleData.removeListener(toggleListener); }
    if( this.levelData != null )
     { this.levelData.removeListener(this); }
    this.toggleData = toggleData;
    this.levelData = levelData;
    // The third band uses graphColors so that the toggle theme recolors only the level band.
    this.bands = new Band[]{ new Band(colors), new Band(colors), new Band(graphColors) };
    levelData.addListener(this);
    toggleData.addListener(toggleListener);
    // Applies the current enabled state right away, since the listener otherwise reacts only to
    // later changes.
    toggleListener.dataChanged(this.toggleData.getValue(), null);
  }

  @Override
  public final void dispose()
  {
    super.dispose();
    if( toggleData != null )
     { toggleData.removeListener(toggleListener); }
    if( levelData != null )
     { levelData.removeListener(this); }
  }

//rendering

  @Override
  public final void draw( BatchRenderer batch, float alpha )
  {
    super.draw(batch, alpha);
    if( curveMesh == null ) return;

    // The line is drawn after the inherited graph so it sits on top, tinted with the themed gain
    // line color.
    batch.a(graphColors.gainLineColor);
    batch.drawAt(curveMesh, originX, originY);
  }

  @Override
  public final void onBandMoved( int index, Band band, float x, float y, float w, float h )
  {
    if( index == 2 )
    {
      // The y position is flipped so that the top of the band area maps to 1.
      if( levelData != null )
       { setValue(levelData, 1f-y); }
      return;
    }
    super.onBandMoved(index, band, x, y, w, h);
  }

  @Override
  public final void refresh()
  {
    super.refresh();
    rebuildLevelLine();
  }

  //rebuilds the horizontal line of the level band
  private void rebuildLevelLine()
  {
    Model<Float> dynamicsLevel = levelData;
    if( dynamicsLevel == null ) return;

    // The level is turned into a 0..1 fraction of its scale, and scaleY turns that fraction into a
    // height from the style origin.
    float g0Lin_dB = dynamicsLevel.getInfo().valueToFraction(dynamicsLevel.getValue());
    ClippedPath stroker = new ClippedPath(1, strokeWidth, clip);
    // These locals take the style position and hide the actor's origin fields inside this method.
    float originX = style.x, originY = style.y;
    float gainY = originY + scaleY(g0Lin_dB);

    stroker.moveTo(originX, gainY);
    stroker.lineTo(originX+graph.viewBounds.width, gainY);
    // Keeps band 2 on the line, so dragging starts from the drawn level.
    setBandPosition(2, originX, gainY);

    curveMesh = stroker.build(pixelRegion);
  }

}
