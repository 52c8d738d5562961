/*
 * Factory built on the given ActorFactory that supplies a LinkSection as its scene, returns null
 * for the parameter listener, and hands out an AltLayoutFactory to pick per-module layouts.
 */
package blob.altlayout;

import blob.factory6.ActorFactory;
import blob.link2.LinkSection;
import blob.menu2.ItemListPanel;
import blob.registry.LayoutProvider;
import blob.registry.ParamHandler;
import blob.common2.BaseFactory;
import blob.screen2.ScreenManager;

public final class AltLayoutProvider extends BaseFactory {
	public AltLayoutProvider(ActorFactory f) {
		super(f);
	}

	@Override
	public final ItemListPanel createScene(ScreenManager c) {
		return new LinkSection(c);
	}

	@Override
	public final ParamHandler createListener() {
		return null;
	}

	@Override
	public final LayoutProvider createLayoutFactory() {
		return new AltLayoutFactory();
	}
}
