/*
 * Builds the parameter page of a pitch-gridding module, binding fixed bank slots to speed,
 * tolerances, reference pitch, key, scale, a per-note list and bypass and global-key toggles. It
 * borrows VocalTuner's twelve note names for both the key choices and the note list.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.modules5.ModulePage;
import blob.rack4.Rack;

public final class VocalGridder extends ModulePage<Rack<?>> {

  public VocalGridder(Rack<?> rack) {
    super(rack);
  }

  @Override
  public final void reset() {
    int i;

  setParam("speed", (super.bank).params[0].floatBinding(new LinearAxis(1.0F, 20.0F, 1.0F, "", "Speed", 0.0F)));
  setParam("tTol", (super.bank).params[1].floatBinding(new LinearAxis(1.0F, 200.0F, 1.0F, " ms", "Time Tolerance", 0.0F)));
  setParam("pTol", (super.bank).params[5].sliderBinding("Pitch Tolerance", 0.0F, 100.0F, 0.5F, false, " %", 0, 0.5F));
  setParam("refP", (super.bank).params[18].sliderBinding("Ref Pitch", 430.0F, 450.0F, 1.0F, false, " Hz", 0, 0.5F));
  setParam("key", (super.bank).params[3].bindEnum("Key", VocalTuner.noteNames, 0));
  setParam("scale", (super.bank).params[4].bindEnum("Scale", new String[] {"Major", "Minor", "Chromatic" }, 0));

  DataModelNode n;
  (n = new ListModel()).getProperties().key = "notes";
  String[] noteFlags = new String[] {"", "-", "<-", "->" };
  // One enum per note name fills slots 6 to 17 (C at 6, B at 17), each choosing among the four
  // noteFlags entries, empty flag first; reference pitch then sits at slot 18.
  for (i = 0; i < VocalTuner.noteNames.length; i++)
    n.setParam("", (super.bank).params[i + 6].bindEnum(VocalTuner.noteNames[i], noteFlags, 0));
  addChild(n, false);

  setParam("bypass", (super.bank).params[21].toggleBinding("Bypass", 1));
  setParam("gk", (super.bank).params[22].toggleBinding("Global Key", 1));
  }

  @Override
  public final String getModuleName() {
    return "Vocal Gridder";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.PITCH;
  }
}
