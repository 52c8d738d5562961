package blob.effect;

import blob.modules5.ModulePage;
import blob.presets3.SpacesReverb.LabeledRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.range.LogScaleRange;

/**
 * Spaces Reverb on an FX rack (type 12 of the 37-parameter racks): the UltraFX page's controls
 * ({@code presets3.SpacesReverb}) at the same parameter numbers, less those past the rack's
 * parameters (the echo taps, Stereo and Link).
 */
public final class SpacesReverbHolder extends ModulePage<Rack<?>> {

  public SpacesReverbHolder(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "Spaces Reverb";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.REVERB;
  }

  @Override
  public final void reset() {
    setParam("pDly", bank.params[1].sliderBinding("Pre Delay", 0, 170, 1, false, " ms", 0, 0));
    setParam("decay", bank.params[15].floatBinding(new LogScaleRange(100, 60000, "Decay")));
    setParam("lc", bank.params[24].floatBinding(new LabeledRange(20, 1000, "Lo-Cut")));
    setParam("hi", bank.params[25].floatBinding(new LabeledRange(1000, 20000, "Hi-Cut")));
    setParam("hiG", bank.params[29].sliderBinding("Gain", -15, 0, 0.5f, " dB", 1, 0));
    setParam("hiT", bank.params[27].bindEnum("Hi-Cut", new String[] {"6dB", "12dB", "Shelf"}, 1));
    setParam("reflModel", bank.params[0].bindEnum("Reflection", new String[] {"Large Hall", "Medium Hall", "Small Hall", "Room", "Classic Medium", "Classic Large", "Classic Small", "Classic Room"}, 1));
    setParam("erDirSnd", bank.params[7].sliderBinding("Direct Send", 0, 100, 1, false, " %", 0, 0));
    setParam("erWidth", bank.params[16].sliderBinding("Width", 1, 30, 1, false, "", 0, 0));
    setParam("erLen", bank.params[17].sliderBinding("Length", 1, 35, 1, false, "", 0, 0));
    setParam("erLvl", bank.params[20].sliderBinding("Early Level", -20, 0, 0.5f, " dB", 0, 0));
    setParam("lateLvl", bank.params[21].sliderBinding("Late Level", -20, 0, 0.5f, " dB", 0, 0));
    setParam("subLvl", bank.params[33].sliderBinding("Sub Level", -20, 10, 0.5f, " dB", 0, 0));
    setParam("diffImp", bank.params[3].sliderBinding("Impact", 0, 100, 1, false, " %", 0, 0));
    setParam("diffDens", bank.params[2].sliderBinding("Density", 0, 100, 1, false, " %", 0, 0));
    setParam("diffEarly", bank.params[4].sliderBinding("Early", 0, 8, 0.5f, false, "", 0, 0));
    setParam("diffMid", bank.params[5].sliderBinding("Mid", 0, 8, 0.5f, false, "", 0, 0));
    setParam("diffLate", bank.params[6].sliderBinding("Late", 0, 8, 0.5f, false, "", 0, 0));
    setParam("modDepth", bank.params[23].sliderBinding("Mod Depth", 0, 100, 1, false, " %", 0, 0));
    setParam("modRate", bank.params[22].sliderBinding("Mod Rate", 0, 100, 1, false, " %", 0, 0));
    setParam("dampLc", bank.params[9].floatBinding(new LabeledRange(20, 1000, "Lo-Cut")));
    setParam("dampHiF", bank.params[18].floatBinding(new LabeledRange(40, 20000, "Hi-Cut")));
    setParam("dampHiG", bank.params[19].sliderBinding("Gain", -15, 0, 0.5f, " dB", 1, 0));
    setParam("dampHiT", bank.params[32].bindEnum("Hi-Cut", new String[] {"6dB", "12dB", "Shelf"}, 1));
    setParam("colorF", bank.params[13].floatBinding(new LabeledRange(500, 20000, "Freq")));
    setParam("colorG", bank.params[14].sliderBinding("Gain", -15, 6, 0.5f, " dB", 1, 0));
    setParam("colorHiT", bank.params[30].bindEnum("Hi-Cut", new String[] {"6dB", "12dB", "Shelf"}, 1));
    setParam("colorHiF", bank.params[11].floatBinding(new LabeledRange(2000, 20000, "Hi-Cut")));
    setParam("colorHiG", bank.params[12].sliderBinding("Gain", -15, 6, 0.5f, " dB", 1, 0));
  }
}
