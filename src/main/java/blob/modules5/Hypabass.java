/*
 * Binds five controls to bank slots 0 to 4: an LF input slider from -6 to 12 dB, infra and sub
 * levels, an upper cut frequency limited to 63 to 170 Hz, and a lost-fundamental toggle. The page
 * reports the MISC category.
 */
package blob.modules5;

import blob.range.FreqRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public final class Hypabass extends ModulePage<Rack<?>>
{
  public Hypabass(Rack<?> rack)
  {
    super(rack);
  }

  @Override
  public final void reset()
  {
    setParam("lfInput", bank.params[0].sliderBinding("LF input", -6, 12, 0.5f, false, " dB", 1, 0.0f));
    setParam("infraLevel", bank.params[1].createFloat("Infra level"));
    setParam("subLevel", bank.params[2].createFloat("Sub level"));
    setParam("upperFreqCut", bank.params[3].floatBinding(new HiCutRange()));
    setParam("lostFundamental", bank.params[4].toggleBinding("Lost fundamental", 1));
  }

  @Override
  public final String getModuleName()
  {
    return "Hypabass";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.MISC;
  }

  public static final class HiCutRange extends FreqRange
  {
    /**
     * The constructor is package-private, so this range can only be built from within this
     * package.
     */
    HiCutRange()
    {
      super(63.0f, 170.0f);
    }

    @Override
    public final String getUnit()
    {
      return "Hi cut";
    }
  }
}
