package blob.views.cards;

import blob.aec.BarSlider;
import blob.effect7.BaseEffect;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * Card with the detector of a dynamics effect: how fast it reacts (attack) and lets go (release).
 * A slider whose effect has no such parameter is hidden, and the card with it when both are.
 */
public final class ChartCard extends BaseCardView.SectionPanel {
	private final BarSlider attackSlider = new BarSlider(screenMgr);
	private final BarSlider releaseSlider = new BarSlider(screenMgr);

	public ChartCard(ScreenManager manager) {
		super(manager);
		addChild(attackSlider);
		addChild(releaseSlider);
	}

	public final void bindEffect(BaseEffect effect) {
		attackSlider.attachSource(effect.getAttack());
		releaseSlider.attachSource(effect.getRelease());
		updateVisibility();
	}
}
