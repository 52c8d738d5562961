package blob.equalizer4;

import blob.effect7.LevelsEffect;
import blob.eqcurve.FilterResponse;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.observable.BindingList;
import blob.pipeline.ChannelBuilder;
import blob.scene3.Stored;
import java.util.List;

/**
 * Serves as a parametric EQ effect that owns an array of BandNode bands and drives them through a
 * CurveProcessor that uses the editor as both host and curve. Curve queries from the processor
 * therefore land back on the editor, which passes multiplier, offset and order on to the
 * CurveFunction given at construction or taken from the builder's clock. getLevels, getBands and
 * the processor's updates all read the bands field, which stays null until it is assigned.
 * setBands also publishes the bands as a list child plus a locked selection binder over that list.
 */
public class BandEditor extends LevelsEffect implements CurveFunction, CurveProcessor.Host {

  public CurveFunction curve;
  @Stored(
      key = "peq.bands"
  )
  public BandNode[] bands;
  /**
   * Each constructor creates it with this editor as host and curve, so the processor's band list
   * and enabled switch come from the editor.
   */
  protected final CurveProcessor processor;

  public BandEditor(ChannelBuilder<?> builder) {
    this.processor = new CurveProcessor(this, this);
    // The curve is taken from the builder's clock; the builder itself is not kept.
    this.curve = builder.clock.curve;
  }

  public BandEditor(CurveFunction curve) {
    this.processor = new CurveProcessor(this, this);
    this.curve = curve;
  }

  @Override
  public final BandNode[] getChannels() {
    return this.bands;
  }

  /**
   * The list is attached before the selection binder that wraps it, and the bands field is
   * replaced only at the end, after both children are attached.
   */
  public void setBands(BandNode[] newBands) {
    ListModel list;
    Node2 properties = (list = new ListModel()).getProperties();
    String key = "bands";
    Node2 target = properties;
    // properties and target are the same node, so the list gets key "bands" and display name
    // "Band".
    properties.key = key;
    target.name = "Band";

    BandNode[] bandArray = newBands;
    int length = newBands.length;
    for (int i = 0; i < length; ++i) {
      list.addChild(bandArray[i], false);
    }
    addChild(list, false);

    SourceSelectionBinder selection;
    Node2 selectionProperties = (selection = new SourceSelectionBinder(list)).getProperties();
    String selectionKey = "selBand";
    Node2 keyTarget = selectionProperties;
    selectionProperties.key = selectionKey;
    String selectionName = "Selected band";
    Node2 lockTarget = keyTarget;
    keyTarget.name = selectionName;
    // The selection entry is locked only after it has its key "selBand" and name "Selected band".
    lockTarget.setLocked();
    addChild(selection, false);
    this.bands = newBands;
  }

  /**
   * Builds four entries per band in the order gain, freq, Q, type, so three bands give twelve
   * entries, with band b's gain at position 4*b.
   */
  @Override
  public final List<Model<Float>> getLevels() {
    BindingList levels = new BindingList();
    BandNode[] bandArray;
    int length = (bandArray = this.bands).length;

    for (int i = 0; i < length; ++i) {
      BandNode band = bandArray[i];
      levels.addFloat(band.getGain());
      levels.addFloat(band.getFreq());
      levels.addFloat(band.getQ());
      levels.addInteger(band.getType());
    }
    return levels;
  }

  /**
   * Resets the freq, gain and Q of every band through the processor, using each band's array
   * position as its index.
   */
  @Override
  public final void applyTo(Object source) {
    this.processor.updateAll(source);
  }

  @Override
  public void updateBand(Band band, int index, Object source) {
    this.processor.updateBand(band, index, source);
  }

  @Override
  public final float responseFor(Scales scales, Band band, int index) {
    return this.processor.responseFor(scales, band, index);
  }

  @Override
  public final float attenuationFor(Scales scales, Band band, int index) {
    return this.processor.attenuationFor(scales, band, index);
  }

  /**
   * Returns the editor rather than the wrapped curve, so callers go through the forwarding methods
   * below.
   */
  @Override
  public final CurveFunction getCurve() {
    return this;
  }

  @Override
  public boolean processBand(FilterResponse response, float[] points, Band band, int index,
      boolean fallback) {
    return this.processor.processBand(response, points, band, index, fallback);
  }

  /**
   * The wrapped curve answers multiplier, offset and order.
   */
  @Override
  public float getMultiplier(int type, Band band, int index, float value) {
    return this.curve.getMultiplier(type, band, index, value);
  }

  @Override
  public final float getOffset(int type) {
    return this.curve.getOffset(type);
  }

  @Override
  public int getOrder(Band band, int index) {
    return this.curve.getOrder(band, index);
  }

  @Override
  public final Band[] getBands() {
    return this.bands;
  }

  @Override
  public final Band[] getNodes() {
    return this.bands;
  }

  /** The band the editor has selected, null when none. */
  public Object selection;

  /** Selects a band of the editor; null selects none. */
  public void setSelection(Object band) {
    this.selection = band;
  }

  /** A free tag the builder may attach to the effect; null when none. */
  public Object tag;

  /** Sets the free tag of the effect. */
  public void setTag(Object tag) {
    this.tag = tag;
  }

  /** Binds the effect's on/off switch: the binding's model becomes the enabled model. */
  public void setBinding(blob.binding.ModelBinding binding) {
    setEnabled(binding.model);
  }
}
