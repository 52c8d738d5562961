/*
 * Reuses the DeEsser page for the dual filter, first replacing the sources of ports 0 and 2 with
 * DbOffset.
 */
package blob.modules4;

import blob.deesser2.DeEsser;
import blob.dynamics2.ParamEffectModule;
import blob.dynparams.DbOffset;
import blob.rack4.Rack;

public final class DualFilterModule extends DeEsser {

    public DualFilterModule(final ParamEffectModule effectModule) {
        super(effectModule);
    }

    @Override
    public final void reset() {
        ((Rack<?>) bank).getPort(0).source = new DbOffset();
        ((Rack<?>) bank).getPort(2).source = new DbOffset();
        super.reset();
    }
}
