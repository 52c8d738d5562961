/*
 * An actor factory bound to a desktop screen that adds nothing to its superclass.
 */
package blob.base;

import blob.factory6.ActorFactory;
import blob.screen.DesktopScreen;

public final class BaseWingModule extends ActorFactory {
    public BaseWingModule(DesktopScreen ctx)  {
        super(ctx);
    }
}
