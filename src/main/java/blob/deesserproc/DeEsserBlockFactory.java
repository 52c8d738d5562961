/*
 * Screen factory that maps id 0xD to a LibraryMenu and id 0x65 to DeEsserProcessor, both given the
 * current route count. Every other id is left to ActorFactory.
 */
package blob.deesserproc;

import blob.factory6.ActorFactory;
import blob.library.LibraryMenu;
import blob.nav3.Screen;
import blob.screen.DesktopScreen;

public final class DeEsserBlockFactory extends ActorFactory {
	public DeEsserBlockFactory(final DesktopScreen p) {
		super(p);
	}
	
	@Override
	public final <T extends Screen<?, ?, ?>> T create(final int p) {
		if(p == 0xD) return (T) new LibraryMenu(screen, getRouteCount());
		else if(p == 0x65) return (T) new DeEsserProcessor(screen, getRouteCount());
		else return super.create(p);
	}
}
