/*
 * Builds the parameter page of a two-channel pitch shifter. reset makes left and right channel
 * nodes with buildChannel, keys and names them, and attaches them. It then binds shared width,
 * precision, bypass and link controls. Each channel's slots come from an offset added to fixed
 * positions.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.fx4.ParamKeys;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.modules5.ModulePage;
import blob.rack4.Rack;

public final class VocalShifter extends ModulePage<Rack<?>> {

  public VocalShifter(Rack<?> rack) {
    super(rack);
  }

  @Override
  public final void reset() {
    DataModelNode l, r;

  // Offsets 0 and 2 interleave the channels without overlap: left takes slots 0, 1, 8 and 9, right
  // takes 2, 3, 10 and 11, leaving 6, 7, 12 and 13 for the shared controls.
  l = buildChannel(0);
  l.getProperties().key = "chL";
  l.getProperties().name = "Left";
  r = buildChannel(2);
  r.getProperties().key = "chR";
  r.getProperties().name = "Right";

  addChild(l, false);
  addChild(r, false);

  setParam("w", (super.bank).params[7].createFloat("Width"));
  setParam("prec", (super.bank).params[12].toggleBinding("Precision", 1));
  setParam("byp", (super.bank).params[13].toggleBinding("Bypass", 1));

  Model link = (super.bank).params[6].toggleBinding("Link", 1);
  setParam(ParamKeys.linkKey, link);
  }

  private DataModelNode buildChannel(int idx) {
    DataModelNode g;

    g = new DataModelNode();
    g.setParam("semi", (super.bank).params[idx + 0].sliderBinding("Semitone", -1200.0F, 1200.0F, 100.0F, false, "", 0, 0.5F));
    g.setParam("formant", (super.bank).params[idx + 1].sliderBinding("Formant", -1200.0F, 1200.0F, 100.0F, false, "", 0, 0.5F));
    g.setParam("dly", (super.bank).params[idx + 8].floatBinding(new LinearAxis(0.0F, 80.0F, 1.0F, " ms", 0, "Delay", 0.0F)));
    g.setParam("gain", (super.bank).params[idx + 9].sliderBinding("Gain", -40.0F, 0.0F, 0.5F, " dB", 1, 1.0F));
    return g;
  }

  @Override
  public final String getModuleName() {
    return "Vocal Shifter";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.PITCH;
  }
}
