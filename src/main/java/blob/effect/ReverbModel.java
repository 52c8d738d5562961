/*
 * Base for the SMR reverb pages. It holds one model field per reverb parameter, fixes the category
 * to REVERB, and uses sections to group the secondary parameters into titled buckets for display.
 * A subclass reset fills the fields, so they are null before it runs.
 */
package blob.effect;

import blob.common.Bucket;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.modules5.ModulePage;
import java.util.ArrayList;
import java.util.List;

public abstract class ReverbModel extends ModulePage<Rack<?>> {
  /**
   * The main controls are public; the secondary ones are protected and are exposed outside the
   * hierarchy through sections.
   */
  public Model<Float> lowCut;
  public Model<Float> highCut;
  public Model<Float> preDelay;
  public Model<Float> decay;
  public Model<Float> hfDecay;
  public Model<Float> hfSlope;
  protected Model<Float> echo1;
  protected Model<Float> echo1Level;
  protected Model<Float> echo2;
  protected Model<Float> echo2Level;
  protected Model<Float> bodyDiffusion;
  protected Model<Float> tailDiffusion;
  protected Model<Float> modDepth;
  protected Model<Float> modSpeed;
  protected Model<Float> lfDecay;
  protected Model<Float> lfXOver;
  protected Model<Float> color;
  protected Model<Float> colorFreq;
  protected Model<Float> refLevel;
  protected Model<Float> decayLevel;

  public ReverbModel(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.REVERB;
  }

  /**
   * Builds a fresh mutable list on each call, with Echoes, Decay and Level in that order.
   * Subclasses insert their own bucket at index 0 and depend on this order.
   */
  public List<Bucket<Model<Float>>> sections() {
    final ArrayList<Bucket<Model<Float>>> list = new ArrayList<>();

    list.add(new Bucket<Model<Float>>("Echoes").add(echo1).add(echo1Level).add(echo2).add(echo2Level));
    list.add(new Bucket<Model<Float>>("Decay").add(bodyDiffusion).add(tailDiffusion).add(modDepth).add(modSpeed).add(lfDecay).add(lfXOver).add(color).add(colorFreq));
    list.add(new Bucket<Model<Float>>("Level").add(refLevel).add(decayLevel));

    return list;
  }
}
