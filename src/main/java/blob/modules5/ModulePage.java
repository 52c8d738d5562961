/*
 * Abstract base that only forwards the bank to Module, tying T to a Rack type.
 */
package blob.modules5;

import blob.rack4.Rack;
import blob.rack2.Module;

public abstract class ModulePage<T extends Rack<?>> extends Module<T> {
	public ModulePage(T bank) {
		super(bank);
	}
}
