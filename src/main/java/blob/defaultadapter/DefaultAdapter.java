/*
 * Adapter built by createById(10); it wraps a new AvantisProduct and builds a
 * MixerDeviceDefinition for the home screen as its module registry.
 */
package blob.defaultadapter;

import blob.adapter3.Adapter;
import blob.registry.ModuleRegistry;
import blob.avantis.AvantisProduct;
import blob.mixer.ui.MixerDeviceDefinition;
import blob.screen.DesktopScreen;

public final class DefaultAdapter extends Adapter {

    public DefaultAdapter() {
        super(new AvantisProduct());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen home) {
        return new MixerDeviceDefinition(home);
    }
}
