/*
 * Base for routing panels whose content responds to two flags. lockState starts true, is stored
 * under "l", chooses the Lock or Unlock label and is sent to target.onVisibilityChanged. A
 * separate locked flag starts false, is not stored, is flipped by item 5 and is sent to
 * target.onChecked. Subclasses must set target before onShow or menu items 5 and 0 run, because
 * those dereference it.
 */
package blob.routing20;

import blob.factory6.BaseComponent;
import blob.adapter2.DataAdapter;
import blob.icons.Icons;
import blob.devson.JsonObject;
import blob.tabpanel.LayoutPanel;
import blob.menu3.MenuItem;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.screen.DesktopScreen;
import blob.ui.tabs.TabItem;
import blob.ui.CheckedListener;
import blob.ui.VisibilityListener;
import blob.scene5.Actor;

public abstract class LockablePanel<T extends VisibilityListener & CheckedListener> extends BaseComponent {

	protected T target;
	private boolean locked = false;
	protected final Model<Boolean> lockState = DataAdapter.of(Boolean.TRUE);

	public LockablePanel(DesktopScreen screen, int type) {
		super(screen, type);
	}

	@Override
	public void attach(JsonObject state) {
		// A missing "l" key gives true.
		lockState.setValue(Boolean.valueOf(state.getBoolean("l", true)), this);
	}

	@Override
	public void onShow() {
		target.onVisibilityChanged(lockState.getValue().booleanValue());
	}

	@Override
	public void fillState(JsonObject dest) {
		super.fillState(dest);
		dest.putBoolean("l", lockState.getValue().booleanValue());
	}

	@Override
	public void handleMenu(MenuItem menu) {
		menu.addItem(5, "+-", Icons.NONE, 0);
		// Item 0 reads "Lock" while lockState is true and "Unlock" while it is false.
		if (lockState.getValue().booleanValue()) {
			menu.addItem(0, "Lock", "lock", 0);
		} else {
			menu.addItem(0, "Unlock", "unlocked", 0);
		}
	}

	/**
	 * Wraps content in a tabbed panel and forwards both callbacks to it. getSelectedTab returns
	 * the layout's selected tab, which callers check for null.
	 */
	public final static class LockedWidget<T extends Actor & VisibilityListener & CheckedListener>
			extends LayoutPanel.WrappedPanel<T>//
			implements CheckedListener, VisibilityListener {

		public LockedWidget(ScreenManager screenManager, T content, TabItem[] tabs) {
			super(screenManager, content, tabs);
		}

		@Override
		public final void onVisibilityChanged(boolean enable) {
			content.onVisibilityChanged(enable);
		}

		@Override
		public final void onChecked(boolean state) {
			content.onChecked(state);
		}

		public final TabItem getSelectedTab() {
			return layout.selectedTab;
		}

	}

	@Override
	public boolean onMenuItem(int itemIndex, Actor item) {
		if (itemIndex == 5) {
			// The first toggle sends true, because locked starts false.
			locked = !locked;
			target.onChecked(locked);
			return true;
		} else if (itemIndex == 0) {
			// The flipped lockState is sent to target, and the screen is refreshed.
			lockState.setValue(Boolean.valueOf(!lockState.getValue().booleanValue()), this);
			target.onVisibilityChanged(lockState.getValue().booleanValue());
			layout.refreshScreen();
			return true;
		}
		// Returning false marks the id as unhandled for callers.
		return false;
	}

}
