/*
 * Builds a minimal dual-bus page directly, without BaseLayout. Each of the page's first two item
 * lists gets its own registry and its own mixer, sof bar and layer bar. The page is then switched
 * to orientation 1 and given two renderers. BusRenderer docks the bars in a row on the right, and
 * AltBusRenderer stacks them in a column at the bottom.
 */
package blob.modes;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.cell.Cell;
import blob.cell.ControlList;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.mixservice.ServiceContext;
import blob.errors.BuildException;
import blob.page.CellLayout;
import blob.page.Page;
import blob.panel.LayerSelectElement;
import blob.panel.ScopeNode;
import blob.presets.PresetRegistry;
import blob.ui.Metrics;

import java.util.List;

public final class PlainLayout implements LayoutPlugin {
	private final ServiceContext context;
	
	public PlainLayout(ServiceContext ctx) {
		this.context = ctx;
	}
	
	public final Page apply(Page page) throws BuildException {
		final ControlList[] lists = page.getPageItems();
		// Unlike BaseLayout's dual-bus path, widgets are built separately per list instead of
		// sharing Cell instances.
		for (int i = 0; i < 2; i++) {
			ControlList items = lists[i];
			PresetRegistry presets = items.createRegistry(context);
			
			items.add(presets.newEntry(PresetRegistry.findDefinition("mixer")).build());
			// The casts require these presets to build a ScopeNode and a LayerSelectElement. Any
			// other type throws ClassCastException.
			items.add(((ScopeNode) presets.newEntry(PresetRegistry.findDefinition("sofBar")).build()));
			items.add(((LayerSelectElement) presets.newEntry(PresetRegistry.findDefinition("layerBar")).build()));
			
			// Only this list's three members are reset on each pass.
			for (Cell slot : items.getMembers()) {
				slot.orderIndex = 0;
			}
		}
		
		page.settings.orientation = 1;
		page.primaryItems.layoutFactory = () -> new AltBusRenderer();
		page.secondaryItems.layoutFactory = () -> new BusRenderer();
		return page;
	}

	/**
	 * Lays out the secondary list with the mixer in the center, and the sof bar and layer bar on
	 * layer 2 in a row on the right.
	 */
	static class BusRenderer implements CellLayout {
		
		Actor first, second, third;
		
		BusRenderer() {
		}
		
		@Override
		public void layoutItems(ScreenManager sc, List<Actor> items, float x, float y,
				float width, float height) {
			bindBuses(items);
			final float space = Metrics.gap;
			final DockLayout vertL = new DockLayout(Metrics.unit);
			vertL.stackMode = 1;
			final LinearLayout row = new HorizontalLayout(0, space);
			row.crossSizeMode = 1;
			second.onLayer(2);
			third.onLayer(2);	
			row.addChild(second);
			// Only the layer bar gets a fixed width; the sof bar takes its natural size.
			third.setPreferredWidth(Metrics.sideWidth);
			row.addChild(third);
			row.build();
			vertL.setRight(row);
			vertL.center = first;
			vertL.layout(x, y, width, height);
		}
		
		/**
		 * Positions 0 to 2 follow the add order in apply: mixer, sof bar, layer bar.
		 */
		protected final void bindBuses(List<Actor> items) {
			this.first = items.get(0);
			this.second = items.get(1);
			this.third = items.get(2);
		}
	}
	
	/**
	 * For the primary list: the bars move to layer 1 and stack in a bottom column, and the layer
	 * bar is fixed to the bar height.
	 */
	static final class AltBusRenderer extends BusRenderer {
		AltBusRenderer() {
			
		}
		
		@Override
		public final void layoutItems(ScreenManager sc, List<Actor> items, float x, float y, float width, float height) {
			bindBuses(items);
			
			second.onLayer(1);
			third.onLayer(1);
			final float space = Metrics.gap;
			
			final DockLayout vertL = new DockLayout(Metrics.unit);
			
			final LinearLayout column = new ColumnLayout(0, space);
			column.crossSizeMode = 1;
			column.addChild(second);
			third.setPreferredHeight(Metrics.barHeight);
			column.addChild(third);
			
			column.build();
			vertL.setBottom(column);
			vertL.center = first;
			vertL.layout(x, y, width, height);
		}
	}
}
