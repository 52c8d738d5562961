/*
 * A choice parameter over a colour palette. The constructor converts each MixerColor's int colour
 * to Color2, and lookups snap a stored colour to the index of the nearest palette entry.
 */
package blob.slparams;

import blob.choice.TextChoice;
import blob.mixer31.MixerColor;
import blob.color.Color2;
import blob.el.SeriesGroup;
import blob.ui.NearestPointFinder;

public final class ColorMapParam extends SeriesGroup {
  private final Color2[] colors;

  @Override
  public final float valueToPosition(float position) {
    // Treats the argument as a packed colour, finds the index of the nearest palette colour and
    // divides it by scaleFactor to get a position.
    return NearestPointFinder.findNearest(colors, Color2.ofInt((int) position)) / this.scaleFactor;
  }

  // The palette entry of a stored RGB: the nearest colour, as valueToPosition places it
  @Override
  public final TextChoice valueAt(int value) {
    // Multiplying by scaleFactor and rounding turns the position back into the palette index used
    // with getChoices.
    return getChoices()[Math.round(valueToPosition(value) * this.scaleFactor)];
  }

  public ColorMapParam(String name, MixerColor[] input) {
    super(name, input);
    this.colors = new Color2[input.length];
    for (int i = 0; i < input.length; i++) {
      this.colors[i] = Color2.ofInt(input[i].color);
    }
  }
}
