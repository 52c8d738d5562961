/*
 * Common parent for the effect modules here; it fixes the bank type to RackEffect so that
 * subclasses can reach its params.
 */
package blob.effect2;

import blob.rack2.Module;

public abstract class ModuleBase extends Module<RackEffect> {

	protected ModuleBase(RackEffect bank) { super(bank); }

}
