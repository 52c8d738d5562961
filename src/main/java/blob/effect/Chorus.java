/*
 * Builds the Chorus page of an effect rack. On reset it binds slots 0 to 5, 8 and 9 to a mix of
 * toggles, plain float models and a depth scale, and it files the page under modulation.
 */
package blob.effect;

import blob.range.DepthRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.modules5.ModulePage;

public final class Chorus extends ModulePage<Rack<?>> {
  public Chorus(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "Chorus";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.MODULATION;
  }

  @Override
  public final void reset() {
    setParam("halfSine", bank.params[0].toggleBinding("Half sine", 1));
    setParam("lfoSplit", bank.params[1].toggleBinding("LFO split", 1));

    setParam("rate", bank.params[2].createFloat("Rate"));
    setParam("depth", bank.params[3].createFloat("Depth"));

    // This toggle is registered under the key stMode but labelled Wide, so any code that looks it
    // up by key must use stMode.
    setParam("stMode", bank.params[4].toggleBinding("Wide", 1));
    setParam("multiVoice", bank.params[5].toggleBinding("Multi voice", 1));

    // Slots 6 and 7 are not bound by this page.
    setParam("panSpeed", bank.params[8].createFloat("Pan speed"));

    // An anonymous DepthRange keeps the depth scale and replaces only its unit text, which becomes
    // the Pan depth label.
    setParam("panDepth", bank.params[9].floatBinding(new DepthRange() {
      @Override
      public String getUnit() {
        return "Pan depth";
      }
    }));
  }
}
