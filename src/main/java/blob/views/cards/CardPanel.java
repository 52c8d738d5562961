package blob.views.cards;

import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * A section of a card: its controls in one padded row with the toggle paired to the right (same as
 * {@link BaseCardView.SectionPanel}); subclasses add the controls and bind them.
 */
public class CardPanel extends BaseCardView.SectionPanel {
	public CardPanel(ScreenManager manager) {
		super(manager);
	}
}
