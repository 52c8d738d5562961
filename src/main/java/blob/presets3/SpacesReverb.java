/*
 * Builds the parameter page of a reverb module by binding fixed slots of the inherited bank's
 * parameter array to keyed controls. reset binds pre-delay, decay, input filtering, early
 * reflections, echoes, diffusion, modulation, damping and colour slots in turn. It also attaches a
 * list child of six echo taps made by buildEchoTap. The slot numbers are the only tie between a
 * control and the bank, so changing one binds a different slot. LabeledRange lets frequency
 * controls report a label where a unit would go.
 */
package blob.presets3;

import blob.rack2.ModuleCategory;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.modules5.ModulePage;
import blob.mixer13.ParamKeys;
import blob.rack4.Rack;
import blob.range.FreqRange;
import blob.range.LogScaleRange;

public final class SpacesReverb extends ModulePage<Rack<?>> {

  public SpacesReverb(Rack<?> rack) {
    super(rack);
  }

  @Override
  public final void reset() {
    int i;

  setParam("pDly", (super.bank).params[1].sliderBinding("Pre Delay", 0, 170, 1, false, " ms", 0, 0.0F));
  // Decay alone uses LogScaleRange, over 100 to 60000; the other frequency-style controls in this
  // page use LabeledRange.
  setParam("decay", (super.bank).params[15].floatBinding(new LogScaleRange(100.0F, 60000.0F, "Decay")));
  // The input Lo-Cut (20 to 1000) and Hi-Cut (1000 to 20000) ranges touch only at 1000.
  setParam("lc", (super.bank).params[24].floatBinding(new LabeledRange(20.0F, 1000.0F, "Lo-Cut")));
  setParam("hi", (super.bank).params[25].floatBinding(new LabeledRange(1000.0F, 20000.0F, "Hi-Cut")));
  setParam("hiG", (super.bank).params[29].sliderBinding("Gain", -15.0F, 0.0F, 0.5F, " dB", 1, 0.0F));
  // The same three filter-type choices are built again for the damping hi-cut at slot 32 and the
  // colour hi-cut at slot 30.
  setParam("hiT", (super.bank).params[27].bindEnum("Hi-Cut", new String[] {"6dB", "12dB", "Shelf" }, 1));
  setParam("reflModel", (super.bank).params[0].bindEnum("Reflection", new String[] {"Large Hall", "Medium Hall", "Small Hall", "Room", "Classic Medium", "Classic Large", "Classic Small", "Classic Room" }, 1));

  setParam("erDirSnd", (super.bank).params[7].sliderBinding("Direct Send", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.0F));
  setParam("erSt", (super.bank).params[47].sliderBinding("Stereo", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.0F));
  setParam("erWidth", (super.bank).params[16].sliderBinding("Width", 1.0F, 30.0F, 1.0F, false, "", 0, 0.0F));
  setParam("erLen", (super.bank).params[17].sliderBinding("Length", 1.0F, 35.0F, 1.0F, false, "", 0, 0.0F));
  setParam("erLvl", (super.bank).params[20].sliderBinding("Early Level", -20.0F, 0.0F, 0.5F, " dB", 0, 0.0F));
  setParam("lateLvl", (super.bank).params[21].sliderBinding("Late Level", -20.0F, 0.0F, 0.5F, " dB", 0, 0.0F));

  setParam("subLvl", (super.bank).params[33].sliderBinding("Sub Level", -20.0F, 10.0F, 0.5F, " dB", 0, 0.0F));
  setParam("linkSize", (super.bank).params[59].toggleBinding("Link", 1));

  setParam("echoesOn", (super.bank).params[48].toggleBinding("Echoes", 1));
  // The echoes list is keyed "echoes" and filled with taps 0 to 5 before it is attached;
  // buildEchoTap maps each index to its own slots.
  DataModelNode echoes;
  (echoes = new ListModel()).getProperties().key = "echoes";
  for (i = 0; i < 6; i++)
    echoes.addChild(buildEchoTap(i), false);
  addChild(echoes, false);
  // Diffusion uses slots 2 to 6 but binds them as Impact (3), Density (2), Early (4), Mid (5),
  // Late (6), so slot order and page order differ.
  setParam("diffImp", (super.bank).params[3].sliderBinding("Impact", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.0F));
  setParam("diffDens", (super.bank).params[2].sliderBinding("Density", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.0F));
  setParam("diffEarly", (super.bank).params[4].sliderBinding("Early", 0.0F, 8.0F, 0.5F, false, "", 0, 0.0F));
  setParam("diffMid", (super.bank).params[5].sliderBinding("Mid", 0.0F, 8.0F, 0.5F, false, "", 0, 0.0F));
  setParam("diffLate", (super.bank).params[6].sliderBinding("Late", 0.0F, 8.0F, 0.5F, false, "", 0, 0.0F));

  setParam("modDepth", (super.bank).params[23].sliderBinding("Mod Depth", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.0F));
  setParam("modRate", (super.bank).params[22].sliderBinding("Mod Rate", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.0F));
  // Damping reuses the labels Lo-Cut and Hi-Cut; only its keys and slots (9, 18, 19, 32) set it
  // apart from the input filters (24, 25, 29, 27).
  setParam("dampLc", (super.bank).params[9].floatBinding(new LabeledRange(20.0F, 1000.0F, "Lo-Cut")));
  setParam("dampHiF", (super.bank).params[18].floatBinding(new LabeledRange(40.0F, 20000.0F, "Hi-Cut")));
  setParam("dampHiG", (super.bank).params[19].sliderBinding("Gain", -15.0F, 0.0F, 0.5F, " dB", 1, 0.0F));
  setParam("dampHiT", (super.bank).params[32].bindEnum("Hi-Cut", new String[] {"6dB", "12dB", "Shelf" }, 1));
  // Colour has a Freq band from 500 to 20000 plus its own hi-cut at slots 11, 12 and 30; both
  // colour gains reach +6 dB, while the other hi-cut gains stop at 0 dB.
  setParam("colorF", (super.bank).params[13].floatBinding(new LabeledRange(500.0F, 20000.0F, "Freq")));
  setParam("colorG", (super.bank).params[14].sliderBinding("Gain", -15.0F, 6.0F, 0.5F, " dB", 1, 0.0F));
  setParam("colorHiT", (super.bank).params[30].bindEnum("Hi-Cut", new String[] {"6dB", "12dB", "Shelf" }, 1));
  setParam("colorHiF", (super.bank).params[11].floatBinding(new LabeledRange(2000.0F, 20000.0F, "Hi-Cut")));
  setParam("colorHiG", (super.bank).params[12].sliderBinding("Gain", -15.0F, 6.0F, 0.5F, " dB", 1, 0.0F));
  }

  // Echo taps use interleaved time/gain parameters from index 34 and on-switches from index 49.
  private DataModelNode buildEchoTap(int idx) {
    // Each tap is a fresh node keyed "t", gain and on; tap idx takes time slot 34 + 2*idx, gain
    // slot 35 + 2*idx and switch slot 49 + idx, so tap 5 uses 44, 45 and 54, clear of slots 47 and
    // 48 bound in reset.
    DataModelNode g;
    Model t, gain, on;

    g = new DataModelNode();
    t = (super.bank).params[34 + (idx << 1)].sliderBinding("Time", 0.0F, 200.0F, 1.0F, false, " ms", 0, 0.0F);
    g.setParam("t", t);

    gain = (super.bank).params[35 + (idx << 1)].sliderBinding("Gain", -40.0F, 10.0F, 0.5F, " dB", 1, 0.0F);
    g.setParam(ParamKeys.gain, gain);

    // The switch binding is given a null label, unlike every other binding in this page.
    on = (super.bank).params[idx + 49].switchBinding(null, 0, 1);
    g.setParam(ParamKeys.on, on);

    return g;
  }

  @Override
  public final String getModuleName() {
    return "Spaces Reverb";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.REVERB;
  }

  // Frequency range that reports a fixed label.
  public static final class LabeledRange extends FreqRange {

    private final String label;

    public LabeledRange(float min, float max, String label) {
      super(min, max);
      this.label = label;
    }

    @Override
    public final String getUnit() {
      // Returns the constructor's label in place of a unit, so a range built with "Hi-Cut" reports
      // "Hi-Cut" as its unit.
      return label;
    }
  }
}
