/*
 * Shows the parameter-safes tab, with one row per menu item from the current scene's menu provider
 * and one ActionRow per labeled toggle of that item. load follows the shared ShowPage load, leaves
 * the page when there is no provider, and otherwise wraps the provider's menu items in a
 * ParamSafesView. The view puts every row inside a vertical scroll pane. On each layout pass it
 * first stacks the rows in a flow, then lays out the scroll pane over the view's bounds. Each row
 * groups its name label, a knob button and a column of toggle rows.
 */
package blob.act;

import blob.base2.StringBoolConverter;
import blob.anim.Button;
import blob.screen.DesktopScreen;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.FlowLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.tabpanel.LayoutPanel;
import blob.menu4.LabeledToggle;
import blob.menu4.MenuItem;
import blob.menu4.MenuProvider;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.settingviews.ActionRow;
import blob.ui.tabs.TabItem;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Param safes manager
 *
 */
public final class ParamSafesPage extends ShowPage {
	public ParamSafesPage(DesktopScreen screen) {
		// Node id 58 matches the "Param safes" tab that ShowPage.menuItems adds when the scene has
		// a menu provider.
		super(screen, 58);
	}

	private MenuProvider showSafes;
	private ParamSafesView safesView;

	@Override
	public final void load() {
		layout.showWarning("Param safes");
		super.load();

		if (showModel == null) return;

		showSafes = showModel.getMenuProvider();
		if (showSafes == null) {
			layout.navigateBack();
			return;
		}

		this.safesView = new ParamSafesView(layout, menuItems(), showSafes.getMenuItems());
		layout.activate(safesView);
	}

	@Override
	public final void unload() {
		if (safesView != null) {
			safesView.dispose();
			safesView = null;
		}
	}

	/**
	 * Param safes list
	 */
	static final class ParamSafesView extends LayoutPanel {
		private final List<ParamSafeRow> rows = new ArrayList<>();
		/**
		 * Rows are added to this scroll pane rather than to the view, so the whole list scrolls as
		 * one.
		 */
		private final ScrollPane tracker = new ScrollPaneY(screenMgr);

		public ParamSafesView(ScreenManager screens, TabItem[] items, MenuItem[] safes) {
			super(screens, items);
			addChild(tracker);
			for (MenuItem entry : safes) {
				ParamSafeRow row = new ParamSafeRow(screens, entry);
				tracker.addChild(row);
				rows.add(row);
			}
		}

		@Override
		public final void layoutBounds(float x, float y, float width, float height) {
			// A fresh flow is built on every pass and given Integer.MAX_VALUE as height, so the
			// rows keep their full size whatever the view's height; the scroll pane then gets the
			// real bounds.
			FlowLayout flow = new FlowLayout(1);
			for (ParamSafeRow row : rows) {
				flow.addChild(row);
			}
			flow.splitIntoRows(width);

			flow.build().layout(x, y, width, Integer.MAX_VALUE);

			tracker.layout(x, y, width, height);
		}
	}

	/**
	 * One row for a menu item, holding a name label, a knob button and one ActionRow per labeled
	 * toggle of the item.
	 */
	static final class ParamSafeRow extends ActorPanel {
		private final Label rowView;
		private final Button knob = new Button(screenMgr);
		private final List<ActionRow> blocks = new ArrayList<>();

		public ParamSafeRow(ScreenManager screens, MenuItem item) {
			super(screens);

			addChild(knob);
			rowView = new Label(screens, item.label);

			for (LabeledToggle tg : item.entries) {
				ActionRow row = new ActionRow(screens, tg.label);
				// The button state and the label text both read the same enabled model, so the
				// label switches between "Block" and "-" along with the toggle.
				row.button.setStateValue(tg.enabled);
				row.button.label.setDataSource(new StringBoolConverter(tg.enabled, "Block", "-"));
				blocks.add(row);
				addChild(row);
			}
			addChild(rowView);
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout ll = new ColumnLayout(0, Metrics.gap);
			for (ActionRow row : blocks) {
				ll.addChild(row);
			}
			// The name label gets the same fixed width, twice Metrics.size, in every row.
			rowView.setPreferredWidth(Metrics.size * 2);
			// The label, the knob button and the column of toggle rows are passed as the three
			// parts of one HeaderFooterLayout.
			return new HeaderFooterLayout(rowView, knob, ll.build()).build();
		}
	}
}
