package blob.views.cards;

import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * Detector section of a dynamics card: decay (or attack), tone and pan sliders bound by bindEffect
 * (same as {@link BaseCardView.FaderCard}).
 */
public class ChartCard extends BaseCardView.FaderCard {
	public ChartCard(ScreenManager manager) {
		super(manager);
	}
}
