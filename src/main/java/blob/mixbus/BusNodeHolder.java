/*
 * Effect module whose processor is a new BusInputNode on the module's screen manager, returned
 * through an unchecked cast to the type parameter T.
 */
package blob.mixbus;

import blob.channels2.GenericSendCallbacks;
import blob.effect7.BaseEffect;
import blob.modules3.EffectModule;
import blob.panels2.PanelType;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class BusNodeHolder<T extends Actor & GenericSendCallbacks<BaseEffect>> extends EffectModule<T> {
    public BusNodeHolder(ScreenManager screen, PanelType item) {
        super(screen, item);
    }

    @Override
    public final T createProcessor() {
        return (T) new BusInputNode(this.screenMgr);
    }
}
