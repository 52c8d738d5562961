/*
 * Gate module built from a compressor's parameters: its meter, shared buffer, chain routing
 * filter, and enabled state as gate-on.
 */
package blob.modeparams;

import blob.binding3.FloatProperty;
import blob.mixer13.GateModule;
import blob.dynamics11.CompressorParams;

public class BaseParams extends GateModule {

	public BaseParams( CompressorParams comp )
	{
		super( comp.meter );
		this.buffer = comp.buffer;
		applyFilter( comp.chainRouting );
		setGateOn( comp.enabled );
	}

	/** The compressor's second meter, shared with it. */
	public FloatProperty buffer;
}
