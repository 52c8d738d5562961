/*
 * Answers every layout request with null, whatever module or context is passed; MixerStrip returns
 * a new instance of it from createLayoutFactory.
 */
package blob.fxmixer;

import blob.registry.LayoutProvider;
import blob.mixer10.ContentLayout;
import blob.screen2.ScreenManager;
import blob.rack2.Module;

/**
 * Layout provider that supplies no custom layout.
 */
public final class LayoutFactory implements LayoutProvider {

    @Override
    public final ContentLayout createLayout(Module<?> module, ScreenManager context) {
        return null;
    }
}
