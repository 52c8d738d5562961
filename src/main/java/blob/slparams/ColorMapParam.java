package blob.slparams;

import blob.colorutil.ColorMatcher;
import blob.mixer31.MixerColor;
import blob.graphics.Color;
import blob.el.SeriesGroup;

/**
 * Parameter whose position is the index of the palette colour nearest to the given RGB value.
 */
public final class ColorMapParam extends SeriesGroup {
  private final Color[] colors;

  @Override
  public final float toPosition(float position) {
    // The int position is read as a packed colour; the nearest index divided by count gives the
    // normalized position.
    return ColorMatcher.findNearest(colors, Color.of((int) position)) / this.count;
  }

  public ColorMapParam(String name, MixerColor[] input) {
    super(name, input);
    this.colors = new Color[input.length];
    for (int i = 0; i < input.length; i++) {
      this.colors[i] = Color.of(input[i].color);
    }
  }
}
