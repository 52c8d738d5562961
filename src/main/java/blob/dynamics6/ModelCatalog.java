/*
 * Keeps the ordered list of dynamics models a unit can switch between. Each entry pairs a caption,
 * a number, a short code and a factory that builds the model for a unit. Subclasses fill the list
 * with populate from one of two templates, gate-side or compressor-side. createModel turns the
 * list into a choice option, and findModel builds a model by number. entries stays null until
 * populate runs.
 */
package blob.dynamics6;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect7.BaseEffect;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public class ModelCatalog {
	/**
	 * Replaced as a whole by each populate call.
	 */
	public List<Entry> entries;

	// region Построение списка

	/** Строит список из шаблона, заново нумеруя элементы. */
	protected final void populate(List<Entry> template) {
		// Each copy takes the template entry's index field as its second argument and a running
		// counter from 0 as its third, and keeps the caption, code and factory.
		entries = new ArrayList<>();
		int i = 0;
		for(Entry in : template)
			entries.add(new Entry(in.getLabel(), in.index, i++, in.description, in.factory));
	}

	// endregion

	static List<Entry> buildGateList() {
		// List order decides the position after populate, not the number order; 24 comes before 23
		// here. Five models appear in both templates with the same number and code.
		List<Entry> out = new ArrayList<>();
		out.add(new Entry("Gate", 20, 0, "GATE", AccentCompressor::new));
		out.add(new Entry("Ducker", 21, 0, "DUCK", AccentCompressor.CompactVariant::new));
		out.add(new Entry("Even 88 Gate", 22, 0, "E88", GateCompressor::new));
		out.add(new Entry("Draw More 241", 24, 0, "D241G", SlowDucker::new));
		out.add(new Entry("Soul 9000 Gate", 23, 0, "9000G", GateModule::new));
		out.add(new Entry("Dynamic EQ", 27, 0, "DEQ", u -> new MultiBand(u, 1)));
		out.add(new Entry("BDX902 DeEsser", 25, 0, "DS902", DeEsser::new));
		out.add(new Entry("Wave Designer", 14, 0, "WAVE", LevelModule::new));
		out.add(new Entry("Auto Rider", 15, 0, "RIDE", Expander::new));
		out.add(new Entry("Soul Warmth Pre", 28, 0, "WARM", SaturationModule::new));
		out.add(new Entry("76 Limiter Amp", 9, 0, "76LA", LinkedCompressor::new));
		out.add(new Entry("LA Leveler", 10, 0, "LA", u -> new CompLimit(u, 0)));
		out.add(new Entry("PSE", 32, 0, "PSE", DualDetector::new));
		out.add(new Entry("PSE / LA", 18, 0, "CMB", StereoLimiter::new));
		return out;
	}

	/**
	 * Template for the compressor side. Compressor and Expander share a class and differ only in
	 * expander mode.
	 */
	static List<Entry> buildCompList() {
		List<Entry> out = new ArrayList<>();
		out.add(new Entry("Compressor", 0, 0, "COMP", u -> new Compressor(u, false)));
		out.add(new Entry("Expander", 1, 0, "EXP", u -> new Compressor(u, true)));
		out.add(new Entry("Soul 9000", 6, 0, "9000C", u -> new PeakCompressor(u, 0)));
		out.add(new Entry("BDX 160 Comp", 2, 0, "B160", ThresholdCompressor::new));
		out.add(new Entry("BDX 560 Easy", 3, 0, "B560", EasyComp::new));
		out.add(new Entry("Red3 Comp", 8, 0, "RED3", AutoCompressor::new));
		out.add(new Entry("Soul Bus Comp", 7, 0, "SBUS", RatioCompressor::new));
		out.add(new Entry("PIA2250 Rack", 16, 0, "2250", MultiParamCompressor::new));
		out.add(new Entry("76 Limiter Amp", 9, 0, "76LA", LinkedCompressor::new));
		out.add(new Entry("LA Leveler", 10, 0, "LA", u -> new CompLimit(u, 0)));
		out.add(new Entry("Fair Kid", 11, 0, "F670", Rectifier::new));
		out.add(new Entry("LTA100 Leveler", 17, 0, "L100", BusCompressor::new));
		out.add(new Entry("Eternal Bliss", 12, 0, "BLISS", Compressor2::new));
		out.add(new Entry("No-Stressor", 13, 0, "NSTR", HardLimiter::new));
		out.add(new Entry("Wave Designer", 14, 0, "WAVE", LevelModule::new));
		out.add(new Entry("Auto Rider", 15, 0, "RIDE", Expander::new));
		out.add(new Entry("PSE / LA", 18, 0, "CMB", StereoLimiter::new));
		out.add(new Entry("Even Comp/Lim", 5, 0, "ECL33", u -> new CompLimiter(u, 0)));
		out.add(new Entry("Draw More", 4, 0, "D241C", LimitedComp::new));
		return out;
	}

	public final ChoiceOption createModel(Model selector) {
		// Names are the short codes, and the scale is built from the entries themselves.
		return new ChoiceOption(selector, extractNames(entries), toModelConfig(entries));
	}

	private static String[] extractNames(List<Entry> entries) {
		// Names are stored by choiceValue, so choiceValues must be distinct and smaller than the
		// list size.
		String[] names = new String[entries.size()];
		for(Entry e : entries)
			names[e.choiceValue] = e.description;
		return names;
	}

	/** Возвращает выбор моделей по списку. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static ChoiceScale toModelConfig(List list) {
		// Every element is cast to TextChoice; Entry extends it, so entries pass.
		TextChoice[] choices = new TextChoice[list.size()];
		for(int i = 0; i < list.size(); i++)
			choices[i] = (TextChoice) list.get(i);
		return new ChoiceScale("Model", choices);
	}

	/** Возвращает обработчик по номеру типа (не индексу). */
	public final BaseEffect findModel(int modelId, DynamicsUnit u) {
		// The first entry with a matching number wins. Each factory shown builds a new model per
		// call.
		for(Entry entry : entries) {
			if(entry.index == modelId) return entry.factory.get(u);
		}
		return null;
	}

	/** Элемент списка с фабрикой обработчика. */
	public static final class Entry extends TextChoice {
		/**
		 * Called by findModel with the unit the model will belong to.
		 */
		public final Supplier.Function2<BaseEffect, DynamicsUnit> factory;
		/** Короткое обозначение модели. */
		public final String description;

		Entry(String caption, int value, int index,
			String description, Supplier.Function2<BaseEffect, DynamicsUnit> factory) {
			super(caption, value, index);
			this.description = description;
			this.factory = factory;
		}
	}
}
