/*
 * Binds the de-esser's reduction, time, frequency and filter-type parameters from slots 0, 1, 2
 * and 7, and captures port 3 as the detector.
 */
package blob.modules5;

import blob.rack4.Rack;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.binding3.FloatProperty;
import blob.rack2.ModuleCategory;
import blob.range.FreqRange;
import blob.sqrack.SqEffectChain;

public class DeEsserPage extends ModulePage<Rack<?>> {
	/**
	 * Stays null until reset runs, and is reassigned from the bank on every reset.
	 */
	public FloatProperty detector;

	public DeEsserPage(SqEffectChain bank) {
		super(bank);
	}

	@Override
	public void reset() {
		detector = bank.getPort(3);
		setParam("reduc", bank.params[0].sliderBinding("Reduction", 0, 0x28, 1, false, "", 0, 0));
		setParam("t", bank.params[2].createFloat("Time"));
		// Frequency is limited to a 3000–8000 range and is keyed by mixer13's ParamKeys.freq, not
		// a literal string.
		Model freq = bank.params[1].floatBinding(new FreqRange(3000, 8000));
		setParam(ParamKeys.freq, freq);
		// Stored index 0 selects "Classic" by default.
		setParam("flt", bank.params[7].bindEnum("Filter", new String[] {"Classic", "Shelf", "Band Pass"}, 0));
	}

	@Override
	public final String getModuleName() {
		return "De-Esser";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DE_ESSER;
	}
}
