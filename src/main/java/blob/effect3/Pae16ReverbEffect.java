/*
 * Defines a second reverb module. reset binds an eight-entry preset choice to the "type" parameter
 * and reuses six of the bank's prebuilt slider models. The bank builds a size slider too, but this
 * module does not bind it, so that control does not appear here.
 */
package blob.effect3;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.effect3.ReverbEffect.ReverbParams;

public final class Pae16ReverbEffect extends EffectModule {
  @Override
  public final void reset() {
    setParam("presets", bank.getParam("type").integerBinding(new ChoiceScale("Preset", new TextChoice[] {
      new TextChoice("Rock Snare Hall", 0, 0),
      new TextChoice("Studio Live Room", 1, 1),
      new TextChoice("Large Guitar Hall", 2, 2),
      new TextChoice("Drum AMS 1", 3, 3),
      new TextChoice("Vocal Double", 4, 4),
      new TextChoice("Small Hall", 5, 5),
      new TextChoice("Darker Room", 6, 6),
      new TextChoice("Slap Room", 7, 7),
    })));
    setParam("pDly", bank.pDly);
    setParam("hi", bank.hi);
    setParam("diff", bank.diff);
    setParam("reflection", bank.reflection);
    setParam("lfDampFreq", bank.lfDampFreq);
    setParam("lfDampGain", bank.lfDampGain);
  }

  @Override
  public final String getModuleName() {
    return "PAE 16 Digital Reverb";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.REVERB;
  }

  public Pae16ReverbEffect(ReverbParams bank) {
    super(bank);
  }
}
