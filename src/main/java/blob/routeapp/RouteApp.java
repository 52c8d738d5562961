/*
 * Adapter constructed with its format object; createNode returns a new ChannelProcessorFactory
 * registry for each desktop screen it receives.
 */
package blob.routeapp;

import blob.adapter3.Adapter;
import blob.channel2.ChannelProcessorFactory;
import blob.screen.DesktopScreen;
import blob.registry.ModuleRegistry;
import blob.fairlight.FairlightLiveFormat;

public final class RouteApp extends Adapter {

    public RouteApp() {
        super(new FairlightLiveFormat());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen screen) {
        return new ChannelProcessorFactory(screen);
    }
}
