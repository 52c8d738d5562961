/*
 * A StandardLayout variant that leaves out the meterbar and appends a "chSplit" preset in its
 * place. The renderer reuses StandardRenderer's positional binding, so the chSplit item lands in
 * busG. It then replaces the stacked top/center view with a two-child weighted row.
 */
package blob.modes;

import blob.element.LayoutItem;
import blob.abs.LinearLayout2;
import blob.cell.ControlList;
import blob.mixservice.ServiceContext;
import blob.errors.BuildException;
import blob.page.CellLayout;
import blob.presets.PresetRegistry;
import blob.ui.Metrics;
import blob.util.Supplier;

/**
 * Standard-Layout ohne Meterbar, mit zusätzlichem "chSplit"-Element.
 */
public final class ChSplitLayout extends StandardLayout {
	
	public ChSplitLayout(ServiceContext ctx) {
		super(ctx);
	}
	
	@Override
	protected final void buildWidgets(ControlList items,
			PresetRegistry presets, LayoutContext ctx) throws BuildException {
		// The flag has to be cleared before calling super, because StandardLayout.buildWidgets
		// reads it only at its end. Without this, both meterbar and chSplit would be added, and
		// chSplit would become a tenth item that the renderer never binds.
		withMeter = false;
		super.buildWidgets(items, presets, ctx);
		// As the ninth item (mixer, bus master, two buttons, layer bar, sof list, tap delay,
		// spill, then this), it is what StandardRenderer.layoutIterator reads into busG.
		items.add(presets.newEntry(PresetRegistry.findDefinition("chSplit")).build());
	}
	
	@Override
	protected final Supplier<CellLayout> createRenderFactory() {
		return () -> new ChSplitRenderer();
	}
	
	/**
	 * Gegenstück zu {@link ChSplitLayout}.
	 */
	static final class ChSplitRenderer extends StandardLayout.StandardRenderer {
		
		ChSplitRenderer() { }
		
		@Override
		protected final LayoutItem buildView() {
			LinearLayout2 l = new LinearLayout2(2);
			l.gap = Metrics.gap;
			// busG takes weight 0.6 with size limits of 120 and 500 units, and busA takes the
			// remaining 0.4 weight.
			l.addConstrainedChild(busG, 0.6f, 120f * Metrics.unit, 500f * Metrics.unit);		
			l.addWeightedChild(busA, 0.4f);
			return l.build();
		}
	}
}
