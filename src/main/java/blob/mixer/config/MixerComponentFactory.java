/*
 * Maps screen ids to pages: 13 gives a LibraryMenu sized by getRouteCount(), 1000 the stereo page
 * and 1001 the mixer page, while any other id goes to the inherited lookup.
 */
package blob.mixer.config;

import blob.factory6.ActorFactory;
import blob.library.LibraryMenu;
import blob.screen.DesktopScreen;
import blob.nav3.Screen;

public final class MixerComponentFactory extends ActorFactory {
	public MixerComponentFactory(DesktopScreen screen) {
		super(screen);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final <T extends Screen<?, ?, ?>> T create(int id) {
		if (id == 13) {
			return (T) new LibraryMenu(screen, getRouteCount());
		}
		if (id == 1000) {
			return (T) new StereoConfigPage(screen);
		}
		if (id == 1001) {
			return (T) new MixerConfigPage(screen);
		}
		return super.create(id);
	}
}
