package blob.menu;

import blob.element.LayoutItem;
import blob.menu3.MenuItem;
import blob.menu3.MenuSelectionListener;
import blob.menu3.PopupMenu;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/**
 * Menus shown in place on a page instead of in a popup.
 */
public final class MenuView {

	private MenuView() {
	}

	/**
	 * A menu laid out as a strip of buttons on the page: the menu's leaf items as buttons, then one
	 * titled button group per item with children (the rows and groups of PopupMenu's content).
	 * A click reports the item's id to the listener.
	 */
	public static final class Toolbar extends ActorPanel {

		/**
		 * 1: the buttons run left to right and wrap at the measured width; any other value: one
		 * button a row.
		 */
		public int orientation;
		private final PopupMenu.PopupMenuContent items;

		public Toolbar(ScreenManager context, MenuItem menu, MenuSelectionListener listener) {
			super(context);
			items = new PopupMenu.PopupMenuContent(context, menu, listener);
			addChild(items);
		}

		/**
		 * Lays the buttons out within the given width and returns that layout; its size is the
		 * size the toolbar needs.
		 */
		public final LayoutItem measure(float maxWidth) {
			// A zero row width puts each button on its own row.
			return items.buildLayout(orientation == 1 ? maxWidth : 0.0f);
		}

		/** Sets the width the page's layout gives this toolbar. */
		public final void setWidth(float width) {
			setPreferredWidth(width);
		}

		@Override
		public void onBoundsChanged() {
			// The content spans the toolbar; its buttons are placed by the measured layout.
			items.originX = originX;
			items.originY = originY;
			items.boundsWidth = boundsWidth;
			items.boundsHeight = boundsHeight;
			measure(boundsWidth).layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
}
