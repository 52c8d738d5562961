package blob.view.parts;

import blob.aec.BarSlider;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * Card with the side-chain filter of a dynamics effect: its frequency and its width (q). A slider
 * whose effect has no such parameter is hidden, and the card with it when both are.
 */
public final class SidechainFilterPanel extends BaseCardView.SectionPanel {
	private final BarSlider frequencySlider = new BarSlider(context8);
	private final BarSlider widthSlider = new BarSlider(context8);

	public SidechainFilterPanel(ScreenManager manager) {
		super(manager);
		addChild(frequencySlider);
		addChild(widthSlider);
	}

	public final void setEffect(BaseEffect effect) {
		frequencySlider.attachSource(effect.readParam(ParamKeys.freq));
		widthSlider.attachSource(effect.readParam(ParamKeys.q));
		updateVisibility();
	}
}
