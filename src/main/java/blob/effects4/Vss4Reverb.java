/*
 * Binds a single-slot room reverb and loads its factory presets. reset maps location, decay,
 * level, early-reflection, crossover, decay-band, modulation and preset controls to parameters of
 * host slot 0; the main decay scale reads the location choice to set its top end. The preset
 * choice and goTrigger are exposed as controls, and any change to goTrigger reaches dataChanged,
 * which looks the chosen preset up in vss4.json and writes its 40 values into the slot's
 * parameters in paramKeys order.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.adapter2.DataAdapter;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.effects4.EffectHost.Slot;
import blob.format.Formats;
import blob.fx4.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;
import blob.scale.BaseScale;
import blob.session5.SessionManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class Vss4Reverb extends BaseEffect implements DataListener {
	/**
	 * Listened to from the constructor on, so each change of this model reloads the selected
	 * preset; its value itself is never read.
	 */
	public Model<Boolean> goTrigger = DataAdapter.of(Boolean.FALSE);
	// Order of the values in each preset entry of vss4.json; empty keys are skipped.
	private final String paramKeys[] = {
		"decay", "dfSize", "erStart", "preDelay", "erLevel", "dfLevel",
		"dryLevel", "inLevel", "outLevel", "locType", "", "src0Pos", "src1Pos",
		"erStop", "diffuse", "modType", "modDepth", "modRate", "erLoColour",
		"erHiColour", "erReduction", "reverbType", "frLoCut", "frLoDamp",
		"frHiCut", "frHiSoften", "frLoDecay", "frLoMidDecay", "frHiMidDecay",
		"frHiDecay", "frLoXover", "frMidXover", "frHiXover", "",
		"reverbWidth", "reverbDelay", "reverbMute", "earlyMute", "", ""
	};

	protected Vss4Reverb(EffectHost host) {
		super(host);
		goTrigger.addListener(this);
	}

	@Override
	public final void reset() {
		Slot slot = host.getSlot(0);

		// Built first and kept in a local because MainDecayParam takes this location model and
		// reads its index on every conversion.
		Model<Integer> locParam = slot.getParam("locType").integerBinding(
				new ChoiceScale(
						"Location",
						new TextChoice[] {
						new TextChoice("Jazz Club", 0, 0),
						new TextChoice("Concert Hall", 1, 1),
						new TextChoice("Vienna Hall", 2, 2),
						new TextChoice("Bath Room", 3, 3),
						new TextChoice("Parking Garage", 4, 4),
						new TextChoice("Living Room", 5, 5),
						new TextChoice("Theatre", 6, 6),
						new TextChoice("Castle Hall", 7, 7),
						new TextChoice("Church", 8, 8),
						new TextChoice("Cinema", 9, 9),
						new TextChoice("Oval Room", 10, 10)}));
		setParam("loc", locParam);

		// Passing the location model makes the decay range follow the location chosen.
		setParam("decay",
				slot.getParam("decay").floatBinding(new MainDecayParam(locParam)));

		setParam("pDly",
				slot.getParam("preDelay").sliderBinding("Pre Delay", 0, 300, 1, false, " ms", 0, 0));
		setParam("rvbDly",
				slot.getParam("reverbDelay").sliderBinding("Reverb Delay", 0, 300, 1, false, " ms", 0, 0));
		setParam("dfSize",
				slot.getParam("dfSize").sliderBinding("Reverb Size", 0, 15, 1, false, "", 0, 0));
		setParam("rbvWid",
				slot.getParam("reverbWidth").sliderBinding("Reverb Width", -10, 10, 1, false, "", 0, 0.5F));
		setParam("hi",
				slot.getParam("frHiCut").sliderBinding("HiCut", 20, 20000, 150, true, " Hz", 0, 1));
		setParam("lc",
				slot.getParam("frLoCut").sliderBinding("LoCut", 20, 200, 150, true, " Hz", 0, 0));
		setParam("erLoColor",
				slot.getParam("erLoColour").sliderBinding("Lo Color", -50, 50, 1, false, "", 0, 0.5F));
		setParam("erHiColor",
				slot.getParam("erHiColour").sliderBinding("Hi Color", -50, 50, 1, false, "", 0, 0.5F));
		setParam("hiSoften",
				slot.getParam("frHiSoften").sliderBinding("Hi Soften", -50, 50, 1, false, "", 0, 0.5F));
		setParam("earlyStart",
				slot.getParam("erStart").sliderBinding("Early Start", 0, 100, 1, false, " %", 0, 0.5F));
		setParam("earlyStop",
				slot.getParam("erStop").sliderBinding("Early Stop", 0, 100, 1, false, " %", 0, 0.5F));
		setParam("earlyReduction",
				slot.getParam("erReduction").sliderBinding("Early Decrease", 0, 100, 1, false, " %", 0, 0.5F));
		setParam("reverbMute",
				slot.getParam("reverbMute").toggleBinding("Reverb Mute", 1));
		setParam("reverbLevel",
				slot.getParam("dfLevel").floatBinding(new PiecewiseParam(Units.DecibelUnit, " dB", 0, "Reverb Level", 1)));
		setParam("earlyMute",
				slot.getParam("earlyMute").toggleBinding("Early Mute", 1));
		setParam("earlyLevel",
				slot.getParam("erLevel").floatBinding(new PiecewiseParam(Units.DecibelUnit, " dB", 0, "Early Level", 1)));
		setParam("dryLevel",
				slot.getParam("dryLevel").floatBinding(new PiecewiseParam(Units.DecibelUnit, " dB", 0, "Dry Level", 0)));
		setParam("inLvl",
				slot.getParam("inLevel").floatBinding(new PiecewiseParam(Units.DecibelUnit, " dB", 0, "Input", 0)));
		setParam("outLvl",
				slot.getParam("outLevel").floatBinding(new PiecewiseParam(Units.DecibelUnit, " dB", 0, "Output", 0)));
		setParam("src1",
				slot.getParam("src0Pos").sliderBinding("Source 1", 0, 1, 0.01F, false, "", 1, 0));
		setParam("src2",
				slot.getParam("src1Pos").sliderBinding("Source 2", 0, 1, 0.01F, false, "", 1, 0));
		setParam("loDamp",
				slot.getParam("frLoDamp").sliderBinding("Lo Damp", -18, 0, 0.1F, false, " dB", 1, 0));
		setParam("xOverLow",
				slot.getParam("frLoXover").sliderBinding("Lo X-Over", 20, 500, 150, true, " Hz", 0, 0.5F));
		setParam("xOverMid",
				slot.getParam("frMidXover").sliderBinding("Mid X-Over", 200, 2000, 150, true, " Hz", 0, 0.5F));
		setParam("xOverHigh",
				slot.getParam("frHiXover").sliderBinding("High X-Over", 500, 20000, 150, true, " Hz", 0, 0.5F));
		setParam("loDecay",
				slot.getParam("frLoDecay").sliderBinding("Lo Decay", 0.01F, 2.5F, 0.01F, false, " s", 2, 0.5F));
		setParam("midDecay",
				slot.getParam("frLoMidDecay").sliderBinding("Lo Mid Decay", 0.01F, 2.5F, 0.01F, false, " s", 2, 0.5F));
		setParam("hiMidDecay",
				slot.getParam("frHiMidDecay").sliderBinding("Hi Mid Decay", 0.01F, 2.5F, 0.01F, false, " s", 2, 0.5F));
		setParam("hiDecay",
				slot.getParam("frHiDecay").sliderBinding("Hi Decay", 0.01F, 2.5F, 0.01F, false, " s", 2, 0.5F));
		setParam("reverbType",
				slot.getParam("reverbType").integerBinding(
						new ChoiceScale(
								"Reverb Type",
								new TextChoice[] {
								new TextChoice("Normal", 0, 0),
								new TextChoice("Colored", 1, 1)})));
		setParam("diff",
				slot.getParam("diffuse").sliderBinding("Diffusion", -25, 25, 1, false, "", 0, 0.5F));
		setParam("modType",
				slot.getParam("modType").integerBinding(
						new ChoiceScale(
								"Mod Type",
								new TextChoice[] {
								new TextChoice("Off", 0, 0),
								new TextChoice("Default", 1, 1),
								new TextChoice("Front/Rear", 2, 2),
								new TextChoice("F/R Subtle", 3, 3),
								new TextChoice("F/R Diffuse", 4, 4),
								new TextChoice("Left/Right", 5, 5),
								new TextChoice("Clockwise", 6, 6),
								new TextChoice("Anti-Clockwise", 7, 7),
								new TextChoice("Chaos", 8, 8),
								new TextChoice("Sync", 9, 9)})));
		setParam("modRate",
				slot.getParam("modRate").sliderBinding("Mod Rate", -50, 50, 1, false, "", 0, 0.5F));
		setParam("modDepth",
				slot.getParam("modDepth").sliderBinding("Mod Depth", 0, 200, 1, false, "", 0, 0.5F));

		// The position in this list is the index used into the presets array of vss4.json.
		Model<Integer> presetParam = slot.getParam("preset").integerBinding(
				new ChoiceScale(
						"Preset",
						new TextChoice[] {
						new TextChoice("VSS4HD Large Hall", 0, 0),
						new TextChoice("VSS4HD Rich Hall", 1, 1),
						new TextChoice("VSS4HD Rich Voc", 2, 2),
						new TextChoice("Large Hall", 3, 3),
						new TextChoice("Medium Hall", 4, 4),
						new TextChoice("Small Hall", 5, 5),
						new TextChoice("Joy Hall", 6, 6),
						new TextChoice("Small Room", 7, 7),
						new TextChoice("Medium Room", 8, 8),
						new TextChoice("Dark Red Valvet", 9, 9),
						new TextChoice("Generic Live Club", 10, 10),
						new TextChoice("Flat Rap Club", 11, 11),
						new TextChoice("Medium Basement", 12, 12),
						new TextChoice("Alone In The Dark", 13, 13),
						new TextChoice("Shortstop Hall", 14, 14),
						new TextChoice("Big Jazz Scene", 15, 15),
						new TextChoice("Medium String Hall", 16, 16),
						new TextChoice("Natural Hall", 17, 17),
						new TextChoice("Back Wall Hall", 18, 18),
						new TextChoice("Show Hall", 19, 19),
						new TextChoice("Europe Orch Hall", 20, 20),
						new TextChoice("Big Orch Hall", 21, 21),
						new TextChoice("New Age Hall", 22, 22),
						new TextChoice("Warm Slap Hall", 23, 23),
						new TextChoice("Bright Slap Hall", 24, 24),
						new TextChoice("Ricochet Verb", 25, 25),
						new TextChoice("Tight & Round", 26, 26),
						new TextChoice("Church Coffee House", 27, 27),
						new TextChoice("Small Blanket Room", 28, 28),
						new TextChoice("Montana Studio", 29, 29),
						new TextChoice("10m2 Empty Room", 30, 30),
						new TextChoice("Dark Drum Room", 31, 31),
						new TextChoice("Plate of Soup", 32, 32),
						new TextChoice("Fifties Chamber", 33, 33),
						new TextChoice("Huge Warm Cathedral", 34, 34),
						new TextChoice("Small Empty Room", 35, 35),
						new TextChoice("Drama Hall", 36, 36),
						new TextChoice("Hyper Plate", 37, 37),
						new TextChoice("Hot Ice", 38, 38),
						new TextChoice("Dark Red Studio", 39, 39),
						new TextChoice("Class Room", 40, 40),
						new TextChoice("Auditorium", 41, 41),
						new TextChoice("Rusty Plate", 42, 42),
						new TextChoice("Small Town Theatre", 43, 43),
						new TextChoice("Key Hall", 44, 44),
						new TextChoice("Tight Ambience", 45, 45),
						new TextChoice("Alive But Cold", 46, 46),
						new TextChoice("Opera Hall", 47, 47),
						new TextChoice("Drum Hanger", 48, 48)}));
		// loadPreset reads the index back through this same key.
		setParam(ParamKeys.presetKey, presetParam);
		setParam("presetGo", goTrigger);
	}

	@Override
	public final String getModuleName() {
		return "VSS4";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}

	private void loadPreset() {
		int index = getBinding(ParamKeys.presetKey).getValue();

		JsonParser parser = new JsonParser();
		JsonObject root;
		// The resource is reopened and reparsed on each load; try-with-resources closes the reader
		// chain when the block ends.
		try (Reader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(SessionManager.engine.openResource("presets/mhd/vss4.json"))))) {
			root = parser.parseReader(reader);
		} catch (IOException e) {
			// A failed read leaves every parameter as it was, with nothing reported.
			return;
		}
		DevsonArray presets = root.getValue("presets");
		// An index past the end of the array, or an entry that is missing or not exactly
		// paramKeys.length (40) values long, stops the load before any parameter changes.
		if (index >= presets.size())
			return;
		DevsonArray preset = presets.getArray(index);
		if (preset == null || preset.size() != paramKeys.length)
			return;

		Slot slot = host.getSlot(0);
		for (int i = 0; i < preset.size(); i++) {
			// getFloat is given 0.0F as its fallback argument.
			float value = preset.getFloat(i, 0.0F);
			String paramKey = paramKeys[i];
			// Empty keys mark positions that are read but ignored, four in all.
			if (paramKey.isEmpty())
				continue;
			DataAdapter dataAdapter = slot.getParam(paramKey);
			Object savedValue = dataAdapter.getValue();
			// The target type comes from the adapter's current value: a Boolean becomes true above
			// 0.5, an Integer takes the truncated value (2.9 gives 2), anything else is stored as
			// a Float.
			if (savedValue instanceof Boolean)
				dataAdapter.setValue(Boolean.valueOf(value > 0.5F), null);
			else if (savedValue instanceof Integer)
				dataAdapter.setValue(Integer.valueOf((int) value), null);
			else
				dataAdapter.setValue(Float.valueOf(value), null);
		}
		// Values are set with a null source, then a single change notice is sent on "decay", the
		// first key, with this effect as its source.
		slot.getParam(paramKeys[0]).notifyChanged(this);
	}

	@Override
	public final void dataChanged(Object source, Object value) {
		Boolean enableOnLoad = (Boolean) source;
		// Every notification reloads, whatever value goTrigger now holds.
		loadPreset();
	}

	/**
	 * Point tables of the piecewise level scales: DecibelUnit runs from -100 dB through -30 and
	 * -10 up to 0 dB (the same table as the transient gate's range).
	 */
	static final class Units {
		static final float[] DecibelUnit = {-100, -30, -10, 0, 0};
	}

	/**
	 * Main decay scale: a fraction maps linearly onto a position m from 10 up to a
	 * location-dependent maximum, and m maps piecewise onto the decay value; valueToPosition is
	 * the inverse.
	 */
	public static final class MainDecayParam extends BaseScale {
		final Model<Integer> presetIndex;
		/**
		 * Any position at or below 10 converts to 0.1.
		 */
		private final float PivotThreshold = 10;

		MainDecayParam(Model<Integer> presetIndex) {
			super(0.01F);
			this.presetIndex = presetIndex;
		}

		@Override
		public final String getUnit() {
			return "Main Decay";
		}

		@Override
		public final String formatValue(float fraction) {
			return formatNumber(fraction);
		}

		@Override
		public final String formatNumber(float fraction) {
			// The raw decay is multiplied by 1000 before formatElapsed.
			return Formats.formatElapsed(fractionToRaw(fraction) * 1000);
		}

		@Override
		public final float fractionToValue(float delta) {
			return super.fractionToValue(delta);
		}

		@Override
		public final float valueToPosition(float raw) {
			float position;
			// Inverts the segments of fractionToRaw, and decays below 0.1 give 0: raw 3 gives
			// position (300 + 300) / 4 = 150, then (150 - 10) / (290 - 10) = 0.5 when the maximum
			// is 290.
			if (raw >= 10)
				position = (raw * 100 + 5250F) / 25;
			else if (raw >= 5)
				position = raw * 10 + 150;
			else if (raw >= 1)
				position = (raw * 100 + 300) / 4;
			else if (raw >= 0.1)
				position = raw * 100;
			else
				return 0;
			float fMax = maxDecayFor();
			return (position - PivotThreshold) / (fMax - PivotThreshold);
		}

		@Override
		public final float fractionToRaw(float fraction) {
			float fMax = maxDecayFor();
			// m runs from 10 at fraction 0 to the maximum at fraction 1; segments meet at 100
			// (1.0), 200 (5.0) and 250 (10.0), so the curve has no jumps, and m = 290 gives 20.0.
			float m = PivotThreshold + (fMax - PivotThreshold) * fraction;
			if (m <= PivotThreshold)
				return 0.1F;
			else if (m <= 100)
				return m / 100;
			else if (m <= 200)
				return (m * 4 - 300) / 100;
			else if (m <= 250)
				return (m - 150) / 10;
			else if (m > 250)
				return (m * 25 - 5250) / 100;
			// Reached only when m is NaN, since the branches above cover every number.
			return 0;
		}

		private float maxDecayFor() {
			float maxDecay;
			// The index is read on each call, so conversions follow the model's current choice;
			// index 0 caps m at 142.5 (fraction 1 gives 2.7), 3 at 270, 5 at 137.5 and all others
			// at 290.
			int index = presetIndex.getValue();
			if (index == 0)
				maxDecay = 142.5F;
			else if (index == 3)
				maxDecay = 270;
			else if (index == 5)
				maxDecay = 137.5F;
			else
				maxDecay = 290;
			return maxDecay;
		}
	}
}
