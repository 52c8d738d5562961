/*
 * Never-routed control with the fixed name Gain, whose range is a numeric model built from 0 and a
 * single mixer-red series group; ControlGrouper therefore always files it under Other.
 */
package blob.controls3;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.el.SeriesGroup;
import blob.model3.Model;
import blob.mixer31.MixerColor;

public final class GainControl implements MixerControl {
  private final BindableAdapter<String> nameParameter = new BindableAdapter<>(DataAdapter.ofString("Gain"), "Gain");
  private final Model<Integer> valueParameter = DataAdapter.ofNumber(0,
      new SeriesGroup("", new MixerColor[]{MixerColor.fromKey("mixer-red")}));

  @Override
  public final BindableAdapter<String> getName() {
    return nameParameter;
  }

  @Override
  public final Model<Integer> getRange() {
    return valueParameter;
  }

  @Override
  public final boolean isRouted() {
    return false;
  }
}
