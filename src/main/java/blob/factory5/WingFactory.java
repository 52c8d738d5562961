/*
 * An adapter built on a StudioLiveIIIDef definition whose node factory returns a WingProfile
 * registry for the given desktop screen.
 */
package blob.factory5;

import blob.adapter3.Adapter;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.mixer9.WingProfile;
import blob.sldevice.StudioLiveIIIDef;

public final class WingFactory extends Adapter {

    @Override
    public final ModuleRegistry createNode(DesktopScreen context1) {
        return new WingProfile(context1);
    }

    public WingFactory()  {
        super(new StudioLiveIIIDef());
    }
}
