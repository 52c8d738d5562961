/*
 * Shows three stages of an EvenChannelEffect: a CompressorView, a MixerPanel and a DelayPanel.
 * They are added as children in that order, and createBands returns them in the same order.
 * layoutItems casts the module and sends its gate, eq and comp parts to those views.
 */
package blob.dynamicsui;

import blob.eqpanel.MixerPanel;
import blob.mixer37.MixerBase;
import blob.effects5.EvenChannelEffect;
import blob.fx4.ParamSlot;
import blob.rack2.Module;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class ChannelStripPanel extends MultiStageModule {
	private final CompressorView compressor; 
	private final MixerPanel meter; 
	private final DelayPanel delay; 

	public ChannelStripPanel(ScreenManager ship) {
		super(ship);
		compressor = new CompressorView(ship);
		meter = new MixerPanel(ship);
		delay = new DelayPanel(ship);
		addChild(compressor);		
		addChild(meter);
		addChild(delay);
	}

	@Override
	protected final Actor[] createBands() {
		return new Actor[] {compressor, meter, delay};
	}

	@Override
	public final void layoutItems(final Module<?> m, final ParamSlot s, final int stage, final MixerBase<?> mx) {
		EvenChannelEffect ev = (EvenChannelEffect)m;
		// No track is passed, so updateState in both dynamics views receives null for it.
		compressor.updateControls(ev.gate, null);
		meter.applySettings(ev.eq);
		delay.updateControls(ev.comp, null);
	}
}
