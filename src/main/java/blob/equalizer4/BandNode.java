/*
 * Implements a band as a data-model node that keeps its freq, gain, Q and type models in annotated
 * fields and hands all processing and updating to an owning Processor. Each setter first registers
 * the model through the Band default and then stores it in the field that the getter returns.
 * NamedBand changes only the names. LowCutBand and HighCutBand are single-band processors: each
 * owns a CurveProcessor that hosts the band itself and has a fixed default type.
 */
package blob.equalizer4;

import blob.cleq.EnvelopeGenerator;
import blob.eqcurve.FilterResponse;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.scene3.Stored;

public class BandNode extends DataModelNode implements Band {

  @Stored(
      key = "freq"
  )
  private Model<Float> freq;
  @Stored(
      key = "gain"
  )
  private Model<Float> gain;
  @Stored(
      key = "q"
  )
  private Model<Float> q;
  @Stored(
      key = "type"
  )
  private Model<Integer> type;
  private Model<Boolean> enabled;
  /**
   * Zero-based position; the names show it one higher, so index 2 reads "Band 3" and "B3".
   */
  protected final int index;
  /**
   * Receives every update and curve call. The cut bands assign it after the super call, because
   * this cannot appear in a super constructor argument.
   */
  protected Processor owner;

  public BandNode(int index, Processor owner) {
    this.index = index;
    this.owner = owner;
  }

  /**
   * The default registers the model under the on key before the field is set.
   */
  @Override
  public void setEnabled(Model<Boolean> model) {
    Band.super.setEnabled(model);
    this.enabled = model;
  }

  @Override
  public final int getIndex() {
    return this.index;
  }

  @Override
  public final Model<Boolean> getEnabled() {
    return this.enabled;
  }

  @Override
  public Model<Integer> getType() {
    return this.type;
  }

  @Override
  public final void setType(Model<Integer> model) {
    Band.super.setType(model);
    this.type = model;
  }

  @Override
  public final Model<Float> getFreq() {
    return this.freq;
  }

  @Override
  public void setFreq(Model<Float> model) {
    Band.super.setFreq(model);
    this.freq = model;
  }

  @Override
  public final Model<Float> getGain() {
    return this.gain;
  }

  @Override
  public final void setGain(Model<Float> model) {
    Band.super.setGain(model);
    this.gain = model;
  }

  @Override
  public final Model<Float> getQ() {
    return this.q;
  }

  @Override
  public final void setQ(Model<Float> model) {
    Band.super.setQ(model);
    this.q = model;
  }

  @Override
  public String getLongName() {
    return "Band " + (this.index + 1);
  }

  @Override
  public String getShortName() {
    return "B" + (this.index + 1);
  }

  /**
   * Passes this node and its own index to updateBand.
   */
  @Override
  public void update(Object source) {
    this.updateBand(this, this.index, source);
  }

  /**
   * The owner receives this node as the band, together with the given bandIndex.
   */
  @Override
  public final void updateBand(Band band, int bandIndex, Object source) {
    this.owner.updateBand(this, bandIndex, source);
  }

  @Override
  public final CurveFunction getCurve() {
    return this.owner.getCurve();
  }

  @Override
  public boolean processBand(FilterResponse response, float[] points, Band band, int bandIndex,
      boolean fallback) {
    return this.owner.processBand(response, points, band, bandIndex, fallback);
  }

  @Override
  public float responseFor(Scales scales, Band band, int bandIndex) {
    return this.owner.responseFor(scales, band, bandIndex);
  }

  @Override
  public float attenuationFor(Scales scales, Band band, int bandIndex) {
    return this.owner.attenuationFor(scales, band, bandIndex);
  }

  /**
   * Works like BandNode but uses fixed names given at construction instead of names built from the
   * index.
   */
  public static final class NamedBand extends BandNode {

    private final String name;
    private final String shortName;

    public NamedBand(int index, Processor owner, String name, String shortName) {
      super(index, owner);
      this.name = name;
      this.shortName = shortName;
    }

    @Override
    public final String getLongName() {
      return name;
    }

    @Override
    public final String getShortName() {
      return shortName;
    }
  }

  /**
   * A lone low-cut band that is its own host, so its processor sees one band at index 0. getOrder
   * 3 sends BandMath to computeLowPassResponse unless a type model is set.
   */
  public static class LowCutBand extends BandNode implements CurveFunction, CurveProcessor.Host {

    public LowCutBand() {
      super(0, null);
      // The processor uses this band as both host and curve.
      owner = new CurveProcessor(this, this);
    }

    /**
     * Here the generator supplies the curve functions, while this band stays the host.
     */
    public LowCutBand(EnvelopeGenerator generator) {
      super(0, null);
      owner = new CurveProcessor(this, generator);
    }

    @Override
    public final String getLongName() {
      return "Lowcut";
    }

    @Override
    public final String getShortName() {
      return "LC";
    }

    @Override
    public final void update(Object source) {
      Model<Float> freqModel;
      freqModel = this.getFreq();
      // Moves freq to the bottom of its scale, fraction 0, with this band as the change source
      // instead of the given source.
      freqModel.setValue(freqModel.getInfo().fractionToValue(0.0F), this);
    }

    @Override
    public final Band[] getBands() {
      return new Band[]{this};
    }

    @Override
    public int getOrder(Band band, int bandIndex) {
      return 3;
    }
  }

  /**
   * Mirrors LowCutBand: getOrder 2 leads BandMath to computeHighPassResponse, and update moves
   * freq to the top of its scale, fraction 1.
   */
  public static class HighCutBand extends BandNode implements CurveFunction, CurveProcessor.Host {

    public HighCutBand() {
      super(0, null);
      owner = new CurveProcessor(this, this);
    }

    public HighCutBand(EnvelopeGenerator generator) {
      super(0, null);
      owner = new CurveProcessor(this, generator);
    }

    @Override
    public final String getLongName() {
      return "Highcut";
    }

    @Override
    public final String getShortName() {
      return "HC";
    }

    @Override
    public final void update(Object source) {
      Model<Float> freqModel;
      freqModel = this.getFreq();
      freqModel.setValue(freqModel.getInfo().fractionToValue(1.0F), this);
    }

    @Override
    public final Band[] getBands() {
      return new Band[]{this};
    }

    @Override
    public int getOrder(Band band, int bandIndex) {
      return 2;
    }
  }
}
