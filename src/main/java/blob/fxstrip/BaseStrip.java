package blob.fxstrip;

import blob.screen.DesktopScreen;
import blob.factory6.ActorFactory;

/**
 * Actor factory used by the mixer strip registry.
 */
public final class BaseStrip extends ActorFactory {

    public BaseStrip(DesktopScreen context) {
        super(context);
    }
}
