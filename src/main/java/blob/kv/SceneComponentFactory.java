/*
 * Control factory that resolves the key "scn" to a ShowAction on the bus. Every other key, and the
 * entry list, are handled by the base factory.
 */
package blob.kv;

import blob.control4.Control;
import blob.registry2.ControlFactory;
import blob.registry2.EntryList;
import blob.mixservice.ServiceContext;
import blob.showaction.ShowAction;

public final class SceneComponentFactory extends ControlFactory {

	public SceneComponentFactory( ServiceContext context ) {
		super( context );
	}

	@Override
	public final Control resolveName( String key ) {
		// Each "scn" lookup builds a new ShowAction; nothing is cached.
		if ( "scn".equals( key ) )
			return new ShowAction( bus );
		else
			return super.resolveName( key );
	}

	@Override public final EntryList getEntries() {
		return super.getEntries();
	}
}
