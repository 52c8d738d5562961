/*
 * Builds the parameter scales for one mixer device. The constructor fills the inherited
 * scalesByName map with named scales for stereo width, solo level, routing sources and the many
 * compressor and EQ model controls. The overridden factory methods hand the base class fixed
 * scales for gain, delay, gate, compressor and EQ settings. The object also serves as its own
 * CurveFunction by assigning itself to the inherited curve field. The EQ and compressor model
 * lists depend on the "ap" setting and the mixer's plugin entries, so refreshModels rebuilds them
 * in place; RatioCurve and RangeCurve map slider positions through piecewise fitted curves.
 */
package blob.slparams;

import blob.om.PanParam;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.FilterFactory;
import blob.sends.SendPoint;
import blob.ek.BucketScale;
import blob.ek.BucketedScale;
import blob.ek.ChartScales;
import blob.ek.LinearTableScale;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.el.SeriesGroup;
import blob.em.CubicCurve;
import blob.em.Curve;
import blob.em.ExponentialCurve;
import blob.em.QuarticCurve;
import blob.format.Formats;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer27.ConsoleMixer;
import blob.mixer27.PluginEntry;
import blob.mixer31.MixerColor;
import blob.rhythm.Search;
import blob.processors3.RoutingController;
import blob.slmixer.MixerDevice;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.scale.Tick;

import java.util.ArrayList;
import java.util.List;

public final class ParameterSet extends ChartScales implements CurveFunction {
	/**
	 * The device model cast to ConsoleMixer; the model builders read its channels list, and the
	 * cast fails with ClassCastException if the device holds another model type.
	 */
	private final ConsoleMixer state;

	public ParameterSet(MixerDevice model) {
		super(model);
		// Must be assigned before buildCompModel and buildPeqModel run further down, because their
		// non-advanced branch walks state.channels and would throw NullPointerException on a null
		// field.
		this.state = (ConsoleMixer) model.model;
		scalesByName.put("stPan", new WidthParam());
		scalesByName.put("soloLvl", new DbLevelParam());
		scalesByName.put("mixMode",
			new ChoiceScale("Mix Mode", new TextChoice[]{new TextChoice("Mix", 0, 0), new TextChoice("Group", 1, 1), new TextChoice("Matrix", 2, 2)}));
		// Band F and band L are given the same four filter entries in the same order, so one
		// selection index means the same filter type on both.
		scalesByName.put("peqBandF", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(0, 3), FilterFactory.createFilter(4,
			1), FilterFactory.createFilter(5, 2), FilterFactory.createFilter(3, 0)}));
		scalesByName.put("peqBandL", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(0, 3), FilterFactory.createFilter(4,
			1), FilterFactory.createFilter(5, 2), FilterFactory.createFilter(3, 0)}));
		// The source list is built from the model passed in, not from state, and its length
		// depends on how many master, mix and group outputs the mixer reports.
		scalesByName.put("geqSrc", buildSourceList(model));
		// Makes this object the inherited curve function, so getMultiplier, getOffset and getOrder
		// below supply the band curve behaviour.
		this.curve = this;
		scalesByName.put("gSTap", new ChoiceScale("Tap", new SendPoint[]{SendPoint.of(0, 0), SendPoint.of(4, 1), SendPoint.of(5, 2)}));
		// The low end of this range is shown as "Off": any fraction whose raw frequency is at or
		// below 40 Hz formats as "Off" instead of a frequency.
		scalesByName.put("scFreq", new LogNamedScale(40.0f, 16000.0f, 300.0f, " Hz", 0, "Freq") {
			@Override
			public final String formatValue(float f) {
				float f2;
				if ((f2 = fractionToRaw(f)) <= 40.0f) return "Off";
				return Formats.formatFrequency(f2);
			}
		});
		scalesByName.put("limitThr", new NumericScale(-28.0f, 0.0f, 0.1f, " dB", 1, "Thr"));
		scalesByName.put("compModel", buildCompModel());
		scalesByName.put("peakReduc", new NumericScale(0.0f, 100.0f, 0.5f, "", 1, "Peak Reduction"));
		scalesByName.put("tubeGain", new NumericScale(0.0f, 100.0f, 0.5f, "", 1, "Gain"));
		scalesByName.put("fetCompGainIn", new NumericScale(-56.0f, 0.0f, 0.5f, " dB", 1, "Input"));
		scalesByName.put("fetCompGainOut", new NumericScale(-56.0f, 0.0f, 0.5f, " dB", 1, "Output"));
		scalesByName.put("fetCompRatio",
			new ChoiceScale("Ratio", new TextChoice[]{new TextChoice("4:1", 0, 0), new TextChoice("8:1", 1, 1), new TextChoice("12:1", 2, 2),
				new TextChoice("20:1", 3, 3), new TextChoice("All", 4, 4)}));
		scalesByName.put("britCompThr", new NumericScale(-20.0f, 20.0f, 0.5f, " dB", 1, "Thr"));
		scalesByName.put("britCompMakeup", new NumericScale(0.0f, 15.0f, 0.5f, " dB", 1, "Makeup"));
		scalesByName.put("britCompRatio", new LinearTableScale(new float[]{2.0f, 4.0f, 10.0f}, "", "Ratio"));
		scalesByName.put("britCompAtt", new LinearTableScale(new float[]{0.1f, 0.3f, 1.0f, 3.0f, 10.0f, 30.0f}, " ms", "Attack"));
		// The exact fraction 1.0 shows "Auto" in place of the number the table would give; every
		// other fraction formats normally.
		scalesByName.put("britCompRel", new LinearTableScale(new float[]{0.1f, 0.3f, 0.6f, 1.2f, 10.0f}, " s", "Release") {
			@Override
			public final String formatNumber(float f) {
				if (f == 1.0f) return "Auto";
				return super.formatNumber(f);
			}
		});
		// The comparisons are exact float equality, so only fractions of exactly 1.0 and 0.8 get
		// the "Auto 2" and "Auto 1" labels; any other fraction shows the table value in ms.
		scalesByName.put("clCompRec",
			new LinearTableScale(new float[]{100.0f, 400.0f, 800.0f, 1500.0f, 1500.0f, 1500.0f}, " ms", "Recovery") {
				@Override
				public final String formatNumber(float f) {
					if (f == 1.0f) return "Auto 2";
					else if (f == 0.8f) return "Auto 1";
					return super.formatNumber(f);
				}
			});
		// The ratio is formatted from the raw table value plus ":1", so the " ms"-style unit
		// argument plays no part in the text.
		scalesByName.put("clCompRatio", new LinearTableScale(new float[]{1.5f, 2.0f, 3.0f, 4.0f, 6.0f}, "", "Ratio") {
			@Override
			public final String formatNumber(float f) {
				return Formats.formatDecimal(fractionToRaw(f), 1, false) + ":1";
			}
		});
		scalesByName.put("clCompGain", new NumericScale(0.0f, 20.0f, 0.5f, " dB", 1, "Gain"));
		scalesByName.put("clCompThr", new NumericScale(-20.0f, 10.0f, 0.5f, " dB", 1, "Thr"));
		scalesByName.put("160CompGain", new NumericScale(-20.0f, 20.0f, 0.5f, " dB", 1, "Gain"));
		scalesByName.put("160CompComp", new LogNamedScale(1.0f, 32.0f, 50.0f, "", 0, "Compression"));
		scalesByName.put("160CompThr", new NumericScale(0.0f, 100.0f, 1.0f, "", 0, "Thr"));
		scalesByName.put("everCompAtt", new ChoiceScale("Attack",
			new TextChoice[]{new TextChoice("Fast", 0, 0), new TextChoice("Med", 1, 1), new TextChoice("Slow", 2, 2)}));
		scalesByName.put("everCompRel", new ChoiceScale("Release",
			new TextChoice[]{new TextChoice("Fast", 0, 0), new TextChoice("Med", 1, 1), new TextChoice("Slow", 2, 2)}));
		scalesByName.put("everCompGr", new NumericScale(0.0f, 10.0f, 0.1f, "", 1, "Reduction"));
		scalesByName.put("everCompGain", new NumericScale(0.0f, 10.0f, 0.1f, "", 1, "Gain"));
		scalesByName.put("fcCompGain", new NumericScale(-20.0f, 0.0f, 0.1f, "", 0, "In Gain"));
		scalesByName.put("fcCompTc", new NumericScale(0.0f, 6.0f, 1.0f, "", 0, "Time"));
		scalesByName.put("fcCompThr", new NumericScale(0.0f, 10.0f, 0.1f, "", 1, "Thr"));
		scalesByName.put("tbCompGain", new NumericScale(0.0f, 10.0f, 0.1f, "", 0, "Gain"));
		scalesByName.put("tbCompThr", new NumericScale(0.0f, 10.0f, 0.1f, "", 0, "Thr"));
		scalesByName.put("tbCompAtt", new NumericScale(0.0f, 10.0f, 0.1f, "", 0, "Attack"));
		scalesByName.put("tbCompRel", new NumericScale(0.0f, 10.0f, 0.1f, "", 0, "Release"));
		scalesByName.put("tbCompRatio", new NumericScale(2.0f, 10.0f, 0.1f, "", 0, "Ratio"));
		scalesByName.put("tbCompMode",
			new ChoiceScale("Time mode", new TextChoice[]{new TextChoice("Fixed", 0, 0), new TextChoice("Fix/Man", 1, 1), new TextChoice("Manual", 2, 2)}));
		scalesByName.put("rc5CompThr", new NumericScale(-20.0f, 15.0f, 0.1f, " dB", 0, "Thr"));
		scalesByName.put("rc5CompGain", new NumericScale(0.0f, 18.0f, 0.1f, " dB", 0, "Gain"));
		scalesByName.put("rc5CompAtt", new NumericScale(0.0f, 1.0f, 0.01f, "", 1, "Attack"));
		scalesByName.put("rc5CompRel", new NumericScale(0.0f, 1.0f, 0.01f, "", 1, "Release"));
		scalesByName.put("vt1CompThr", new NumericScale(-30.0f, 30.0f, 0.1f, " dB", 0, "Thr"));
		scalesByName.put("vt1CompGain", new NumericScale(0.0f, 18.0f, 0.1f, " dB", 0, "Gain"));
		scalesByName.put("vt1CompAtt", new NumericScale(0.0f, 1.0f, 0.01f, "", 1, "Attack"));
		scalesByName.put("vt1CompRel", new NumericScale(0.0f, 1.0f, 0.01f, "", 1, "Release"));
		// The four buckets are contiguous, each starting where the previous ends, so together they
		// cover ratios 1.0 to 4.0 with a different step per bucket.
		scalesByName.put("vt1CompRatio", new BucketScale(new BucketedScale.Bucket[]{new BucketedScale.Bucket(1.0f, 1.3f, 1 / 335f),
			new BucketedScale.Bucket(1.3f, 1.5f, 1 / 55f), new BucketedScale.Bucket(1.5f, 3.0f, 1 / 70f), new BucketedScale.Bucket(3.0f, 4.0f, 1 / 20.5f)}, "",
			1, "Ratio"));
		scalesByName.put("peqModel", buildPeqModel());
		scalesByName.put("eqPBoost", new NumericScale(0.0f, 10.0f, 0.5f, "", 1, "Boost"));
		scalesByName.put("eqPAtt", new NumericScale(0.0f, 10.0f, 0.5f, "", 1, "Atten."));
		scalesByName.put("eqPBw", new NumericScale(0.0f, 10.0f, 0.5f, "", 1, "Bandwidth"));
		scalesByName.put("eqPLoFreq", new LinearTableScale(new float[]{20.0f, 30.0f, 60.0f, 100.0f}, " Hz", "Lo Freq"));
		scalesByName.put("eqPHiFreq", new LinearTableScale(new float[]{3.0f, 4.0f, 5.0f, 8.0f, 10.0f, 12.0f, 16.0f}, " kHz", "Hi Freq"));
		scalesByName.put("eqPHiAtt", new LinearTableScale(new float[]{5.0f, 10.0f, 20.0f}, " kHz", "Atten Sel."));
		scalesByName.put("eqVGain", new NumericScale(-16.0f, 16.0f, 0.5f, " dB", 1, "Gain"));
		scalesByName.put("eqVLoFreq", new LinearTableScale(new float[]{35.0f, 60.0f, 110.0f, 220.0f}, " Hz", "Lo Freq"));
		scalesByName.put("eqVMiFreq", new LinearTableScale(new float[]{360.0f, 700.0f, 1600.0f}, " Hz", "Mid Freq"));
		scalesByName.put("eqVHiFreq", new LinearTableScale(new float[]{3200.0f, 4800.0f, 7200.0f}, " Hz", "Hi Freq"));
		scalesByName
			.put(
				"eqAlGain",
				new LinearTableScale(new float[]{-12.0f, -9.0f, -6.0f, -4.0f, -2.0f, 0.0f, 2.0f, 4.0f, 6.0f, 9.0f, 12.0f}, " dB",
					"Gain"));
		scalesByName
			.put("eqAlLoFreq", new LinearTableScale(new float[]{50.0f, 100.0f, 200.0f, 300.0f, 400.0f}, " Hz", "Lo Freq"));
		scalesByName.put("eqAlMiFreq",
			new LinearTableScale(new float[]{400.0f, 800.0f, 1500.0f, 3000.0f, 5000.0f}, " Hz", "Mid Freq"));
		scalesByName.put("eqAlHiFreq",
			new LinearTableScale(new float[]{5000.0f, 7000.0f, 10000.0f, 12500.0f, 15000.0f}, " Hz", "Hi Freq"));
		scalesByName.put("eqBxGain", new NumericScale(-5.0f, 5.0f, 0.5f, " dB", 1, "Gain"));
		scalesByName.put("eqBxLoCut",
			new LinearTableScale(new float[]{0.0f, 12.0f, 18.0f, 24.0f, 30.0f, 36.0f, 43.0f, 54.0f}, " Hz", "Lo Cut"));
		scalesByName.put("eqBxLoFreq",
			new LinearTableScale(new float[]{74.0f, 84.0f, 98.0f, 116.0f, 131.0f, 166.0f, 230.0f, 361.0f}, " Hz", "Lo Shelf"));
		scalesByName.put("eqBxHiFreq",
			new LinearTableScale(new float[]{1600.0f, 1800.0f, 2100.0f, 2500.0f, 3400.0f, 4800.0f, 7100.0f, 18000.0f}, " Hz", "Hi Shelf"));
		scalesByName.put("eqBxHiCut",
			new LinearTableScale(new float[]{0.0f, 70.0f, 28.0f, 18.0f, 12.6f, 11.1f, 9.0f, 7.5f}, " kHz", "Hi-Cut"));
		// The table mixes two kinds of value: raw entries below 60 format with " dB" and the rest
		// with " Hz". Raw 100 shows in Hz, raw 60 also in Hz because the test is strict, and raw 9
		// in dB.
		scalesByName.put("eqSolLoFreq", new LinearTableScale(new float[]{300.0f, 200.0f, 100.0f, 60.0f, 0.0f, 3.0f, 6.0f, 9.0f, 12.0f, 15.0f}, "", "Bass") {
			@Override
			public final String formatValue(float f) {
				if (fractionToRaw(f) < 60.0f) return formatWithUnit(f, " dB");
				else return formatWithUnit(f, " Hz");
			}
		});
		scalesByName.put("eqSolMiFreq",
			new LinearTableScale(new float[]{0.7f, 1.0f, 1.4f, 2.0f, 2.8f, 3.5f, 4.5f, 6.0f}, " kHz", "Mid"));
		scalesByName.put("eqSolHiGain", new NumericScale(-10.0f, 10.0f, 2.0f, " dB", 0, "10 kHz", 0.5f));
		scalesByName.put("eqSolLevel", new NumericScale(-20.0f, 10.0f, 0.1f, " dB", 1, "Level", 0.6f));
		scalesByName.put("eqSolGainBoost", new BucketScale(new BucketedScale.Bucket[]{new BucketedScale.Bucket(0.0f, 3.0f, 1.0f / 15.0f),
			new BucketedScale.Bucket(3.0f, 6.0f, 0.17142858f), new BucketedScale.Bucket(6.0f, 10.0f, 1.0f / 4.875f),
			new BucketedScale.Bucket(10.0f, 15.0f, 1 / 3.6f)}, " dB", 1, "Gain"));
		scalesByName.put("eqTubLoFreq", new LinearTableScale(new float[]{0.2f, 0.3f, 0.5f, 0.7f, 1.0f}, " kHz", "Peak"));
		scalesByName.put("eqTubMiFreq", new LinearTableScale(new float[]{0.2f, 0.3f, 0.5f, 0.7f, 1.0f, 1.5f, 2.0f, 3.0f, 4.0f, 5.0f, 7.0f}, " kHz", "Dip"));
		scalesByName.put("eqTubHiFreq", new LinearTableScale(new float[]{1.5f, 2.0f, 3.0f, 4.0f, 5.0f}, " kHz", "Peak"));
		scalesByName.put("eqTubLvl", new NumericScale(0.0f, 10.0f, 0.1f, "", 1, "Gain", 0));
		scalesByName.put("eqV3Gain", new NumericScale(-10.0f, 10.0f, 0.1f, " dB", 1, "Gain", 0.5f));
		scalesByName.put("eqV3LoFreq", new LinearTableScale(new float[]{35.0f, 60.0f, 110.0f, 220.0f}, " Hz", "Lo Shelf"));
		scalesByName.put("eqV3MiFreq", new LinearTableScale(new float[]{0.35f, 0.7f, 1.5f, 3.2f, 4.8f, 7.2f}, " kHz", "Freq"));
		scalesByName.put("eqV3HiFreq", new LinearTableScale(new float[]{10.0f, 12.0f, 16.0f}, " kHz", "Hi Shelf"));
		scalesByName.put("eqV3HiCut", new LinearTableScale(new float[]{6.0f, 8.0f, 10.0f, 14.0f, 18.0f, 0.0f}, " kHz", "Hi-Cut"));
		// As with the other bucketed frequency scales, the bucket edges are contiguous, so the
		// whole span from the first lower edge to the last upper edge is covered without gaps.
		scalesByName
			.put("eqR500LoFreq",
				new BucketScale(new BucketedScale.Bucket[]{BucketedScale.Bucket.of(20.0f, 50.0f, 43), BucketedScale.Bucket.of(50.0f, 75.0f, 12),
					BucketedScale.Bucket.of(75.0f, 150.0f, 12), BucketedScale.Bucket.of(150.0f, 300.0f, 13),
					BucketedScale.Bucket.of(300.0f, 400.0f, 19)}, " Hz", 0, "Lo"));
		scalesByName
			.put("eqR500MiFreq",
				new BucketScale(new BucketedScale.Bucket[]{BucketedScale.Bucket.of(400.0f, 500.0f, 32), BucketedScale.Bucket.of(500.0f, 700.0f, 11),
					BucketedScale.Bucket.of(700.0f, 1000.0f, 13), BucketedScale.Bucket.of(1000.0f, 4000.0f, 24),
					BucketedScale.Bucket.of(4000.0f, 5000.0f, 19)}, " Hz", 0, "Mid"));
		scalesByName.put("eqR500HiFreq",
			new BucketScale(new BucketedScale.Bucket[]{BucketedScale.Bucket.of(2000.0f, 3000.0f, 31), BucketedScale.Bucket.of(3000.0f, 4000.0f, 14),
				BucketedScale.Bucket.of(4000.0f, 6000.0f, 11), BucketedScale.Bucket.of(6000.0f, 12000.0f, 11),
				BucketedScale.Bucket.of(12000.0f, 20000.0f, 32)}, " Hz", 0, "Hi"));
		scalesByName.put("eqR500Gain", new NumericScale(-16.0f, 16.0f, 0.1f, " dB", 1, "Gain", 0.5f));
		scalesByName
			.put("eqVt1LoFreq",
				new BucketScale(new BucketedScale.Bucket[]{BucketedScale.Bucket.of(20.0f, 60.0f, 55), BucketedScale.Bucket.of(60.0f, 80.0f, 13),
					BucketedScale.Bucket.of(80.0f, 200.0f, 12), BucketedScale.Bucket.of(200.0f, 250.0f, 20)}, " Hz", 0, "Lo"));
		scalesByName.put("eqVt1LoMidFreq",
			new BucketScale(new BucketedScale.Bucket[]{BucketedScale.Bucket.of(160.0f, 200.0f, 33), BucketedScale.Bucket.of(200.0f, 240.0f, 11),
				BucketedScale.Bucket.of(240.0f, 320.0f, 11), BucketedScale.Bucket.of(320.0f, 500.0f, 12), BucketedScale.Bucket.of(500.0f, 1200.0f, 11),
				BucketedScale.Bucket.of(1200.0f, 2000.0f, 22)}, " Hz", 0, "Lo Mid"));
		scalesByName.put("eqVt1MidFreq",
			new BucketScale(new BucketedScale.Bucket[]{BucketedScale.Bucket.of(800.0f, 1000.0f, 33), BucketedScale.Bucket.of(1000.0f, 1200.0f, 12),
				BucketedScale.Bucket.of(1200.0f, 2000.0f, 10), BucketedScale.Bucket.of(2000.0f, 3000.0f, 11), BucketedScale.Bucket.of(3000.0f, 5000.0f, 14),
				BucketedScale.Bucket.of(5000.0f, 8000.0f, 20)}, " Hz", 0, "Mid"));
	}

	/**
	 * Replaces the choices of the existing "peqModel" and "compModel" scales rather than putting
	 * new scales in the map, so holders of those scale objects see the rebuilt lists. Both entries
	 * must still be ChoiceScale instances or the casts fail.
	 */
	public final void refreshModels() {
		((ChoiceScale) getScale("peqModel")).setChoices(buildPeqModel().getChoices());
		((ChoiceScale) getScale("compModel")).setChoices(buildCompModel().getChoices());
	}

	@Override
	public final SeriesGroup createSecondAlt() {
		// Takes the palette from the owning device's model at index 0 and wraps it as the "Color"
		// parameter.
		MixerColor[] loFiPalette = scaleOwner.model.colorsFor(0);
		return new ColorMapParam("Color", loFiPalette);
	}

	/**
	 * Reads the boolean "ap" from the owner's settings, defaulting to false when absent; this one
	 * flag decides whether the fixed model lists or the plugin-derived lists are built.
	 */
	private boolean isAdvancedEnabled() {
		return scaleOwner.getContext().getSettings().getBoolean("ap", false);
	}

	/**
	 * Each choice gets a fixed model number as its second argument and its running list position
	 * as its third. With "ap" on there are ten entries; "RC 500" sits at position 5 but carries
	 * number 8, and "VT1 EQ" is position 9 with number 9.
	 */
	private ChoiceScale buildPeqModel() {
		List<TextChoice> choices = new ArrayList<TextChoice>();
		int choiceIdx = 0;
		choices.add(new TextChoice("PEQ", 0, choiceIdx++));
		choices.add(new TextChoice("Passive", 1, choiceIdx++));
		choices.add(new TextChoice("Vintage", 2, choiceIdx++));
		if (isAdvancedEnabled()) {
			choices.add(new TextChoice("Alpine EQ-550", 3, choiceIdx++));
			choices.add(new TextChoice("Baxandall EQ", 4, choiceIdx++));
			choices.add(new TextChoice("RC 500", 8, choiceIdx++));
			choices.add(new TextChoice("Solar 69", 5, choiceIdx++));
			choices.add(new TextChoice("Tube EQ", 6, choiceIdx++));
			choices.add(new TextChoice("Vintage 3", 7, choiceIdx++));
			choices.add(new TextChoice("VT1 EQ", 9, choiceIdx++));
		}
		else {
			// Without "ap", the three built-in models are followed by every channel entry whose
			// isEq() is true, using the entry's label and index. For two EQ entries, their
			// positions become 3 and 4.
			for (PluginEntry entry : state.channels) {
				PluginEntry plugin = entry;
				if (plugin.isEq()) choices.add(new TextChoice(plugin.label, plugin.index, choiceIdx++));
			}
		}
		return new ChoiceScale("Model", choices.toArray(new TextChoice[0]));
	}

	/**
	 * Same layout as buildPeqModel but with eleven entries when "ap" is on; positions run 0 to 10
	 * while "RC 500" carries number 9 and "Tube CB" carries 8.
	 */
	private ChoiceScale buildCompModel() {
		List<TextChoice> choices = new ArrayList<TextChoice>();
		int choiceIdx = 0;
		choices.add(new TextChoice("Default", 0, choiceIdx++));
		choices.add(new TextChoice("Tube", 1, choiceIdx++));
		choices.add(new TextChoice("FET", 2, choiceIdx++));
		if (isAdvancedEnabled()) {
			choices.add(new TextChoice("Brit Comp", 3, choiceIdx++));
			choices.add(new TextChoice("Classic Comp", 4, choiceIdx++));
			choices.add(new TextChoice("Comp 160", 5, choiceIdx++));
			choices.add(new TextChoice("Everest C100A", 6, choiceIdx++));
			choices.add(new TextChoice("FC-670", 7, choiceIdx++));
			choices.add(new TextChoice("RC 500", 9, choiceIdx++));
			choices.add(new TextChoice("Tube CB", 8, choiceIdx++));
			choices.add(new TextChoice("VT1", 10, choiceIdx++));
		}
		else {
			// Without "ap", every channel entry whose isCompressor() is true is appended after the
			// three built-ins, continuing the position count from 3.
			for (PluginEntry entry : state.channels) {
				PluginEntry plugin = entry;
				if (plugin.isCompressor()) choices.add(new TextChoice(plugin.label, plugin.index, choiceIdx++));
			}
		}
		return new ChoiceScale("Model", choices.toArray(new TextChoice[0]));
	}

	/**
	 * Positions are assigned in order of addition. With no master outputs, two mixes and one
	 * group, the list is None 0, Main L 1, Main R 2, Mix 1 3, Mix 2 4, Group 1 5.
	 */
	private static ChoiceScale buildSourceList(MixerDevice model) {
		List<TextChoice> choices = new ArrayList<TextChoice>();
		int choiceIdx = 0;
		// "None" links to no output array, so code reading its target must allow null.
		choices.add(new RoutingController.RoutingLink("None", choiceIdx++, null, 0));
		choices.add(new RoutingController.RoutingLink("Main L", choiceIdx++, ((ConsoleMixer) model.model).stMain, 0));
		choices.add(new RoutingController.RoutingLink("Main R", choiceIdx++, ((ConsoleMixer) model.model).stMain, 0));
		// "Main M" is added only when the mixer has master outputs, which shifts every mix and
		// group position up by one when present.
		if (((ConsoleMixer) model.model).master.length > 0)
			choices.add(new RoutingController.RoutingLink("Main M", choiceIdx++, ((ConsoleMixer) model.model).master, 0));
		// Labels count from 1 while the stored output index counts from 0, so "Mix 1" refers to
		// mixType[0].
		for (int n = 0; n < ((ConsoleMixer) model.model).mixType.length; n++) {
			String label = "Mix " + (n + 1);
			choices.add(new RoutingController.RoutingLink(label, choiceIdx++, ((ConsoleMixer) model.model).mixType, n));
		}
		for (int n = 0; n < ((ConsoleMixer) model.model).groupType.length; n++) {
			String label = "Group " + (n + 1);
			choices.add(new RoutingController.RoutingLink(label, choiceIdx++, ((ConsoleMixer) model.model).groupType, n));
		}
		return new ChoiceScale("Source", choices.toArray(new TextChoice[0]));
	}

	@Override
	public final BaseScale createGain() {
		return new NumericScale(0, 60, 1, " dB", 0, "Gain");
	}

	@Override
	public final BaseScale createWideGain() {
		// The ticks for this ±12 dB scale come from Tick.createTicks on the scale itself instead
		// of the base class's tick list.
		NumericScale scale = new NumericScale(-12.0f, 12.0f, 0.1f, " dB", 1, "Gain") {
			@Override
			public final Tick[] getTicks() {
				return Tick.createTicks(this);
			}
		};
		// Sets the value field to 0.5, the same number createEqGain passes as its final
		// constructor argument.
		scale.value = 0.0f + 0.5f;
		return scale;
	}

	@Override
	public final BaseScale createDelayTime() {
		return new NumericScale(0, 85.0f, 0.1f, " ms", 1, "Delay");
	}

	@Override
	public final BaseScale createLongDelayScale() {
		return new NumericScale(0, 170, 0.1f, " ms", 1, "Delay");
	}

	@Override
	public final BaseScale createSpareScale() {
		// Returns null, so this device offers no spare scale; the same holds for gate hold,
		// compressor mix, side scale and knee below.
		return null;
	}

	@Override
	public final LabeledScale createPan() {
		return new PanParam();
	}

	@Override
	public final BaseScale createGateThreshold() {
		return new NumericScale(-84, 0.0f, 0.01f, " dB", 1, "Thr");
	}

	@Override
	public final BaseScale createGateRange() {
		return new RangeCurve();
	}

	@Override
	public final BaseScale createGateAttack() {
		// The attack time follows an exponential curve rather than a linear range, with two
		// decimals and a " ms" suffix.
		return new FormattedParam(new ExponentialCurve(), " ms", 2, "Attack");
	}

	@Override
	public final BaseScale createGateHold() {
		return null;
	}

	@Override
	public final BaseScale createGateRelease() {
		return new FormattedParam(new CubicCurve(-510.56089679, 2050.4869982, 413.60483029, 41.751551139), " ms", 2, "Release");
	}

	@Override
	public final NumericScale createCompMix() {
		return null;
	}

	@Override
	public final BaseScale createCompGain() {
		return new NumericScale(0, 28, 0.1f, " dB", 1, "Gain");
	}

	@Override
	public final BaseScale createSideScale() {
		return null;
	}

	@Override
	public final BaseScale createCompKnee() {
		return null;
	}

	@Override
	public final BaseScale createCompRatio() {
		return new RatioCurve();
	}

	@Override
	public final BaseScale createCompAttack() {
		// The fitted quartic gives the attack time for most positions, but the two overrides
		// change the ends and the text: position 0 is pinned to 0.2 ms, and formatValue shows
		// elapsed-time text from Formats instead of the " ms" suffix.
		return new FormattedParam(new QuarticCurve(-6.4618824002, 149.81885515, 7.0117685056, -0.58887188229, 0.21372802396), " ms", 1, "Attack") {
			@Override
			public final float fractionToRaw(float fraction) {
				// Only an exact 0 takes this branch; any positive fraction, however small, goes
				// through the curve.
				if (fraction == 0) return 0.2f;
				return super.fractionToRaw(fraction);
			}

			@Override
			public final String formatValue(float fraction) {
				return Formats.formatElapsed(fractionToRaw(fraction));
			}
		};
	}

	@Override
	public final BaseScale createCompRelease() {
		// Same pattern as the attack scale: position 0 is pinned to 2.5 ms, and every other
		// position comes from the fitted quartic, formatted as elapsed time.
		return new FormattedParam(new QuarticCurve(-119.58825568, 753.74431969, 283.52410383, -21.082687925, 2.9816236793), " ms", 1, "Release") {
			@Override
			public final float fractionToRaw(float fraction) {
				if (fraction == 0) return 2.5f;
				return super.fractionToRaw(fraction);
			}

			@Override
			public final String formatValue(float fraction) {
				return Formats.formatElapsed(fractionToRaw(fraction));
			}
		};
	}

	@Override
	public final BaseScale createCompThreshold() {
		return new NumericScale(-56, 0.0f, 0.1f, " dB", 1, "Thr");
	}

	@Override
	public final BaseScale createLevelScale() {
		return new DbLevelParam();
	}

	@Override
	public final BaseScale createLowCutFreq() {
		return new LogNamedScale(24, 1000, 300, " Hz", 0, "Freq");
	}

	@Override
	public final BaseScale createFreqScale() {
		return new LogNamedScale(36, 18000, 300, " Hz", 0, "Freq");
	}

	@Override
	public final BaseScale getSecondaryScale() {
		return new LogNamedScale(20, 20000, 300, " Hz", 0);
	}

	@Override
	public final BaseScale createEqGain() {
		// The final argument 0.5 matches the value set in createWideGain for its ±12 dB scale.
		NumericScale scale = new NumericScale(-15.0f, 15.0f, 0.1f, " dB", 1, "Gain", 0.0f + 0.5f);
		return scale;
	}

	@Override
	public final BaseScale createQValue() {
		// Q is derived from a fitted quartic of the slider position and shown with one decimal and
		// no unit.
		return new FormattedParam(new QuarticCurve(16.110466776, -9.5980608095, 3.9712881749, -0.59372677558, 0.10773134147), "", 1, "Q");
	}

	@Override
	public final BaseScale createTrim() {
		return new NumericScale(-15.0f, 15.0f, 0.1f, " dB", 1, "Trim");
	}

	@Override
	public final float getMultiplier(int idx, Band band, int count, float basePower) {
		if (idx == 0) return 1.0f;
		return basePower;
	}

	@Override
	public final float getOffset(int idx) {
		// Every band index gets zero offset.
		return 0.0f;
	}

	@Override
	public final int getOrder(Band band, int count) {
		// The order is always 0 whatever band and count are passed.
		return 0;
	}

	// --- nested: RatioCurve ---

	static final class RatioCurve extends BaseScale {
		/**
		 * The three curves split the slider into position ranges [0, 0.53), [0.53, 0.842) and
		 * [0.842, 1]; fractionToRaw and valueToPosition must use the same split.
		 */
		private final Curve lowCurve = new CubicCurve(1.9433527135, 0.75615183769, 0.93434577838, 0.9996182449);
		private final Curve midCurve = new CubicCurve(78.867349808, -136.6650283, 83.772715584, -15.753501915);
		private final Curve highCurve = new QuarticCurve(53100.265197, -189553.7535, 253869.70306, -151143.91332, 33747.630653);

		public RatioCurve() {
			super(0.05f);
		}

		@Override
		public final float valueToPosition(float worth) {
			// Inverts the curves by bisection within the matching position range. The ratio
			// thresholds 2 and 5 choose the range, so they must equal the curve values at 0.53 and
			// 0.842, or a ratio would be searched in a range that cannot produce it.
			if (worth <= 2.0f) return Search.solveBisection(worth, lowCurve::evaluate, 0, 0.53f);
			else if (worth <= 5) return Search.solveBisection(worth, midCurve::evaluate, 0.53f, 0.842f);
			else return Search.solveBisection(worth, highCurve::evaluate, 0.842f, 1);
		}

		@Override
		public final float fractionToRaw(float pos) {
			// Picks the curve by position alone; the boundaries are half-open, so exactly 0.53
			// uses midCurve and exactly 0.842 uses highCurve.
			if (pos < 0.53f) return lowCurve.evaluate(pos);
			else if (pos < 0.842f) return midCurve.evaluate(pos);
			else return highCurve.evaluate(pos);
		}

		@Override
		public final String getUnit() {
			return "Ratio";
		}

		@Override
		public final String formatValue(float fraction) {
			return formatNumber(fraction);
		}

		@Override
		public final String formatNumber(float fraction) {
			float worth;
			// Any raw ratio of 19.8 or more is shown as "Inf:1", so the top of the high curve
			// reads as infinite rather than as its number.
			if ((worth = fractionToRaw(fraction)) >= 19.8f) return "Inf:1";
			return Formats.formatDecimal(worth, 1, false) + ":1";
		}
	}

	// --- nested: RangeCurve ---

	protected static final class RangeCurve extends BaseScale {
		/**
		 * Fitted curve for the lower part of the slider, used once the range passes 6; its output
		 * is the negative of the range, which is why callers negate it.
		 */
		private final CubicCurve curve = new CubicCurve(17.933102133, -113.81101917, 177.75606368, -83.958920904);

		public RangeCurve() {
			super(0.01f);
		}

		@Override
		public final float fractionToValue(float frac) {
			// Mirrors the base mapping so the fraction runs the opposite way; valueToFraction
			// below must flip in the same way to stay its inverse.
			return 1 - super.fractionToValue(frac);
		}

		@Override
		public final float valueToFraction(float value) {
			return 1 - super.valueToFraction(value);
		}

		@Override
		public final float valueToPosition(float value) {
			float worth;
			// Negates the value so it matches the curve's sign, then inverts the piece that
			// inverseCurve uses. Range 2 gives worth -2, (−2+28.5714)/28.5714 = 0.93, position
			// 0.07; range 6 gives (−6+17.6923)/15.3846 = 0.76, position 0.24.
			if ((worth = -value) >= -2) return 1 - (float) ((worth + 28.57142857) / 28.5714285714285);
			else if (worth >= -3) return 1 - (float) ((worth + 48.47676162) / 49.9750124937529);
			else if (worth >= -6) return 1 - (float) ((worth + 17.69230769) / 15.38461538461);
			else return 1 - Search.solveBisection(worth, curve::evaluate, 0, 1);
		}

		@Override
		public final float fractionToRaw(float position) {
			// Negative positions make s exceed 1, which would give a negative range in the first
			// linear piece; the clamp keeps the result at 0 or above.
			return Math.max(inverseCurve(position), 0.0f);
		}

		// Linear segments near the top of the range, fitted curve below
		private float inverseCurve(float p) {
			float s;
			// Works on s = 1 − p. Tracing p = 0.07: s = 0.93 takes the first piece, −(0.93 ×
			// 28.5714 − 28.5714) = 2.0, the inverse of the valueToPosition example; p = 0.24 gives
			// s = 0.76 and 6.0 through the third piece.
			if ((s = 1 - p) >= 0.93f)
				return -(float) (s * 28.5714285714285 - 28.57142857);
			else if (s >= 0.90999f)
				return -(float) (s * 49.9750124937529 - 48.47676162);
			else if (s >= 0.76f)
				return -(float) (s * 15.38461538461 - 17.69230769);
			else
				return -curve.evaluate(s);
		}

		@Override
		public final String getUnit() {
			return "Range";
		}

		@Override
		public final String formatValue(float position) {
			// The number is formatted from the clamped raw range, then " dB" is appended; getUnit
			// reports "Range" separately.
			return formatNumber(position) + " dB";
		}

		@Override
		public final String formatNumber(float position) {
			return Formats.formatDecimal(fractionToRaw(position), 1, false);
		}
	}
}
