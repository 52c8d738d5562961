/*
 * Builds the phaser page. On reset it binds mode, rate, mix resonance, two stage-count enums,
 * depth and offset to slots 1, 2, 7 and 12 to 15. Each model is kept in a public field as well as
 * registered by key, and those fields stay null until reset runs.
 */
package blob.effect;

import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.modules5.ModulePage;

public final class Phaser extends ModulePage<Rack<?>> {
  public Model<Integer> mode;
  public Model<Float> rate;
  public Model<Float> mixResonance;
  public Model<Integer> resonStages;
  public Model<Integer> phasingStages;
  public Model<Float> depth;
  public Model<Float> offset;

  public Phaser(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "Phaser";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.MODULATION;
  }

  @Override
  public final void reset() {
    mode = bank.params[1].bindEnum("Mode", new String[] {
      "Mono",
      "Split"
    }, 0);
    // Mode uses the shared ParamKeys.mode key; every other parameter here uses a string key.
    setParam(ParamKeys.mode, mode);

    rate = bank.params[2].sliderBinding("Rate", 1, 20, 0.1f, false, "", 1, 0);
    setParam("rate", rate);

    mixResonance = bank.params[7].sliderBinding("Mix Resonance", 1, 20, 0.1f, false, "", 1, 0);
    setParam("mixResonance", mixResonance);

    // One label array serves both stage enums, and selections count by list position. The default
    // 1 therefore means "4" stages, and position 5 means "12".
    final String stages[] = new String[] {
        "2", "4", "6", "8", "10", "12"
    };

    resonStages = bank.params[12].bindEnum("Resonance stages", stages, 1);
    setParam("resonStages", resonStages);

    phasingStages = bank.params[13].bindEnum("Phasing stages", stages, 1);
    setParam("phasingStages", phasingStages);

    depth = bank.params[14].sliderBinding("Depth", 0, 512, 1, false, "", 0, 0);
    setParam("depth", depth);

    offset = bank.params[15].sliderBinding("Offset", 3, 360, 1, false, "", 0, 0);
    setParam("offset", offset);
  }
}
