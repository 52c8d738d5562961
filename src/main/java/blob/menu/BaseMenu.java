package blob.menu;

import blob.actions.MenuHandler;
import blob.screen2.ScreenManager;
import blob.core.Services;
import blob.mixer.Mixer;

/**
 * Shared base for menu handlers; each instance builds its own Services from the context and takes
 * the tracker mixer as its channel.
 */
public abstract class BaseMenu implements MenuHandler {
    protected final ScreenManager context;
    protected final Services services;
    protected final Mixer<?> channel;

    public BaseMenu(ScreenManager context) {
        this.context = context;
        this.services = new Services(context);
        this.channel = services.sounds.tracker;
    }
}
