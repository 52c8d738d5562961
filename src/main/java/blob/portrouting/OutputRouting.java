/*
 * A RoutingModel registered under the singleton key "cRou" whose USB Out target list has 32
 * channels instead of 24.
 */
package blob.portrouting;

import blob.connection.BaseConnection;
import blob.fxrouting.FxRoutingModule;
import blob.locator.Singleton;

@Singleton(value = "cRou")
public final class OutputRouting extends RoutingModel {
    public OutputRouting(BaseConnection<?, ?> baseConnection, FxRoutingModule fxRoutingModule) {
        super(baseConnection, fxRoutingModule);
    }

    /**
     * The base constructor calls this while building USB Out, before any field of this class is
     * set.
     */
    @Override
    protected final int getChannelCount() {
        return 32;
    }
}
