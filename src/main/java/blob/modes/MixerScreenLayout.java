/*
 * A dual-bus layout. It adds widgets through LayoutContext slots: 0 mixer, 1 bus master, 4 layer
 * bar, and either the two config buttons (slots 2 and 3) or the sof bar (slot 5). BaseLayout
 * shares them with both item lists. bindRenderer then gives the primary list AltChannelRenderer
 * and the secondary list ChannelRenderer. Both renderers resolve their actors by slot through the
 * shared context and pick a branch by whether slot 3 was filled.
 */
package blob.modes;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.cell.ControlList;
import blob.panel.ButtonControl;
import blob.scene5.Actor;
import blob.slots2.Selection;
import blob.screen2.ScreenManager;
import blob.presets.BusMasterPreset;
import blob.presets.PresetRegistry;
import blob.mixservice.ServiceContext;
import blob.errors.BuildException;
import blob.slots4.ActionSlot;
import blob.channel3.AppConfigLayer;
import blob.page.CellLayout;
import blob.page.Page;
import blob.ui.Metrics;

import java.util.List;

public final class MixerScreenLayout extends LayoutPlugin.BaseLayout {
	
	public MixerScreenLayout(ServiceContext ctx) {
		super(ctx, true);
	}
	
	/**
	 * Standard-Items auf einer Page erzeugen.
	 */
	@Override
	protected final void buildWidgets(ControlList items,
			PresetRegistry presets, LayoutContext ctx) throws BuildException {
		// The slot count and lock state of this selection decide which optional widgets are built.
		final Selection m = context.getConsole().config;
		
		ctx.addWidget(0, presets.newEntry(PresetRegistry.findDefinition("mixer")).build());
		ctx.addWidget(1, new BusMasterPreset(presets).build());
		
		// Example: one unlocked slot fills slots 2 and 3 and leaves 5 at -1. Two slots, or a
		// locked selection, builds only slot 5 instead.
		if (m.slots.size() < 2 && !m.slots.isLocked()) {
			// with fewer than two slots, the two config buttons replace the sof bar
			ButtonControl button = (ButtonControl) presets.newEntry(
					PresetRegistry.findDefinition("btn")).build();
			AppConfigLayer config = (AppConfigLayer) context.resolveSelf().resolveName("appCfg");
			config.mode = 1;
			// Each button resolves its own AppConfigLayer. Mode 1 here and mode 0 on the red
			// button below set the two buttons apart.
			button.getSubNodes().get(0).layers.appendLayer(config);
			button.setLabel("[label]");
			ctx.addWidget(2, button);
		
			button = (ButtonControl) presets.newEntry(
					PresetRegistry.findDefinition("btn")).build();
			config = (AppConfigLayer) context.resolveSelf().resolveName("appCfg");
			config.mode = 0;
			button.getSubNodes().get(0).layers.appendLayer(config);
			button.styleClass = "red";
			button.setLabel("[label]");
			ctx.addWidget(3, button);
		} else {
			// On this path slots 2 and 3 stay -1, so the renderers' pan and mute resolve to null.
			ctx.addWidget(5, presets.newEntry(PresetRegistry.findDefinition("sofBar")).build());
		}
		
		// Added last, its list position is 4 on the button path but 3 on the sof bar path. That
		// difference is why renderers look it up by slot and not by position.
		ctx.addWidget(4, presets.newEntry(PresetRegistry.findDefinition("layerBar")).build());
	}
	
	@Override
	protected final void bindRenderer(Page page, final LayoutContext ctx) {
		// Each factory call creates a fresh renderer, but every renderer shares the one ctx
		// captured here.
		page.primaryItems.layoutFactory = () -> new AltChannelRenderer(ctx);
		page.secondaryItems.layoutFactory = () -> new ChannelRenderer(ctx);
	}
	
	/**
	 * Puts fader in the center of a DockLayout and a horizontal row on the right. The row's
	 * contents depend on which optional widgets exist.
	 */
	static class ChannelRenderer implements CellLayout {
		
		Actor label, fader, pan, mute, solo, meter;
		final LayoutContext ctx;
		
		ChannelRenderer(LayoutContext ct) {
			this.ctx = ct;
		}
		
		@Override
		public void layoutItems(ScreenManager sc, List<Actor> items, float x, float y,
				float width, float height) {
			// Actors must be re-resolved on every pass, because fields from an earlier call may
			// refer to another items list.
			bindBuses(items);
			final float space = Metrics.gap;
			final DockLayout vertL = new DockLayout(Metrics.unit);
			vertL.stackMode = 1;
			
			final LinearLayout row = new HorizontalLayout(0, space);
			row.crossSizeMode = 1;
			meter.onLayer(2);
			meter.setPreferredWidth(Metrics.sideWidth);
			
			// mute is non-null only on the button path, where pan was also added. Otherwise solo
			// (the sof bar) is the one present.
			if (mute != null) {
				final LinearLayout column = new ColumnLayout(2, space);
				column.addChild(meter);
				column.addChild(mute);
				column.addChild(pan);
				row.addChild(label);
				row.addChild(column.build());
			} else {
				// On this path meter and solo are both put on layer 2 and sit side by side in the
				// row.
				solo.onLayer(2);
				row.addChild(label);
				row.addChild(solo);
				row.addChild(meter);
			}
			
			row.build();
			vertL.setRight(row);
			vertL.center = fader;
			vertL.layout(x, y, width, height);
		}
		
		/**
		 * Slot numbers map as 0 fader, 1 label, 2 pan, 3 mute, 4 meter, 5 solo, matching the
		 * addWidget calls in buildWidgets.
		 */
		protected final void bindBuses(List<Actor> items) {
			this.fader = ctx.resolve(0, items);
			this.label = ctx.resolve(1, items);
			this.pan = ctx.resolve(2, items);
			this.mute = ctx.resolve(3, items);
			this.meter = ctx.resolve(4, items);
			this.solo = ctx.resolve(5, items);
			// Slot 1 is always filled by buildWidgets, so label is never null at this point.
			this.label.setPreferredWidth(Metrics.labelWidth * 0.7f);
		}
	}
	
	/**
	 * Same actors as ChannelRenderer, but laid out for the primary list. Controls are stacked in a
	 * bottom column on layer 1, and label is docked on the right.
	 */
	static final class AltChannelRenderer extends ChannelRenderer {
		AltChannelRenderer(LayoutContext ctx) {
			super(ctx);
		}
		
		@Override
		public final void layoutItems(ScreenManager sc, List<Actor> items, float x, float y, float width, float height) {
			bindBuses(items);
			
			meter.onLayer(1);
			meter.setPreferredHeight(Metrics.barHeight);
			final float space = Metrics.gap;
			
			final DockLayout vertL = new DockLayout(Metrics.unit);
			
			final LinearLayout column = new ColumnLayout(0, space);
			column.crossSizeMode = 1;
			
			// Button path: mute and pan share a row above meter. Sof-bar path: solo takes the
			// row's place, with the same bar height as meter.
			if (mute != null) {
				final LinearLayout bgRow = new HorizontalLayout(0, space);
				bgRow.addChild(mute);
				bgRow.addChild(pan);
				column.addChild(bgRow.build());
				column.addChild(meter);
			} else {
				solo.onLayer(1);
				solo.setPreferredHeight(Metrics.barHeight);
				column.addChild(solo);
				column.addChild(meter);
			}
			
			column.build();
			vertL.center = fader;
			vertL.setBottom(column);
			vertL.setRight(label);
			vertL.layout(x, y, width, height);
		}
	}
}
