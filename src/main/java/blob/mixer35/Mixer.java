package blob.mixer35;

import blob.equalizer4.BandGroup;
import blob.mixer37.MixerBase;
import blob.mixer.ui.MixerDeviceDefinition;
import blob.screen.DesktopScreen;
import blob.effect.Effect;
import blob.fx4.EqBand;
import blob.amm.EffectLibrary;
import blob.popups.FxLibraryPage;
import blob.menu2.ItemListPanel;
import blob.menu.MixerMenu;
import blob.page.PageDescriptor;
import blob.popup.AbstractPopup;
import blob.preset.PresetProvider;
import blob.processors.ProcessorEntry;
import blob.routing22.RoutingModule;
import blob.screen2.ScreenManager;
import blob.dynamics2.UltraEffectModule;
import blob.plot.view.BaseView;

/**
 * Mixer definition that supplies its own menu, routing panel, band pages and effect library popup.
 */
public final class Mixer extends MixerDeviceDefinition
{
	public Mixer(DesktopScreen screen)
	{
		super(screen);
	}

	@Override
	public final MixerMenu createMenu(ScreenManager screen)
	{
		return new MixerSetup(screen);
	}

	@Override
	public final ProcessorEntry<BaseView<EqBand>> createPage(PageDescriptor<String> page, int type)
	{
		switch(page.type)
		{
			// Pages of type 23 build each item as a BandGroup over its model. Every other type
			// falls back to the default.
			case 23:
				return super.createPageWith(page, type, item -> new BandGroup(item.getModel()));
			default:
				return super.createPage(page, type);
		}
	}

	@Override
	public final ItemListPanel createRoutingPanel(ScreenManager screen)
	{
		return new RoutingModule(screen);
	}

	@Override
	public final boolean openEffectLibrary(ScreenManager screen, Effect effect, MixerBase<?> console)
	{
		EffectLibrary library = console.locator.get(EffectLibrary.class);
		PresetProvider provider = library;
		// Ultra effects browse a separate preset set. All other effects use the full library.
		if(effect instanceof UltraEffectModule)
			provider = library.forUltraEffects();

		// The same provider is passed for both provider arguments.
		FxLibraryPage page = new FxLibraryPage(screen, effect.getType(), provider, provider);

		AbstractPopup popup = page;
		page.load();
		popup.show();
		return true;
	}
}
