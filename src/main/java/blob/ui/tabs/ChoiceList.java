package blob.ui.tabs;

import blob.actions.AppActions;
import blob.factory6.BaseComponent;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.screen2.ScreenManager;
import blob.nav3.Screen;

import java.util.List;
import java.util.Map;

/**
 * Navigation tab pane.
 *
 */
public final class ChoiceList extends TabBar {
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param elements menu elements
	 */
	public ChoiceList(ScreenManager context, TabItem[] elements) {
		super(context, elements);
	}
	
	/**
	 * Change active component.
	 * @param i tab index
	 */
	@Override
	public final void onClick(int i) {
		final TabItem entry;
		// Clicking the already selected tab does nothing; an unknown screen id is ignored too.
		if ((entry = tabs[i]) == selectedTab) {
			return;
		}
		final BaseComponent screen;
		if ((screen = (BaseComponent) screenMgr.getScreen(entry.id)) == null) {
			return;
		}
		if (entry.badge != null) {
			// Badge parameters may be adjusted by the badge model before the screen receives them.
			final JsonObject params = entry.badge.copy();
			if (entry.badgeModel != null) {
				entry.badgeModel.exec(params);
			}
			screen.attach(params);
		}
		AppActions.applyPanelMode(screenMgr, screen);
	}
	
	/**
	 * Returns active tab index.
	 * @return index
	 */
	@Override
	protected final int getSelectedIndex() {
		final Screen screen;
		if ((screen = screenMgr.currentScreen) == null) {
			return 0;
		} else {
			// With no current screen, tab 0 counts as selected.
			return screen.screenId;
		}
	}
	
	/**
	 * Checks if tab target is equal to current screen.
	 * @param entry tab
	 * @param selected active indicator
	 * @return true if setup matches current Screen
	 */
	@Override
	protected final boolean isTabSelected(TabItem entry, int selected) {
		if (entry.id != selected) {
			return false;
		}
		if (entry.badge != null) {
			final Screen screen;
			if ((screen = screenMgr.currentScreen) == null) {
				return false;
			}
			final JsonObject view = new JsonObject();
			screen.fillState(view);
			// Every badge key must exist as an array in the screen state; same-length arrays must
			// match element by element, while arrays of differing length are not compared.
			for (final Map.Entry candidate : entry.badge) {
				final DevsonArray cand;
				if ((cand = view.getValue((String) candidate.getKey())) == null) {
					return false;
				}
				final List arr1 = ((DevsonArray) candidate.getValue()).values;
				final List arr2 = cand.values;
				int size = arr2.size();
				if (size == arr1.size()) {
					for (int i = 0; i < size; i++) {
						if (!arr2.get(i).equals(arr1.get(i))) {
							return false;
						}
					}
				}
			}
		}
		return super.isTabSelected(entry, selected);
	}
}
