/*
 * Actor factory that creates a DeEsserProcessor, built from the screen and this factory's route
 * count, for id 101 and passes every other id to the base factory.
 */
package blob.routing24;

import blob.deesserproc.DeEsserProcessor;
import blob.factory6.ActorFactory;
import blob.nav3.Screen;
import blob.screen.DesktopScreen;

public final class RoutingFactory extends ActorFactory {
	public RoutingFactory(DesktopScreen desktop) {
		super(desktop);
	}

	@Override
	public final <T extends Screen<?, ?, ?>> T create(int id) {
		if (id == 101) {
			return (T) (new DeEsserProcessor(screen, this.getRouteCount()));
		} else {
			return super.create(id);
		}
	}
}
