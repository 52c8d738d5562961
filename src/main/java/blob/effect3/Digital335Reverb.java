/*
 * Defines one reverb module. reset binds an eight-entry preset choice to the bank's "type"
 * parameter and then reuses seven slider models that the bank built once in its constructor. As a
 * result this module holds the same Model objects as the other reverb modules of that bank.
 */
package blob.effect3;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.effect3.ReverbEffect.ReverbParams;

public final class Digital335Reverb extends EffectModule {
  @Override
  public final void reset() {
    setParam("presets", bank.getParam("type").integerBinding(new ChoiceScale("Preset", new TextChoice[] {
      new TextChoice("Concert Hall", 0, 0),
      new TextChoice("Drum Large Hall", 1, 1),
      new TextChoice("Drum Small Hall 1", 2, 2),
      new TextChoice("Large Church", 3, 3),
      new TextChoice("Small Room", 4, 4),
      new TextChoice("Lively Studio", 5, 5),
      new TextChoice("Parking Garage", 6, 6),
      new TextChoice("Drum Tight Room", 7, 7),
    })));
    // These are bank fields, not new bindings, so a change made here shows in any other module
    // that binds the same field.
    setParam("pDly", bank.pDly);
    setParam("size", bank.size);
    setParam("diff", bank.diff);
    setParam("reflection", bank.reflection);
    setParam("hi", bank.hi);
    setParam("lfDampFreq", bank.lfDampFreq);
    setParam("lfDampGain", bank.lfDampGain);
  }

  @Override
  public final String getModuleName() {
    return "335 Digital Reverb";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.REVERB;
  }

  public Digital335Reverb(ReverbParams bank) {
    super(bank);
  }
}
