package blob.filler;

import blob.screen2.ScreenManager;
import blob.ui.tabs.Spacer;

/**
 * Empty element that takes the space left over in a row: its preferred width is -1, which a
 * LinearLayout gives the remaining width (its height of 0 leaves the row height to the others), so the
 * items after it are pushed to the far end. A {@link Spacer} of that size: it draws nothing and
 * ignores input.
 */
public class Filler extends Spacer {
	/**
	 * Constructs a new instance.
	 * @param context context
	 */
	public Filler(ScreenManager context) {
		super(context, 0);
		position.x = -1;
	}
}
