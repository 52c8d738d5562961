/*
 * A Divider whose constructor passes 2 to its parent.
 */
package blob.ui.tabs;

import blob.screen2.ScreenManager;

public final class CompactTabBar extends Divider {
	public CompactTabBar(ScreenManager context) {
		super(context, 2);
	}
}
