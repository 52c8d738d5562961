/*
 * Builds the parameter page of a pitch-correction module, binding fixed bank slots to retune and
 * transition times, correction amount, reference pitch, key and scale. It also binds a
 * twelve-entry note list and bypass and global-key toggles. noteNames is public and VocalGridder
 * reads it too, so changing its length or order changes both pages.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.modules5.ModulePage;
import blob.rack4.Rack;

public final class VocalTuner extends ModulePage<Rack<?>> {

  public static final String[] noteNames = new String[] { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

  public VocalTuner(Rack<?> rack) {
    super(rack);
  }

  @Override
  public final void reset() {
    int i;

  setParam("retune", (super.bank).params[0].floatBinding(new LinearAxis(10.0F, 200.0F, 1.0F, " ms", "Retune", 0.0F)));
  setParam("trans", (super.bank).params[1].floatBinding(new LinearAxis(10.0F, 200.0F, 1.0F, " ms", "Transition", 0.0F)));
  setParam("corr", (super.bank).params[2].sliderBinding("Correction", 0.0F, 100.0F, 0.5F, false, " %", 0, 0.5F));
  setParam("refP", (super.bank).params[17].sliderBinding("Ref Pitch", 430.0F, 450.0F, 1.0F, false, " Hz", 0, 0.5F));
  setParam("key", (super.bank).params[3].bindEnum("Key", noteNames, 0));
  setParam("scale", (super.bank).params[4].bindEnum("Scale", new String[] {"Major", "Minor", "Chromatic" }, 0));

  DataModelNode n;
  (n = new ListModel()).getProperties().key = "notes";
  String[] noteFlags = new String[] {"", "-", "<-", "->", "x" };
  // Note i binds slot i + 5, so C is slot 5 and B slot 16, just below the reference pitch at 17;
  // each picks from five flags, one more ("x") than the gridder offers.
  for (i = 0; i < noteNames.length; i++)
    n.setParam("", (super.bank).params[i + 5].bindEnum(noteNames[i], noteFlags, 0));
  addChild(n, false);

  setParam("bypass", (super.bank).params[20].toggleBinding("Bypass", 1));
  // Global Key sits at 21, just after Bypass.
  setParam("gk", (super.bank).params[21].toggleBinding("Global Key", 1));
  }

  @Override
  public final String getModuleName() {
    return "Vocal Tuner";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.PITCH;
  }
}
