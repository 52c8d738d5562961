/*
 * Builds a MicInput from three attribute-labelled models made by the adapter factory: a float gain
 * with a default scale and two booleans starting false. Each model is also registered with the
 * event router.
 */
package blob.threeband;

import blob.adapter2.AdapterFactory;
import blob.attr.Attribute;
import blob.ek.ChartScales;
import blob.model3.Model;
import blob.mixer37.MicInput;
import blob.paths.EventRouter;

public final class ThreeBandSetup extends MicInput {
	
	public ThreeBandSetup(Attribute attr, EventRouter router, final AdapterFactory adaptor, final ChartScales scales) {
		// The gain label comes from the attribute's low index.
		Model gain = adaptor.forFloat(attr.labelFor(attr.lowIndex()), 34048, scales.getDefaultScale());
		setGain(gain);
		router.addHandler(gain);
		
		Model pad = adaptor.forBoolean(attr.labelFor(attr.getAttrSize()), false);
		setPhantom(pad);
		router.addHandler(pad);
		
		Model phantom = adaptor.forBoolean(attr.labelFor(attr.getAttrIndex()), false);
		setPhantomBinding(phantom);
		router.addHandler(phantom);
	}
}
