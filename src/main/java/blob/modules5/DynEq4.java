/*
 * Builds a four-band dynamic EQ page on a rack's parameter bank. reset() creates the bands and
 * binds each to its own block of slots and a shared Q scale. It groups them under a "bands" list
 * node, then binds the page-wide bypass, cascade and trim. It must run before propagateSlot or
 * getBands, which read the fields it fills. Every band hands curve maths and value updates to the
 * one CurveProcessor hosted by this page, and propagateSlot pushes each incoming value to trim and
 * then to every band in index order.
 */
package blob.modules5;

import blob.equalizer4.Band;
import blob.equalizer4.BandHandle;
import blob.equalizer4.BandMath;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.CurveProcessor;
import blob.equalizer4.Processor;
import blob.equalizer4.Scales;
import blob.binding3.FloatProperty;
import blob.buffer.FixedPoint;
import blob.sqrack.SqEffectChain;
import blob.choice.TextChoice;
import blob.dynamics4.DoubleStepParam;
import blob.eqcurve.FilterResponse;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.range.FreqRange;
import blob.range.OffsetDbRange;
import blob.range.QRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.rhythm.MathUtil;
import blob.ek.DbConverter;
import blob.ek.NumericScale;
import blob.timing3.BindingHelper;

public class DynEq4 extends ModulePage<Rack<?>> implements CurveProcessor.Host
{
  public DynEqBandBase [] bands;
  public Model<Float> trim;

  private final MultiBandComp.BandOffsetSource offsets;

  /**
   * One processor shared by every band built in reset, so all their response, attenuation and
   * update calls go through a processor whose host is this page.
   */
  protected final CurveProcessor processor = new CurveProcessor(this, null);

  public DynEq4(Rack<?> rack, MultiBandComp.BandOffsetSource offsets)
  {
    super(rack);
    this.offsets = offsets;
  }

  @Override
  public void reset()
  {
    // Length 4 sets both the band count passed to each band and the last index, 3, which marks the
    // top outer band.
    bands = new DynEqBand[4];
    // A single Q scale instance is reused by every band's q binding.
    DynEqCurve curve = new DynEqCurve();
    DataModelNode group = new ListModel();
    group.getProperties().key = "bands";

    for (int i = 0; i < bands.length; ++i) {
      DynEqBand band = new DynEqBand(processor, bank, i, bands.length - 1, bands.length, offsets);
      // configure binds q and gain, which getMultiplier and getOrder dereference, so it has to run
      // before any curve is computed for the band.
      band.configure(bank, curve);
      group.addChild(band, false);
      bands[i] = band;
    }

    addChild(group, false);

    // Page-wide slots 32 to 34 sit after the per-band slots, which reach 27 for the fourth band's
    // On switch.
    setParam(blob.fx4.ParamKeys.bypassKey, bank.params[32].toggleBinding("Bypass", 1));
    setParam("cascade", bank.params[34].toggleBinding("Cascade", 1));
    // Trim is also kept in its field, because propagateSlot refreshes it directly.
    setParam("trim", trim = bank.params[33].floatBinding(new TrimRange()));
  }

  @Override
  public final void propagateSlot(int slot, Object value)
  {
    // The slot number is not consulted: each call refreshes trim and all four bands, whatever slot
    // changed.
    BindingHelper.refreshFloat(trim, value);
    for (DynEqBandBase b : bands)
      b.update(value);
  }

  // ------------------------------------------------------------------------
  // ------------------------------------------------------------------------

  public static abstract class DynEqBandBase extends DataModelNode implements BandHandle, CurveFunction
  {
    public final int index;

    public Model<Float> freq;
    public Model<Float> q;
    public Model<Float> gain;
    public Model<Float> threshold;
    public Model<Boolean> fast;
    public Model<Integer> mode;
    /**
     * Knee, hold and release of the band, where a band type binds them; the four-band dynamic EQ's
     * rack has no parameters for them, so they stay null there and the panel hides their knobs.
     */
    public Model<Float> knee, hold, release;
    protected Model<Boolean> enabled;

    protected final FloatProperty bandHandle;

    /**
     * Index of the top band; index 0 and this index are the two outer bands that isNeutral and
     * getOrder treat specially.
     */
    private final int last;
    private final Processor processor;

    public DynEqBandBase(CurveProcessor processor, Rack<?> rack, int index, int last, int bandCount, MultiBandComp.BandOffsetSource offsets)
    {
      this.processor = processor;

      this.index = index;
      this.last = last;
      // The port number comes from the offset source; with ChannelOffsets it is 7 + index, so band
      // 2 uses port 9.
      this.bandHandle = rack.getPort(offsets.primaryOffset(index, bandCount));
      // ChannelOffsets supplies null here, while MultiBandComp.BandOffsets supplies a
      // MeterDbConverter.
      this.bandHandle.source = offsets.getPrimaryConverter();
    }

    @Override
    public final int getIndex() { return index; }

    @Override
    public final CurveFunction getCurve() { return this; }

    @Override
    public final boolean processBand(FilterResponse response, float[] level, Band band, int order, boolean attenuate)
    {
      // BandMath applies the band's shape before the On switch is read, and the result is that
      // switch's state.
      BandMath.applyBand(this, response, level, order, this);

      return enabled.getValue().booleanValue();
    }

    @Override
    public final float responseFor(Scales scales, Band band, int freqIndex)
    {
      // Both lookups go straight to the shared processor with the same arguments.
      return processor.responseFor(scales, band, freqIndex);
    }

    @Override
    public final float attenuationFor(Scales scales, Band band, int freqIndex)
    {
      return processor.attenuationFor(scales, band, freqIndex);
    }

    @Override public final FloatProperty getBandHandle() { return bandHandle; }
    @Override public final Model<Boolean> getEnabled() { return enabled; }
    @Override public final Model<Float> getFreq() { return freq; }
    @Override public final Model<Float> getGain() { return gain; }
    @Override public final Model<Float> getQ() { return q; }
    @Override public final String getLongName() { return "Band " + (index + 1); }
    @Override public final String getShortName() { return "B " + (index + 1); }

    @Override
    public final void updateBand(Band band, int offset, Object value)
    {
      // Updates from the host take the same path as propagateSlot, through update to
      // processor.updateBand with this band's index.
      update(value);
    }

    @Override
  	public final void update(Object value)
    {
      processor.updateBand(this, index, value);
    }

    // ------------------------------------------------------------------------
    // band interface
    // ------------------------------------------------------------------------

    @Override
    public final Model<Integer> getType()
    {
      // Bands have no type selector, so this returns null.
      return null;
    }

    @Override
  	public final float getMultiplier(int rangeMode, Band band, int freqIndex, float resonance)
    {
      // Four results: a neutral outer band gives 0.5 when its gain fraction is 0.5 or more and 0.6
      // below it; any other band gives 1.0 or 2.8 by the same gain test.
      if (isNeutral()) {
        if (gain.getInfo().valueToFraction(gain.getValue().floatValue()) >= 0.5f)
          return 0.5f;
        return 0.6f;
      }

      if (gain.getInfo().valueToFraction(gain.getValue().floatValue()) >= 0.5f)
        return 1.0f;
      return 2.8f;
    }

    @Override
  	public final float getOffset(int rangeMode)
    {
  		return 0.0f;
    }

    // outermost band whose Q sits at the bottom of its range
    private boolean isNeutral()
    {
      // The Q test is exact equality with fraction 0, so only the lowest step counts; with four
      // bands, bands 1 and 2 are never neutral.
      return (index == 0 || index == last)
        && (q.getInfo().valueToFraction(q.getValue().floatValue()) == 0.0f);
    }

    @Override
  	public final int getOrder(Band band, int mode)
    {
      // A neutral bottom band gives order 4 and a neutral top band 5; every other case gives 0. If
      // last were 0, the single band would match index 0 first and get 4.
      if (isNeutral()) {
        if (index == 0)
          return 4;
        if (index == last)
          return 5;
      }

      return 0;
  	}
  }

  public static final class DynEqBand extends DynEqBandBase
  {
    public DynEqBand(CurveProcessor processor, Rack<?> rack, int index, int last, int bandCount, MultiBandComp.BandOffsetSource offsets)
    {
      super(processor, rack, index, last, bandCount, offsets);
    }

    public final void configure(Rack<?> rack, DynEqCurve curve)
    {
      // Per-band slots are laid out by index: q at 0, freq 4, gain 8, threshold 12, mode 16, fast
      // 20, On 24. Band 2 therefore uses slots 2, 6, 10, 14, 18, 22 and 26.
      freq = rack.params[4 + index].floatBinding(new FreqRange(40f, 18000f));
      setParam(ParamKeys.freq, freq);

      q = rack.params[0 + index].floatBinding(curve);
      setParam(ParamKeys.q, q);

      threshold = rack.params[12 + index].sliderBinding("Thr", -50, 18, 0.5f, false, " dB", 1, 1.0f);
      setParam(ParamKeys.DynamicsParams.thr, threshold);

      gain = rack.params[8 + index].floatBinding(new GainRange());
      setParam(ParamKeys.gain, gain);

      fast = rack.params[20 + index].toggleBinding("Fast9", 1);
      setParam("fast", fast);

      // Mode offers Above and Below and is registered under the "below" key.
      mode = rack.params[16 + index].integerBinding(new OffsetDbRange("Mode", new TextChoice[] {
        new TextChoice("Above", 0, 0), new TextChoice("Below", 1, 1)
      }, 0));
      setParam("below", mode);

      enabled = rack.params[24 + index].toggleBinding("On", 1);
      setParam(ParamKeys.on, enabled);
    }
  }

  public static final class DynEqCurve extends QRange
  {
    public DynEqCurve()
    {
      // The Q table has 33 entries, each MathUtil.pressureDecayRatio(5, x) with x falling from
      // 2.25 to 0.11111111.
      super(new float[] {
        (float) MathUtil.pressureDecayRatio(5, 2.25),
        (float) MathUtil.pressureDecayRatio(5, 2.1f),
        (float) MathUtil.pressureDecayRatio(5, 1.9f),
        (float) MathUtil.pressureDecayRatio(5, 1.70f),
        (float) MathUtil.pressureDecayRatio(5, 1.5f),
        (float) MathUtil.pressureDecayRatio(5, 1.4f),
        (float) MathUtil.pressureDecayRatio(5, 1.27f),
        (float) MathUtil.pressureDecayRatio(5, 1.2f),
        (float) MathUtil.pressureDecayRatio(5, 1.12f),
        (float) MathUtil.pressureDecayRatio(5, 1.1f),
        (float) MathUtil.pressureDecayRatio(5, 1.05f),
        (float) MathUtil.pressureDecayRatio(5, 1),
        (float) MathUtil.pressureDecayRatio(5, 0.97f),
        (float) MathUtil.pressureDecayRatio(5, 0.94f),
        (float) MathUtil.pressureDecayRatio(5, 0.9f),
        (float) MathUtil.pressureDecayRatio(5, 0.88f),
        (float) MathUtil.pressureDecayRatio(5, 0.86f),
        (float) MathUtil.pressureDecayRatio(5, 0.80f),
        (float) MathUtil.pressureDecayRatio(5, 0.78f),
        (float) MathUtil.pressureDecayRatio(5, 0.75f),
        (float) MathUtil.pressureDecayRatio(5, 0.70f),
        (float) MathUtil.pressureDecayRatio(5, 2.0f / 3),
        (float) MathUtil.pressureDecayRatio(5, 0.62f),
        (float) MathUtil.pressureDecayRatio(5, 0.55f),
        (float) MathUtil.pressureDecayRatio(5, 0.45f),
        (float) MathUtil.pressureDecayRatio(5, 0.38f),
        (float) MathUtil.pressureDecayRatio(5, 1.0f / 3),
        (float) MathUtil.pressureDecayRatio(5, 0.28f),
        (float) MathUtil.pressureDecayRatio(5, 0.25f),
        (float) MathUtil.pressureDecayRatio(5, 0.20f),
        (float) MathUtil.pressureDecayRatio(5, 1.0f / 6),
        (float) MathUtil.pressureDecayRatio(5, 0.15f),
        (float) MathUtil.pressureDecayRatio(5, 0.11111111f)
      });
    }

    @Override
    public final float fractionToValue(float fraction)
    {
      // The table value is truncated toward zero before the fixed-point conversion, so 3.7 is
      // converted as 3; then 1 is subtracted. valueToFraction adds that 1 back, so the two offsets
      // must change together.
      return FixedPoint.floatToFixed16((float) (int) super.fractionToValue(fraction)) - 1.0f;
    }

    @Override
    public final float valueToFraction(float value)
    {
      // Only the integer part of the stored value is used before the 1 removed by fractionToValue
      // is restored.
      return super.valueToFraction(FixedPoint.fixed16ToFloat((int) value + 1));
    }
  }

  public static final class GainRange extends NumericScale
  {
    public GainRange()
    {
      super(-12, 12, 0.5f, " dB", 1);
      value = 0.5f;
    }

    @Override
    public final String getUnit()
  	{
  		return "Gain";
  	}

    @Override
    public final float fractionToValue(float fraction)
  	{
      // Stores the number of half-dB steps above the minimum as a fixed-point integer. For
      // example, 0 dB gives (0 + 12) * 2 = 24, -12 dB gives 0 and 12 dB gives 48.
      return FixedPoint.floatToFixed16((float) (int) (2.0f * (fractionToRaw(fraction) - min)));
  	}

    @Override
    public final float valueToFraction(float value)
  	{
      // This is the inverse of fractionToValue: the integer part is converted back, halved and
      // added to the minimum. A stored 24 therefore maps to -12 + 12 = 0 dB before being placed on
      // the scale.
      return valueToPosition(min + FixedPoint.fixed16ToFloat((int) value) / 2.0f);
  	}
  }

  public static final class TrimRange extends DoubleStepParam
  {
    public TrimRange()
    {
      // MultiBandComp also uses this range for its sidechain control.
      super(-12, 12, 0.5f, " dB");
    }

    @Override
  	public final String getUnit()
  	{
  		return "Trim";
  	}

    @Override
    public final float getValue()
    {
      // Always reports 0.5, whatever was set.
      return 0.5f;
    }
  }

  public static final class ChannelOffsets implements MultiBandComp.BandOffsetSource
  {
    @Override
    public final int primaryOffset(int bandIndex, int totalBands)
    {
      // Band ports start at 7, so band 0 uses port 7 and band 3 port 10; no secondary port or
      // converters are supplied.
      return 7 + bandIndex;
    }

    @Override
    public final int secondaryOffset(int b, int bandCount)
    {
      return 0;
    }

    @Override
    public final DbConverter getPrimaryConverter()
    {
      return null;
    }

    @Override
    public final DbConverter getSecondaryConverter()
    {
      return null;
    }
  }

  // ------------------------------------------------------------------------
  // module interface
  // ------------------------------------------------------------------------

  @Override
  public final String getModuleName()
  {
    return "DynEQ 4";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DYNAMIC_EQ;
  }

  @Override
  public final Band[] getBands()
  {
    // Null until reset has run.
    return this.bands;
  }

  @Override
  public final Model<Boolean> getEnabled()
  {
    // The page has no enable model; its bypass is the slot-32 toggle bound in reset.
    return null;
  }
}
