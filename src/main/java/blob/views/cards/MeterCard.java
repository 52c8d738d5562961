package blob.views.cards;

import blob.aec.BarSlider;
import blob.effect7.BaseEffect;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * Card with the level of a dynamics effect: where it starts working (threshold) and how hard (ratio).
 * A slider whose effect has no such parameter is hidden, and the card with it when both are.
 */
public final class MeterCard extends BaseCardView.SectionPanel {
	private final BarSlider thresholdSlider = new BarSlider(context8);
	private final BarSlider ratioSlider = new BarSlider(context8);

	public MeterCard(ScreenManager manager) {
		super(manager);
		addChild(thresholdSlider);
		addChild(ratioSlider);
	}

	public final void bindEffect(BaseEffect effect) {
		thresholdSlider.attachSource(effect.getThreshold());
		ratioSlider.attachSource(effect.getRatio());
		updateVisibility();
	}
}
