/*
 * BaseLayout.apply drives page building in a fixed order. It resets orientation to 0, takes item
 * list 0, creates a preset registry and a LayoutContext for it, and lets the subclass add widgets.
 * It then zeroes every member's orderIndex. A dual-bus layout copies the same Cell objects into
 * the page's other item list and installs renderers through bindRenderer. Other layouts get a
 * single render factory on list 0. LayoutContext remembers at which list position each of 20
 * numbered slots was added, so renderers can find a widget by slot even when optional widgets
 * shift positions.
 */
package blob.modes;

import blob.cell.Cell;
import blob.cell.ControlList;
import blob.scene5.Actor;
import blob.mixservice.ServiceContext;
import blob.errors.BuildException;
import blob.page.CellLayout;
import blob.page.Page;
import blob.presets.PresetRegistry;
import blob.util.Supplier;

import java.util.Arrays;
import java.util.List;

public interface LayoutPlugin {
	
	static abstract class BaseLayout implements LayoutPlugin {
		final ServiceContext context;
		private final boolean dualBus;
		
		public BaseLayout(ServiceContext ctx, boolean dualBus) {
			this.context = ctx;
			this.dualBus = dualBus;
		}
		
		public final Page apply(Page page) throws BuildException {
			page.settings.orientation = 0;
			final ControlList items = page.pickItems(0);
			final PresetRegistry presets = items.createRegistry(context);
			final LayoutContext ctx = new LayoutContext(items);
			
			buildWidgets(items, presets, ctx);
			
			// This runs after buildWidgets, so every widget the subclass added, including those
			// added through LayoutContext, gets orderIndex 0.
			for (Cell el : items.getMembers()) {
				el.orderIndex = 0;
			}
			
			if (dualBus) {
				page.settings.orientation = 1;
				
				// share the built widgets with the other item list
				final ControlList[] lists = page.getPageItems();
				// Only the first two entries of getPageItems() are visited. The list that was
				// built into is skipped, so its members are not added twice. The other list
				// receives the same Cell instances, not copies.
				for (int i = 0; i < 2; i++) {
					ControlList slots = lists[i];
					if (slots == items) continue;
					for (Cell slot : items.getMembers()) {
						slots.add(slot);
					}
				}
				
				// Dual-bus pages never call createRenderFactory; bindRenderer is expected to set
				// the factories on both lists.
				bindRenderer(page, ctx);
				return page;
			}
			
			// The single-bus path keeps orientation 0. The default createRenderFactory returns
			// null, which leaves the list without a factory.
			items.layoutFactory = createRenderFactory();
			return page;
		}
		
		protected abstract void buildWidgets(ControlList items,
				PresetRegistry presets, LayoutContext ctx) throws BuildException;
		
		protected Supplier<CellLayout> createRenderFactory() {
			return null;
		}
		
		protected void bindRenderer(Page page, final LayoutContext ctx) {
		}
	}
	
	static final class LayoutContext {
		/**
		 * Indexed by slot number, so slots must be 0 to 19. Every entry starts at -1, meaning
		 * "slot never filled".
		 */
		int[] widgetIndex = new int[20];
		final ControlList target;
		
		public LayoutContext(ControlList list) {
			this.target = list;
			Arrays.fill(widgetIndex, -1);
		}
		
		public final void addWidget(int slot, Cell item) throws BuildException {
			// The stored index is the list size before the add, i.e. the position the item will
			// take. Example: with mixer and bus master already added, slot 4 gets index 2. Reusing
			// a slot overwrites it with the newer position.
			widgetIndex[slot] = target.getMembers().size();
			target.add(item);
		}
		
		public final Actor resolve(int slot, List<Actor> items) {
			int i = widgetIndex[slot];
			// Unfilled slots resolve to null, and renderers branch on that. The passed items list
			// must have the same order as target for the stored index to match.
			if (i == -1) return null;
			return items.get(i);
		}
	}
}
