package blob.views.cards;

import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * A block of toggles in a card: its controls in one padded row with the toggle paired to the right
 * (same as {@link BaseCardView.SectionPanel}); subclasses add the controls and bind them.
 */
public class ControlBlock extends BaseCardView.SectionPanel {
	public ControlBlock(ScreenManager manager) {
		super(manager);
	}
}
