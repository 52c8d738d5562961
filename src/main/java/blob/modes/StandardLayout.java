/*
 * The base single-bus layout. It adds eight widgets in a fixed order and, when withMeter is set, a
 * meterbar as the ninth. StandardRenderer binds them by position into bus fields. It places the
 * layer bar over the tap delay in a left dock, the spill, bus master and button column on the
 * right, and a center view from the overridable buildView. ChSplitLayout relies on both hooks,
 * clearing withMeter and replacing the ninth item and the center view.
 */
package blob.modes;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.element.LayoutItem;
import blob.abs.LinearLayout;
import blob.cell.ControlList;
import blob.panel.ButtonControl;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.mixservice.ServiceContext;
import blob.errors.BuildException;
import blob.channel3.AppConfigLayer;
import blob.slots4.ActionSlot;
import blob.page.CellLayout;
import blob.presets.BusMasterPreset;
import blob.presets.PresetBase;
import blob.presets.PresetRegistry;
import blob.presets.TapDelayPreset;
import blob.ui.Metrics;
import blob.util.Supplier;

import java.util.Iterator;
import java.util.List;

public class StandardLayout extends LayoutPlugin.BaseLayout {
	
	/**
	 * Read at the very end of buildWidgets, so a subclass must change it before calling super.
	 */
	boolean withMeter = true;
	
	public StandardLayout(ServiceContext ctx) {
		super(ctx, false);
	}
	
	/**
	 * Standard-Items auf einer Page erzeugen.
	 */
	@Override
	protected void buildWidgets(ControlList items,
			PresetRegistry presets, LayoutContext ctx) throws BuildException {
		
		// The add order here is the contract for StandardRenderer.layoutIterator. Inserting or
		// reordering items changes which widget each bus field gets.
		items.add(presets.newEntry(PresetRegistry.findDefinition("mixer")).build());
		items.add(new BusMasterPreset(presets).build());
		
		ButtonControl button = (ButtonControl) presets.newEntry(
				PresetRegistry.findDefinition("btn")).build();
		AppConfigLayer config = (AppConfigLayer) context.resolveSelf().resolveName("appCfg");
		config.mode = 1;
		button.getSubNodes().get(0).layers.appendLayer(config);
		button.setLabel("[label]");
		items.add(button);
		
		button = (ButtonControl) presets.newEntry(
				PresetRegistry.findDefinition("btn")).build();
		config = (AppConfigLayer) context.resolveSelf().resolveName("appCfg");
		config.mode = 0;
		button.getSubNodes().get(0).layers.appendLayer(config);
		button.styleClass = "red";
		button.setLabel("[label]");
		items.add(button);
		
		items.add(presets.newEntry(PresetRegistry.findDefinition("layerBar")).build());
		items.add(presets.newEntry(PresetRegistry.findDefinition("sofButtonList")).build());
		items.add(new TapDelayPreset(presets).build());
		items.add(PresetBase.createSpillButton(presets, context));
		
		if (withMeter) {
			items.add(presets.newEntry(PresetRegistry.findDefinition("meterbar")).build());
		}
	}
	
	@Override
	protected Supplier<CellLayout> createRenderFactory() {
		return () -> new StandardRenderer();
	}
	
	/**
	 * Arranges the widgets in the order {@link StandardLayout} adds them.
	 */
	static class StandardRenderer extends CellLayout.AbstractCellLayout {
		Actor busA, busG;
		Actor busB, busC, busD, busE, busF, busH, busI;
		
		@Override
		public final void layoutItems(ScreenManager sc, List<Actor> items, float x, float y,	float width, float height) {
			layoutIterator(items.iterator());
			final float space = Metrics.gap;
			final DockLayout vertL = new DockLayout(space);
			vertL.stackMode = 1;
			
			final LinearLayout row = new HorizontalLayout(0, space);
			row.crossSizeMode = 1;
			
			final LinearLayout c7 = new ColumnLayout(2, space);
			c7.addChild(busF);
			c7.addChild(busD);
			c7.addChild(busC);
			
			final LinearLayout column = new ColumnLayout(0, space);
			column.addChild(busI);
			column.addChild(busB);
			row.addChild(column.build());
			
			row.addChild(c7.build());
			
			DockLayout dock = new DockLayout(space);
			dock.center = busE;
			dock.setBottom(busH);
			// The left dock is fixed to the side width, with the layer bar in the center and tap
			// delay below.
			dock.setPreferredWidth(Metrics.sideWidth);
			
			vertL.setLeft(dock.build());
			vertL.setRight(row.build());
			// Calls the overridable hook, which ChSplitRenderer replaces with a weighted row.
			vertL.center = buildView();
			vertL.layout(x, y, width, height);
		}
		
		protected LayoutItem buildView() {
			// busG, normally the meterbar, is given 1.5 row heights above the mixer.
			busG.setPreferredHeight(Metrics.rowHeight * 1.5f);
			final DockLayout vertVD = new DockLayout(Metrics.gap);
			vertVD.setTop(busG);
			vertVD.center = busA;
			return vertVD.build();
		}

		@Override
		public final void layoutIterator(Iterator<Actor> it) {
			// Needs at least nine items. With withMeter false and nothing added after, the ninth
			// next() throws NoSuchElementException.
			busA = it.next();
			busB = it.next();
			busC = it.next();
			busD = it.next();
			busE = it.next();
			busF = it.next();
			busH = it.next();
			busI = it.next();
			busG = it.next();
			// The width and layer settings are applied here, during binding, before layoutItems
			// builds any container.
			busB.setPreferredWidth(Metrics.labelWidth * 0.7f);
			busE.onLayer(2);
			busF.onLayer(2);
		}
	}
}
