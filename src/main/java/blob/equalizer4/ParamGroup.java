package blob.equalizer4;

import blob.effect7.LevelsEffect;
import blob.eqcurve.FilterResponse;
import blob.model3.Model;
import blob.timing3.BindingHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Graphic EQ: one level model per fixed band frequency plus the enable flag. It has no movable
 * bands, so it draws no parametric curve.
 */
public class ParamGroup extends LevelsEffect {

  /**
   * The 31 third-octave band centres, in Hz.
   */
  public static final float[] DEFAULT_BANDS = new float[] {20, 25, 31.5F, 40, 50, 63, 80, 100,
      125, 160, 200, 250, 315, 400, 500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000,
      6300, 8000, 10000, 12500, 16000, 20000};

  /**
   * The band centres of a channel block's graphic EQ: the 28 of {@link #DEFAULT_BANDS} from 31.5 Hz
   * to 16 kHz, one for each of its level slots (mixer37.MixerBase.levelSlotCount).
   */
  public static final float[] CHANNEL_BLOCK = java.util.Arrays.copyOfRange(DEFAULT_BANDS, 2, 30);

  private final float[] frequencies;
  /** The band frequencies under the name the level list builders count the items by. */
  public final float[] items;
  private List<Model<Float>> levels = new ArrayList<>();

  public ParamGroup(float[] frequencies) {
    this.frequencies = frequencies;
    this.items = frequencies;
  }

  /**
   * The band frequencies in Hz, one for each level.
   */
  @Override
  public final float[] getValues() {
    return frequencies;
  }

  /**
   * Stores the level models, in band order, and publishes them as the levels child.
   */
  @Override
  public void setLevels(List<Model<Float>> levels) {
    this.levels = levels;
    super.setLevels(levels);
  }

  /** Sets the item levels, one per band: the same as setLevels. */
  public final void setItems(List<Model<Float>> items) {
    setLevels(items);
  }

  @Override
  public final List<Model<Float>> getLevelBindings() {
    return levels;
  }

  @Override
  public final List<Model<Float>> getLevels() {
    return levels;
  }

  @Override
  public final BandNode[] getChannels() {
    return new BandNode[0];
  }

  /**
   * Sets every level back to 0 dB.
   */
  @Override
  public void applyTo(Object source) {
    for (Model<Float> level : levels) {
      BindingHelper.setNormalizedFloat(level, 0.0F, source);
    }
  }

  /**
   * A graphic EQ's processing type, 5 (a parametric EQ's is 1): the type its channel presets are
   * saved with, and the one Track.getEffectFor and the feedback page offer a GEQ by.
   */
  @Override
  public int getChannelCount() {
    return 5;
  }

  /** Accepts presets of the graphic EQ's type, and of type 1 as before. */
  @Override
  public boolean isChannelEnabled(int type) {
    return type == 5 || super.isChannelEnabled(type);
  }

  @Override
  public final CurveFunction getCurve() {
    return null;
  }

  @Override
  public final boolean processBand(FilterResponse response, float[] points, Band band, int index,
      boolean fallback) {
    return false;
  }

  @Override
  public final float responseFor(Scales scales, Band band, int index) {
    return 0.0F;
  }

  @Override
  public final float attenuationFor(Scales scales, Band band, int index) {
    return 0.0F;
  }

  @Override
  public final void updateBand(Band band, int index, Object source) {
  }
}
