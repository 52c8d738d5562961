/*
 * Whenever it is configured, sets its router's source to 3, fixing this parameter to that routing
 * mode.
 */
package blob.channel3;

import blob.mixservice.ServiceContext;

public final class FixedLayerChannel extends RoutedParam {
    public FixedLayerChannel(ServiceContext context) {
        super("fixedLayerCh", context);
    }

    @Override
    protected void onConfigured() {
        router.source = 3;
    }
}
