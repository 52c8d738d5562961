/*
 * Module registry built on a RoutingFactory and an SqCompressor that changes the inherited
 * function list and dynamics entries. It inserts a "DeEss" panel type, replaces the dynamics entry
 * at index 0 with one whose view is a LinkEditor, uses FilterSection as its scene and returns null
 * for the parameter listener.
 */
package blob.dmixmodules;

import blob.sqcompressor.SqCompressor;
import blob.effect7.BaseEffect;
import blob.filter4.FilterSection;
import blob.choice.Holder;
import blob.link2.LinkEditor;
import blob.menu2.ItemListPanel;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.modules3.ModuleBase;
import blob.panels2.PanelType;
import blob.processors.ProcessorEntry;
import blob.routing24.RoutingFactory;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.plot.view.BaseView;

import java.util.List;

public final class DeEsserEffect extends ModuleRegistry {
	public DeEsserEffect(DesktopScreen screen) {
		super(new RoutingFactory(screen), new SqCompressor());
	}

	@Override
	public final List<PanelType> listFunctions() {
		List<PanelType> list = super.listFunctions();
		// Inserted at position 5, so the inherited list needs at least five entries or add throws
		// IndexOutOfBoundsException; id 101 is the id RoutingFactory.create maps to a
		// DeEsserProcessor.
		list.add(5, new PanelType(101, 8, "DeEss", "deesser") {
			@Override
			public final ModuleBase createView(ScreenManager c) {
				return null;
			}
		});
		return list;
	}

	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(Holder<String> holder, int index) {
		// Only index 0 is replaced; every other index returns the inherited entry.
		if (index != 0) {
			return super.createDynamics(holder, index);
		} else {
			// The local class captures holder, so each view it creates is a LinkEditor bound to
			// the holder passed to this createDynamics call.
			class CompressorEntry extends ProcessorEntry<BaseView<BaseEffect>> {
				private CompressorEntry(String name) {
					super(name);
				}

				private LinkEditor createEditor(ScreenManager c) {
					return new LinkEditor(c, holder);
				}

				@Override
				public final BaseView createView(ScreenManager c) {
					return this.createEditor(c);
				}

			}

			return new CompressorEntry("comp");
		}
	}

	@Override
	public final ItemListPanel createScene(ScreenManager c) {
		return new FilterSection(c);
	}

	@Override
	public final ParamHandler createListener() {
		return null;
	}
}
