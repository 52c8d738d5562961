/*
 * Device definition that supplies MixerSetup as the menu and RoutingModule as the scene. It builds
 * page 23 as a BandGroup equalizer instead of a compressor, and answers canHandle by opening an FX
 * library popup for the effect's bank.
 */
package blob.mixer35;

import blob.equalizer4.BandGroup;
import blob.mixer37.MixerBase;
import blob.mixer.ui.MixerDeviceDefinition;
import blob.screen.DesktopScreen;
import blob.rack2.ModuleBank;
import blob.effect7.LevelsEffect;
import blob.presets7.PresetManager;
import blob.popups.FxLibraryPage;
import blob.menu2.ItemListPanel;
import blob.menu.MixerMenu;
import blob.choice.Holder;
import blob.popup.AbstractPopup;
import blob.show.PresetList;
import blob.processors.ProcessorEntry;
import blob.routing22.RoutingModule;
import blob.screen2.ScreenManager;
import blob.dynamics2.UltraEffectModule;
import blob.plot.view.BaseView;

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
	public final ProcessorEntry<BaseView<LevelsEffect>> createCompressor(Holder<String> page, int type)
	{
		switch(page.index)
		{
			case 23:
				// Index 23 gets an equalizer built on the item's graphic EQ; every other index
				// falls back to the superclass compressor.
				return super.createEqualizerWith(page, type, item -> new BandGroup(item.getGraphicEq()));
			default:
				return super.createCompressor(page, type);
		}
	}

	@Override
	public final ItemListPanel createScene(ScreenManager screen)
	{
		return new RoutingModule(screen);
	}

	@Override
	public final boolean canHandle(ScreenManager screen, ModuleBank effect, MixerBase<?> console)
	{
		PresetManager library = console.locator.get(PresetManager.class);
		PresetList provider = library;
		// UltraEffectModule effects browse the library's user view instead of the PresetManager
		// itself.
		if(effect instanceof UltraEffectModule)
			provider = library.createUserView();

		FxLibraryPage page = new FxLibraryPage(screen, effect.getBankIndex(), provider, provider);

		AbstractPopup popup = page;
		page.resetNewButton();
		popup.show();
		// The popup is shown and true is returned for every effect.
		return true;
	}
}
