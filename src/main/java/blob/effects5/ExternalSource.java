/*
 * Represents an external source as an empty rack built from only the block's bank index.
 */
package blob.effects5;

import blob.fx.EffectsBlock;
import blob.rack2.EmptyRack;

public final class ExternalSource extends EmptyRack {

	public ExternalSource(final EffectsBlock block) {
		super(block.getBankIndex());
	}

	@Override public String getModuleName() { return "External"; }

}
