package blob.graph;

import blob.dnscache.RecordCache;
import blob.graphics.Color2;

//
//GraphColors
//. the packed colors of a diagram, read from a theme style such as "diagram enabled"
//
public final class GraphColors
{
  public float color, gainLineColor, grLineColor, levelAreaColor, disabledBandColor;
  /** The color of the baseline strip along the plot; the main color when the style has none. */
  public float baseline;

  /**
   * Reads the diagram colors of the given style. The style has no color of its own for disabled
   * bands, so they use its main color at half alpha.
   */
  public void applyTheme( RecordCache.Values style )
  {
    color          = pack(style.getFirstItem("color"));
    gainLineColor  = pack(style.getFirstItem("gain-line-color"));
    grLineColor    = pack(style.getFirstItem("gr-line-color"));
    levelAreaColor = pack(style.getFirstItem("level-area-color"));
    baseline       = style.getFirstItem("baseline-color") != null
      ? pack(style.getFirstItem("baseline-color")) : color;

    Color2 main = style.getFirstItem("color");
    disabledBandColor = main == null ? 0f
      : new Color2(main.r, main.g, main.b, main.a*0.5f).toFloatBits();
  }

  //a missing color packs to transparent black
  private static float pack( Color2 c )
  { return c == null ? 0f : c.toFloatBits(); }
}
