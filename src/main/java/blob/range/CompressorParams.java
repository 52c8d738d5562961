/*
 * Supplies the parameter scales for a mixer. The constructor adds extra named scales to
 * scalesByName, and each create method builds the scale for one kind of parameter. Some of these
 * methods return null instead of a scale. The object also serves as its own curve function,
 * scaling and shifting only channels 4 and 5. createCompRatio goes through the overridable
 * createRatioAxis.
 */
package blob.range;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.ek.ChartScales;
import blob.ek.NumericScale;
import blob.ek.RatioAxis;
import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.scale.Tick;
import blob.sends.SendPoint;

import java.util.Map;

public class CompressorParams extends ChartScales implements CurveFunction {

	public CompressorParams(MixerBase<?> mixer) {
		super(mixer);
		// init runs first. If init already stored a scale under one of the names put below, the
		// later put replaces it.
		this.init();
		// The object is its own curve, so the getMultiplier, getOffset and getOrder methods below
		// answer for it.
		this.curve = this;
		// The envelopes' level and pan offsets: -100..100 % in 16.16 fixed point, centre 0.
		this.offsetScale = new IntRange(-100.0F, 100.0F, 0.0F, " %", 0, "Offset", 1.0F);
		this.scalesByName.put("duckAtt", new LogScaleRange(20.0F, 600.0F, "Attack"));
		this.scalesByName.put("duckHld", new LogScaleRange(40.0F, 10000.0F, "Hold"));
		this.scalesByName.put("duckRel", new LogScaleRange(250.0F, 5000.0F, "Release"));
		this.scalesByName.put("ammWeight", new DbRange("Weight", -15.0F, 15.0F, 0.1F, 1));
		this.scalesByName.put("ammOffAtt", new DbRange("Off Atten.", -90.0F, -10.0F, 0.1F, 1));
		this.scalesByName.put("ammChSens", new IntRange(1.0F, 10.0F, 1.0F, "", 0, "Sensitivity", 0.5F));
		this.scalesByName.put("ammChDuckLvl", new DbRange("Duck Level", -40.0F, -3.0F, 0.1F, 1));
		this.scalesByName.put("limitThr", new DbRange("Thr", -23.8F, 17.8F, 0.1F, 1));
		// The hold scale goes through a LabeledScale reference so its unit field can be set to
		// "Hold Time". It is then cast back to IntRange and stored.
		Map scales = this.scalesByName;
		LabeledScale holdScale = new IntRange(1000.0F, 5000.0F, 100, 500, 10.0F, " ms", 2);
		holdScale.unit = "Hold Time";
		scales.put("ammHold", (IntRange) holdScale);
		// Each TextChoice carries its position twice, counting up from 0, as do the mode and
		// signal-tap lists below.
		this.scalesByName.put("ammNomAtt", new ChoiceScale("NOM Atten.", new TextChoice[]{
						new TextChoice("3 dB", 0, 0), new TextChoice("4.5 dB", 1, 1), new TextChoice("6 dB", 2, 2)
					}));
		this.scalesByName.put("sndTap", new ChoiceScale("Tap", new SendPoint[]{
						SendPoint.of(4, 1), SendPoint.of(5, 0)
					}));
		this.scalesByName.put("compMode", new ChoiceScale("Mode", new TextChoice[]{
						new TextChoice("Manual Peak", 0, 0), new TextChoice("Manual RMS", 1, 1), new TextChoice("Auto Opto", 2, 2),
						new TextChoice("Auto Punch", 3, 3)
					}));
		this.scalesByName.put("bt",
				new ChoiceScale("Signal Tap", new TextChoice[]{
						new TextChoice("Post Preamp", 0, 0), new TextChoice("Pre EQ", 1, 1), new TextChoice("Post EQ", 2, 2),
						new TextChoice("Post All", 3, 3)
					}));

	}

	@Override
	public final BaseScale createGain() {
		// The anonymous subclass exists only so this gain scale builds its ticks with
		// Tick.createTicks on itself.
		return new DbRange("Gain", -12.0F, 12.0F, 0.1F, 1) {
			@Override
			public final Tick[] getTicks() {
				return Tick.createTicks(this);
			}
		};
	}

	/**
	 * Same DelayRange type as createDelayTime, but built with the 170 argument instead of the
	 * no-argument constructor.
	 */
	@Override
	public BaseScale createLongDelayScale() {
		return new DelayRange(170.0F);
	}

	@Override
	public BaseScale createDelayTime() {
		return new DelayRange();
	}

	@Override
	public final LabeledScale createPan() {
		return new PanRange();
	}

	/**
	 * Returns null, as createCompMix and createSideScale also do, so a caller gets no scale for
	 * these kinds.
	 */
	@Override
	public final BaseScale createSpareScale() {
		return null;
	}

	@Override
	public BaseScale createGateThreshold() {
		return new DbRange("Thr", -72.0F, 18.0F, 0.5F, 1, 1.0F);
	}

	@Override
	public final BaseScale createGateRange() {
		// Overrides formatNumber to print the raw value from fractionToRaw, using the scale's own
		// decimals and a false flag.
		return new DbRange("Depth", 0.0F, 60.0F, 0.5F, 1, 0.5F) {
			@Override
			public final String formatNumber(float fraction) {
				return Formats.formatDecimal(this.fractionToRaw(fraction), this.decimals, false);
			}
		};
	}

	@Override
	public BaseScale createGateAttack() {
		return new LogScaleRange(0.05F, 300.0F, "Attack");
	}

	@Override
	public BaseScale createGateHold() {
		return new LogScaleRange(10.0F, 5000.0F, "Hold");
	}

	@Override
	public BaseScale createGateRelease() {
		return new LogScaleRange(10.0F, 1000.0F, "Release");
	}

	@Override
	public final NumericScale createCompMix() {
		return null;
	}

	@Override
	public BaseScale createCompAttack() {
		return new AttackRange();
	}

	@Override
	public final BaseScale createCompGain() {
		return new DbRange("Gain", 0.0F, 18.0F, 0.1F, 1);
	}

	@Override
	public BaseScale createSideScale() {
		return null;
	}

	@Override
	public final BaseScale createCompKnee() {
		return new KneeRange();
	}

	/**
	 * A subclass can override this to swap the ratio scale, because createCompRatio returns
	 * whatever this builds.
	 */
	protected RatioAxis createRatioAxis() {
		return new blob.dynamics3.RatioTable();
	}

	@Override
	public BaseScale createCompRelease() {
		return new ReleaseRange();
	}

	@Override
	public final BaseScale createCompThreshold() {
		return new DbRange("Thr", -46.0F, 18.0F, 0.5F, 1, 1.0F);
	}

	@Override
	public BaseScale createLevelScale() {
		return new LevelParam();
	}

	@Override
	public BaseScale createWideGain() {
		return new DbRange("Gain", -5.0F, 60.0F, 1.0F, 0);
	}

	@Override
	public BaseScale createLowCutFreq() {
		// Passes 2000 as maxFrequency and 41313 as parameterId to the shared low-cut builder.
		return this.createLowcutFilter(2000.0F, 41313);
	}

	/**
	 * Builds a LogRange from 20 up to maxFrequency. Both printed forms use fractionToRaw of the
	 * fraction: formatValue shows it as a frequency and formatNumber shows it with no decimals.
	 * Its unit always reads "Lowcut".
	 */
	protected final LogRange createLowcutFilter(float maxFrequency, int parameterId) {
		return new LogRange(20.0D, maxFrequency, 10699, parameterId, 0.0005F) {
			@Override
			public final String formatValue(float fraction) {
				return Formats.formatFrequency(this.fractionToRaw(fraction));
			}

			@Override
			public final String formatNumber(float fraction) {
				return Formats.formatDecimal(this.fractionToRaw(fraction), 0, false);
			}

			@Override
			public final String getUnit() {
				return "Lowcut";
			}
		};
	}

	@Override
	public final BaseScale createFreqScale() {
		return new FreqRange();
	}

	@Override
	public final BaseScale createEqGain() {
		return new DbRange("Gain", -15.0F, 15.0F, 0.1F, 1);
	}

	@Override
	public BaseScale createQValue() {
		return new QRange();
	}

	@Override
	public final BaseScale createTrim() {
		return new DbRange("Trim", -24.0F, 24.0F, 0.1F, 1);
	}

	/**
	 * Ignores band, index and value. Channels 4 and 5 get 0.471 and every other channel gets 1.0;
	 * for example, channel 4 gives 0.471 and channel 0 gives 1.0.
	 */
	@Override
	public final float getMultiplier(int channel, Band band, int index, float value) {
		return channel != 4 && channel != 5 ? 1.0F : 0.471F;
	}

	/**
	 * Mirror image for the same pair of channels: channel 4 gives 0.31, channel 5 gives -0.31, and
	 * any other channel, such as 3, gives 0.
	 */
	@Override
	public final float getOffset(int channel) {
		return channel == 4 ? 0.31F : (channel == 5 ? -0.31F : 0.0F);
	}

	/**
	 * Every band and index reports order 0.
	 */
	@Override
	public final int getOrder(Band band, int index) {
		return 0;
	}

	@Override
	public BaseScale createCompRatio() {
		return this.createRatioAxis();
	}

}
