/*
 * Builds the gated reverb page. On reset it binds slots 0 to 8 once each: predelay, mode, gate
 * timings, stereo mode, diffusion and the two cut filters, with the nested FreqRange subclasses
 * fixing the cut-filter bounds. It does not extend ReverbModel, so it has no sections list and
 * reports its own GATED_REVERB category.
 */
package blob.effect;

import blob.mixer13.ParamKeys;
import blob.range.FreqRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.modules5.ModulePage;

public class GatedReverb extends ModulePage<Rack<?>> {
  public GatedReverb(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "Gated Verb";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.GATED_REVERB;
  }

  @Override
  public void reset() {
    setParam("lc", bank.params[7].floatBinding(new GatedLoCutParam()));
    setParam("hi", bank.params[8].floatBinding(new GatedHiCutParam()));
    setParam("pDly", bank.params[0].sliderBinding("Predelay", 1, 155, 1, false, "ms", 0, 0));
    // Attack, hold, release and mode are registered under shared ParamKeys constants, while the
    // rest use string keys, so a lookup must use the matching key.
    setParam(ParamKeys.DynamicsParams.attack, bank.params[2].sliderBinding("Attack", 0, 430, 1, false, "ms", 0, 0));
    setParam(ParamKeys.DynamicsParams.hold, bank.params[3].sliderBinding("Hold", 0, 500, 1, false, "ms", 0, 0));
    setParam(ParamKeys.DynamicsParams.release, bank.params[4].sliderBinding("Release", 0, 500, 1, false, "ms", 0, 0));
    setParam("diff", bank.params[6].sliderBinding("Diffusion", 0, 10, 0.1f, false, "", 1, 0));
    // Both enums default to index 0, which selects Mono and Classic.
    setParam("stMode", bank.params[5].bindEnum("StMode", new String[]{
        "Mono",
        "Stereo",
        "Wide"
    }, 0));
    setParam(ParamKeys.mode, bank.params[1].bindEnum("Mode", new String[]{
        "Classic",
        "Panner",
        "Power"
    }, 0));
  }

  /**
   * The low cut is bounded to 20–6000 and labelled LoCut.
   */
  public static final class GatedLoCutParam extends FreqRange {
    public GatedLoCutParam() {
      super(20, 6000);
    }

    @Override
    public String getUnit() {
      return "LoCut";
    }
  }

  /**
   * The high cut is bounded to 400–20000, so the two cut ranges overlap between 400 and 6000.
   */
  public static final class GatedHiCutParam extends FreqRange {
    public GatedHiCutParam() {
      super(400, 20000);
    }

    @Override
    public String getUnit() {
      return "HiCut";
    }
  }
}
