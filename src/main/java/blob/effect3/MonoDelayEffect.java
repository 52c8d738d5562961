/*
 * Defines the mono delay module. Its reset binds six sliders directly to plugin parameters: delay,
 * feedback, and low and high cuts on both the input and the feedback path. Unlike the other
 * modules it binds no preset choice.
 */
package blob.effect3;

import blob.rack2.ModuleCategory;
import blob.effect3.ReverbEffect.ReverbParams;

public final class MonoDelayEffect extends EffectModule {
  @Override
  public final void reset() {
    // Delay alone uses sliderBindingFull, which takes one argument more than sliderBinding. It
    // spans 2 to 2000 ms in 1 ms steps.
    setParam("delay", bank.getParam("delay").sliderBindingFull("Delay", 2, 2000, 1, false, " ms", 0, 0.5f, 3));
    setParam("feedback", bank.getParam("feedback").sliderBinding("Feedback", 0, 100, 1, false, " %", 0, 0));
    setParam("hpf", bank.getParam("hpf").sliderBinding("Lo-Cut", 20, 1000, 100, true, " Hz", 0, 1));
    setParam("lpf", bank.getParam("lpf").sliderBinding("Hi-Cut", 1000, 20000, 100, true, " Hz", 0, 1));
    setParam("fb_hpf", bank.getParam("fb_hpf").sliderBinding("Fbk Lo-Cut", 20, 1000, 100, true, " Hz", 0, 1));
    setParam("fb_lpf", bank.getParam("fb_lpf").sliderBinding("Fbk Hi-Cut", 1000, 20000, 100, true, " Hz", 0, 1));
  }

  @Override
  public final String getModuleName() {
    return "Mono Delay";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.DELAY;
  }

  public MonoDelayEffect(ReverbParams bank) {
    super(bank);
  }
}
