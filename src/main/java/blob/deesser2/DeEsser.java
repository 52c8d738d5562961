/*
 * Builds the page for a two-band de-esser module. reset wraps a low and a high BandProcessor in a
 * list node keyed "ch" and adds a Link toggle. Each band binds reduction, frequency and response
 * to three consecutive rack parameters and reads its status from a separate port.
 */
package blob.deesser2;

import blob.binding3.FloatProperty;
import blob.fx4.ParamKeys;
import blob.modules5.ModulePage;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.range.FreqRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public class DeEsser extends ModulePage<Rack<?>> {
	public BandProcessor lowBand;
	public BandProcessor highBand;
	
	public DeEsser(Rack<?> target) {
		super(target);
	}
	
	@Override
	public final String getModuleName() {
		return "De-Esser";
	}
	
	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DE_ESSER;
	}
	
	@Override
	public void reset() {
		final ListModel model = new ListModel();
		model.getProperties().name = "ch";
		model.getProperties().key = "ch";
		
		// The low band takes parameters 0 to 2 and port 0. The high band takes parameters 3 to 5
		// and port 2, which leaves parameter 6 as the first free one for Link.
		lowBand = new BandProcessor(bank, 0, 0);
		model.addChild(lowBand, false);
		highBand = new BandProcessor(bank, 3, 2);
		model.addChild(highBand, false);
		// Each reset builds a new node and reassigns lowBand and highBand, so earlier band
		// references are no longer held by these fields.
		addChild(model, false);
		
		Model link = bank.params[6].toggleBinding("Link", 1);
		setParam(ParamKeys.linkKey, link);
	}
	
	/**
	 * Frequency range used by both bands' frequency parameter, from 3000 to 8000.
	 */
	public static final class FrequencyRange extends FreqRange {		
		FrequencyRange() {
			super(3000f, 8000f);
		}
	}
	
	public static final class BandProcessor extends DataModelNode {
		public FloatProperty filter;
		
		// Uses three consecutive parameters starting at baseIndex: reduction, frequency, response
		public BandProcessor(Rack<?> target, int baseIndex, int statusIndex) {
			// The status port index is passed separately and does not follow baseIndex.
			filter = target.getPort(statusIndex);
			setParam("reduc", target.params[baseIndex].sliderBinding("Reduction", 1, 40, .1F, false, "", 1, 0));
			setParam(blob.mixer13.ParamKeys.freq, target.params[baseIndex + 1].floatBinding(new FrequencyRange()));
			setParam("resp", target.params[baseIndex + 2].stringBinding("Response"));
		}
	}
}
