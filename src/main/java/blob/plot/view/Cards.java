package blob.plot.view;

import blob.effect7.BaseEffect;
import blob.screen2.ScreenManager;

/**
 * Card rows that the processing views place on their own, outside a {@link BaseCardView}.
 */
public final class Cards {
	private Cards() {
	}

	/** The timing row of a card (attack, hold and release), filled by applyParams. */
	public static final class CardHeader extends BaseCardView.CardHeader {
		public CardHeader(ScreenManager manager) {
			super(manager);
		}

		/** Shows the effect's attack, hold and release, hiding the row when it has none. */
		public void applyParams(BaseEffect effect) {
			bind(effect);
		}
	}
}
