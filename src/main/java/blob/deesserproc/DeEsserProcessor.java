/*
 * Slot screen with id 0x65 that shows a de-esser panel for the selected track. The panel is
 * created on show if absent, bound to the track's "deesser" node, and disposed and dropped on
 * hide, so the next show builds a new one.
 */
package blob.deesserproc;

import blob.anim.Button;
import blob.mixer34.DataModelLeaf;
import blob.errors.UnsupportedFeatureException;
import blob.mixer13.ParamKeys;
import blob.abs.AlignedLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.menu2.LayoutPanel;
import blob.mixer37.MixerBase;
import blob.screens.SlotPanel;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.track.Track;
import blob.ui.Metrics;

public final class DeEsserProcessor extends SlotPanel {
	private DeEsserEngine engine;
	
	public DeEsserProcessor(final DesktopScreen p, final int q) {
		super(p, 0x65);
		// q is the route count that DeEsserBlockFactory passes in, kept as the slot index.
		slotIndex = q;
	}
	
	@Override
	public final void onShow() {
		refreshSelection();
		layout.showWarning("De-Esser");
		if(engine == null) engine = new DeEsserEngine(layout);
		try { engine.update(currentItem, mixer); }
		catch(final UnsupportedFeatureException e) { return; }
		layout.activate(engine);
	}
	
	@Override
	public final void onHide() {
		super.onHide();
		if(engine != null) { engine.dispose(); engine = null; }
	}
	
	@Override
	public final void clearSelection() {
		super.clearSelection();
		if(engine != null) engine.dispose();
	}
	
	/**
	 * Panel with an on/off toggle, three sliders and a separate button.
	 */
	static final class DeEsserEngine extends LayoutPanel {
		private final ToggleButton.TextToggle sidechainFilter;
		private final BarSlider splitFilter, detector, gainFilter;
		private final Button dynamicsEngine;

		public DeEsserEngine(final ScreenManager p) {
			super(p);
			sidechainFilter = new ToggleButton.TextToggle(screenMgr);
			splitFilter = new BarSlider(screenMgr);
			detector = new BarSlider(screenMgr);
			gainFilter = new BarSlider(screenMgr);
			dynamicsEngine = new Button(screenMgr);
			addChild(dynamicsEngine);
			addChild(sidechainFilter);
			addChild(splitFilter);
			addChild(detector);
			addChild(gainFilter);
		}
		
		@Override
		public final void update(final Track t, final MixerBase<?> q) throws UnsupportedFeatureException {
			super.update(t, q);
			final DataModelLeaf s;
			// Without a "deesser" child the method returns quietly, leaving the toggle and sliders
			// unbound.
			if((s = (DataModelLeaf) t.host.getChild("deesser")) == null) return;
			sidechainFilter.bind(s.getBinding(ParamKeys.on));
			// gainFilter drives ratio, splitFilter frequency and detector threshold.
			gainFilter.attachSource(s.getBinding(ParamKeys.DynamicsParams.ratio));
			splitFilter.attachSource(s.getBinding(ParamKeys.freq));
			detector.attachSource(s.getBinding(ParamKeys.DynamicsParams.thr));
		}
		
		@Override
		public final void onBoundsChanged(final float a, final float b, final float c, final float d) {
			// Rebuilds the layout tree on every bounds change. It puts the toggle and sliders in a
			// row with Metrics.spacing gaps, wraps the row with the button in a header-footer
			// layout, aligns it and lays it out in the given rectangle.
			final HorizontalLayout p = new HorizontalLayout(0, Metrics.spacing);
			p.addChild(sidechainFilter);
			p.addChild(splitFilter);
			p.addChild(detector);
			p.addChild(gainFilter);
			
			new AlignedLayout(
				new HeaderFooterLayout(
					null, dynamicsEngine,
					p.build()
				).build()
			).build().layout(a, b, c, d);
		}
	}
}
