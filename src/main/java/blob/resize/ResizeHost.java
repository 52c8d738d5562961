package blob.resize;

import blob.factory6.ActorFactory;
import blob.nav3.Screen;
import blob.screen.DesktopScreen;

/**
 * View factory that supplies a {@link ResizeEditor} for view type 26
 * and leaves all other types to {@link ActorFactory}.
 */
public final class ResizeHost extends ActorFactory {
    public ResizeHost(final DesktopScreen desktopScreen) {
        super(desktopScreen);
    }

    /**
     * Only view type 26 is intercepted; every other type goes to the inherited factory. The
     * unchecked cast relies on the caller asking for a type that a rack page can satisfy.
     */
    @Override public final <T extends Screen<?, ?, ?>> T create(final int ifx) {
        if (ifx == 26) {
            return (T) new ResizeEditor(super.screen);
        }
        return super.create(ifx);
    }
}
