/*
 * Base for multiband compressor pages whose band count is fixed by MultiBand3 and MultiBand4.
 * reset() first binds the crossover frequencies, then builds one MultiBandCompBand per band from
 * its own slots and two rack ports chosen by the BandOffsetSource. It groups the bands under a
 * "bands" list node and finally binds the shared sidechain trim, slope, time mode, soft knee and
 * bypass. Band i gets crossover i, so the top band has no frequency.
 */
package blob.modules5;

import blob.equalizer4.BandState;
import blob.binding3.FloatProperty;
import blob.buffer.FixedPoint;
import blob.choice.TextChoice;
import blob.dynamics4.DoubleStepParam;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.range.FreqRange;
import blob.range.IntRange;
import blob.range.LogScaleRange;
import blob.range.OffsetDbRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.ek.DbConverter;
import blob.ek.RatioAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiBandComp extends ModulePage<Rack<?>>
{
  public BandState [] bands;
  public Model<Float> sidechain;
  public Model<Integer> slope;
  public Model<Integer> timeMode;
  public Model<Boolean> softKnee;
  public Model<Boolean> bypass;

  protected final int bandCount;
  protected final BandOffsetSource offsets;

  public MultiBandComp(Rack<?> rack, int bandCount, BandOffsetSource offsets)
  {
    super(rack);
    this.bandCount = bandCount;
    this.offsets = offsets;
  }

  @Override
  public void reset()
  {
    // Crossovers sit between neighbouring bands, so there are bandCount - 1 of them: slots 20 and
    // 21 always, plus slot 22 only when bandCount is 4.
    List<Model<Float>> freqs = new ArrayList<Model<Float>> (bandCount - 1);
    freqs.add(bank.params[20].floatBinding(new FreqRange(20f, 7450f)));
    freqs.add(bank.params[21].floatBinding(new FreqRange(48.3f, 18000f)));

    if (bandCount == 4)
      freqs.add(bank.params[22].floatBinding(new FreqRange(117f, 18000f)));
    bands = new MultiBandCompBand[bandCount];
    DataModelNode group = new ListModel();
    group.getProperties().key = "bands";

    for (int i = 0; i < bands.length; ++i) {
      // Band i takes crossover i; the top band finds no entry, so its freq stays null and no
      // frequency param is registered for it.
      Model<Float> freq = null;
      if (i < freqs.size())
        freq = freqs.get(i);

      MultiBandCompBand band = new MultiBandCompBand(bank, i, freq, bandCount, offsets);
      group.addChild(band, false);
      bands[i] = band;
    }

    addChild(group, false);

    // The sidechain control reuses DynEq4.TrimRange and is registered under the input trim key.
    sidechain = bank.params[24].floatBinding(new DynEq4.TrimRange());
    setParam(ParamKeys.InputParams.trim, sidechain);
    // Slope offers 6, 18 and 24 dB choices.
    slope = bank.params[23].integerBinding(new OffsetDbRange("Slope", new TextChoice[] {
      new TextChoice("6dB", 61, 0), new TextChoice("18dB", 62, 1), new TextChoice("24dB", 63, 2)
    }, 0));
    setParam("slope", slope);
    timeMode = bank.params[25].integerBinding(new OffsetDbRange("Time", new TextChoice[] {
      new TextChoice("Peak", 0, 0), new TextChoice("RMS", 1, 1), new TextChoice("Auto Punch", 2, 2),
      new TextChoice("Auto Opto", 3, 3), new TextChoice("Slow AutoF", 4, 4), new TextChoice("Fast AutoF", 5, 5)
    }, 0));
    setParam("timeMode", timeMode);
    softKnee = bank.params[26].switchBinding(null, 0, 1);
    setParam("softKnee", softKnee);
    bypass = bank.params[27].switchBinding(null, 0, 1);
    setParam(blob.fx4.ParamKeys.bypassKey, bypass);
  }

  // ------------------------------------------------------------------------
  // model classes
  // ------------------------------------------------------------------------

  public static final class MultiBandCompBand extends DataModelNode implements BandState
  {
    public int index;
    public Model<Boolean> enabled;
    public Model<Float> freq;
    public Model<Float> gain;
    public Model<Float> ratio;
    public Model<Float> threshold;
    public Model<Float> attack;
    public Model<Float> release;

    /**
     * handleB is read from the primary port and handleC from the secondary port chosen by the
     * offset source.
     */
    protected FloatProperty handleB, handleC;

    protected MultiBandCompBand(Rack<?> rack, int index, Model<Float> freq, int bandCount, BandOffsetSource offsets)
    {
      this.index = index;
      // With BandOffsets and four bands, band 0 gets ports 3 and 7 and band 3 gets ports 6 and 10.
      handleC = rack.getPort(offsets.secondaryOffset(index, bandCount));
      handleC.source = offsets.getSecondaryConverter();
      handleB = rack.getPort(offsets.primaryOffset(index, bandCount));
      handleB.source = offsets.getPrimaryConverter();

      this.freq = freq;
      if (freq != null)
        setParam(ParamKeys.freq, freq);
      // Per-band slots are offset by index: threshold at 0, On 4, gain 8, ratio 12, attack 28,
      // release 32. Band 1 therefore uses 1, 5, 9, 13, 29 and 33, leaving 20 to 27 for the
      // crossovers and shared controls.
      gain = rack.params[index + 8].floatBinding(new CompRange());
      setParam(ParamKeys.gain, gain);
      ratio = rack.params[index + 12].floatBinding(new RatioCurve());
      setParam(ParamKeys.DynamicsParams.ratio, ratio);

      threshold = rack.params[index].floatBinding(new ThresholdRange());
      setParam(ParamKeys.DynamicsParams.thr, threshold);
      // Attack spans 0.3 to 300 and release 50 to 2000, both on log scales.
      attack = rack.params[index + 28].floatBinding(new LogScaleRange(0.3f, 300f, "Attack"));
      setParam(ParamKeys.DynamicsParams.attack, attack);
      release = rack.params[index + 32].floatBinding(new LogScaleRange(50f, 2000f, "Release"));
      setParam(ParamKeys.DynamicsParams.release, release);

      enabled = rack.params[index + 4].toggleBinding("On", 1);
      setParam(ParamKeys.on, enabled);
    }

    @Override public final FloatProperty getPrimaryHandle() { return handleB; }
    @Override public final FloatProperty getSecondaryHandle() { return handleC; }

    @Override public final Model<Float> getFreq() { return freq; }
    @Override public final Model<Boolean> getEnabled() { return enabled; }
    @Override public final Model<Float> getGain() { return gain; }
    @Override public final Model<Float> getQ() { return null; }
    /**
     * The threshold model serves as the band's level.
     */
    @Override public final Model<Float> getLevel() { return threshold; }
    @Override public final Model<Float> getRatio() { return ratio; }
    @Override public final Model<Float> getAttack() { return attack; }
    @Override public final Model<Float> getRelease() { return release; }

    @Override public final String getLongName() { return "Band " + (index + 1); }
    @Override public final String getShortName() { return "B" + (index + 1); }

    @Override
    public final void update(Object value)
    {
    }
  }

  public static class ThresholdRange extends IntRange
  {
    public ThresholdRange()
    {
      // Ranges from -46 to 18 dB in 0.5 dB steps, labelled Thr.
      super(-46.0f, 18.0f, 0.5f, " dB", 1, "Thr", 1.0f);
    }
  }

  public static class CompRange extends DoubleStepParam
  {
    public CompRange()
    {
      // Ranges from -6 to 18 dB in 0.1 dB steps; the inherited value is set to 0.25 and the unit
      // label to "Gain".
      super(-6.0f, 18.0f, 0.1f, " dB");
      value = 0.25f;
      unit = "Gain";
    }
  }

  public final boolean isAboveThreshold()
  {
    // The selected time-mode index is normalised by its own info, and only a result above 1.0
    // counts. timeMode is null until reset has run.
    float fr = timeMode.getInfo().normalize(timeMode.getValue().intValue());
    if (fr > 1.0f)
      return true;
    return false;
  }

  public final static class RatioCurve extends RatioAxis
  {
    public RatioCurve()
    {
      // The table holds 53 ratios rising from 1 to 20, finely spaced near 1 and coarser above 5.
      super(new float[] {
        1f, 1.02f, 1.05f, 1.07f, 1.1f, 1.12f, 1.15f, 1.17f, 1.2f, 1.25f, 1.3f, 1.35f, 1.4f, 1.45f, 1.5f, 1.55f, 1.6f, 1.65f, 1.7f, 1.75f, 1.8f, 1.9f, 2, 2.1f, 2.2f, 2.3f, 2.4f, 2.5f, 2.6f, 2.8f, 3, 3.2f, 3.4f, 3.6f, 3.8f, 4, 4.2f, 4.4f, 4.6f, 4.8f, 5, 5.2f, 5.5f, 6, 6.5f, 7, 7.5f, 8, 9, 10, 12, 16, 20
      });
    }

    @Override
    public final float fractionToValue(float fraction)
  	{
    // The ratio goes to the fixed-point conversion as is, so fractional ratios
    // like 1.5 are kept.
    return FixedPoint.floatToFixed16( super.fractionToValue( fraction) );
  	}

  	@Override
    public final float valueToFraction(float value)
  	{
  		// The stored value is truncated to an integer before the fixed-point conversion back, with
  		// no offset, unlike DynEq4.DynEqCurve.
  		return super.valueToFraction(FixedPoint.fixed16ToFloat( (int) value ) );
  	}
  }

  public static final class MeterDbConverter implements DbConverter
  {
    public MeterDbConverter()
    {
    }

  	@Override
  	public final float toDb(float gainInDb)
  	{
  		// Readings below -100 become 0, and anything else is lowered by 18. For example, -6 gives
  		// -24, -100 gives -118 and -120 gives 0.
  		return gainInDb < -100
        ? 0.0f
        : gainInDb - 18;
  	}
  }

  public static final class BandOffsets implements BandOffsetSource
  {
    @Override
    public final int primaryOffset(int bandIndex, int totalBands)
    {
      // The primary port is always 4 above the secondary one.
      return 1 + 3 + secondaryOffset(bandIndex, totalBands);
    }

    @Override
    public final int secondaryOffset(int bandIndex, int totalBands)
    {
      // the three-band layout skips one slot for its top band
      if (totalBands == 3 && bandIndex == 2)
        bandIndex = 3;
      // Four bands therefore use secondary ports 3 to 6 and primary ports 7 to 10; three bands use
      // 3, 4 and 6 with primaries 7, 8 and 10.
      return 1 + 2 + bandIndex;
    }

    /**
     * Each call creates a new MeterDbConverter for the primary handle; the secondary handle gets
     * none.
     */
    @Override public final DbConverter getPrimaryConverter() { return new MeterDbConverter(); }
    @Override public final DbConverter getSecondaryConverter() { return null; }
  }

  public static interface BandOffsetSource
  {
    /**
     * Returns the rack port numbers for a band's two handles, from its index and the band count;
     * DynEq4 uses only the primary one.
     */
    int primaryOffset(int bandIndex, int totalBands);
    int secondaryOffset(int bandIndex, int totalBands);

    DbConverter getPrimaryConverter();
    DbConverter getSecondaryConverter();
  }

  // ------------------------------------------------------------------------
  // module interface
  // ------------------------------------------------------------------------

  @Override
  public final ModuleCategory getCategory()
  {
    // getModuleName is supplied by MultiBand3 and MultiBand4.
    return ModuleCategory.MULTI_BAND_COMP;
  }
}
