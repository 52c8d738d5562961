/*
 * Shared base for menu handlers: the constructor keeps the screen manager, builds an AssetRefs
 * from it, and takes the console mixer from its sounds.
 */
package blob.menu;

import blob.actions.MenuHandler;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;
import blob.mixer37.MixerBase;

public abstract class BaseMenu implements MenuHandler {
    protected final ScreenManager context;
    protected final AssetRefs services;
    protected final MixerBase<?> channel;

    public BaseMenu(ScreenManager context) {
        this.context = context;
        this.services = new AssetRefs(context);
        this.channel = services.sounds.console;
    }
}
