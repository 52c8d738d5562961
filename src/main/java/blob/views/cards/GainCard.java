package blob.views.cards;

import blob.aec.BarSlider;
import blob.effect7.BaseEffect;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * Card with the gain and mix of a dynamics effect: its output gain and its wet/dry mix.
 * A slider whose effect has no such parameter is hidden, and the card with it when both are.
 */
public final class GainCard extends BaseCardView.SectionPanel {
	private final BarSlider gainSlider = new BarSlider(context8);
	private final BarSlider mixSlider = new BarSlider(context8);

	public GainCard(ScreenManager manager) {
		super(manager);
		addChild(gainSlider);
		addChild(mixSlider);
	}

	public final void bindEffect(BaseEffect effect) {
		gainSlider.attachSource(effect.getGain());
		mixSlider.attachSource(effect.getMix());
		updateVisibility();
	}
}
