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
        ((Rack<?>) module).getBank(0).offset = new DbOffset();
        ((Rack<?>) module).getBank(2).offset = new DbOffset();
        super.reset();
    }
}
