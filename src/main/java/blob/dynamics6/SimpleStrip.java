package blob.dynamics6;

import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;

/**
 * Common base for strips that set their own parameters; passes true, true to AbstractStrip, so
 * the band controls and the key are bound.
 */
public abstract class SimpleStrip extends AbstractStrip<ProcessorBase> {
	public SimpleStrip(ProcessorBase unit) {
		super(unit, true, true);
	}
}
