package blob.module;

import blob.registry2.ControlProvider;
import blob.control3.ResetTrigger;
import blob.layers.LayerHost;
import blob.layers.LayerManager;
import blob.mixservice.DelegatingContext;
import blob.mixservice.ServiceContext;
import blob.config5.UserSettings;

/**
 * Context that exposes its own LayerManager as the session while delegating everything else to
 * ctx.
 */
public final class SurfaceModule extends DelegatingContext {
    public final LayerManager surface;

    public SurfaceModule(ServiceContext ctx, ResetTrigger trigger) {
        super(ctx);
        UserSettings settings = ctx.getConfig().userAppSettings;
        // The manager reads user settings from the wrapped context's config at construction time.
        this.surface = new LayerManager(trigger, settings);
    }

    @Override
    public final LayerHost getSession() {
        return this.surface;
    }
}
