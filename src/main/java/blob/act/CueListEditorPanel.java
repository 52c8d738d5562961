/*
 * Shows a list of cue rows next to a list of scenes, with a vertical toolbar between them whose
 * items add, move and remove cue rows. load builds the content panel only when none exists, and on
 * every call binds it to scene controller 1 and the cue-list feature before activating it. unload
 * disposes the panel, so the next load builds a new one. Two integer models hold the selected
 * scene and cue indices. The list views and the toolbar handler share these models, so toolbar
 * actions act on whatever rows the views last selected.
 */
package blob.act;

import blob.abs.HorizontalLayout;
import blob.element.LayoutItem;
import blob.abs.LinearLayout;
import blob.kt.CueSink;
import blob.adapter2.DataAdapter;
import blob.icons.Icons;
import blob.indexlist.IndexedListView;
import blob.tabpanel.LayoutPanel;
import blob.menu3.MenuItem;
import blob.menu3.MenuSelectionListener;
import blob.menu.MenuView;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.scene2.SceneController;
import blob.screen.DesktopScreen;
import blob.ui.tabs.TabItem;
import blob.ui.Metrics;
import blob.widget.Widget;

public final class CueListEditorPanel extends ShowPage {

	private CueListEditorContent content;

	public CueListEditorPanel(DesktopScreen screen) {
		super(screen, 79);
	}

	@Override
	public final void load() {
		super.load();

		// When show or cueListFeature is null, load stops after super.load(). Any existing content
		// is then neither rebound nor activated.
		if (show == null || cueListFeature == null) {
			return;
		}

		layout.showMessage("Cue List Editor");
		layout.showWarning((String) null);

		// The tabs are read from menuItems() only when the panel is first built, and again after
		// unload has cleared it.
		if (content == null) {
			final TabItem[] tabs = menuItems();
			content = new CueListEditorContent(layout, tabs);
		}

		final SceneController scenes = show.getScene(1);
		content.setSelection(scenes, cueListFeature);
		layout.activate(content);

	}

	static final class CueListEditorContent extends LayoutPanel implements MenuSelectionListener {

		private final IndexedListView sceneList = new IndexedListView(screenMgr);
		private final IndexedListView cueListView = new IndexedListView(screenMgr);

		private final MenuView.Toolbar toolbar;

		/**
		 * Both indices start at 0. setSelection passes them to the list views, and
		 * menuItemSelected reads and moves them.
		 */
		private final Model<Integer> sceneIndex = DataAdapter.of(Integer.valueOf(0));
		private final Model<Integer> cueIndex = DataAdapter.of(Integer.valueOf(0));

		private SceneController scenes;
		private CueSink rowModel;

		public CueListEditorContent(ScreenManager screenManager, TabItem[] tabs) {
			super(screenManager, tabs);

			// The item ids 0 to 3 given here are the itemIndex values that menuItemSelected
			// branches on, so changing an id means changing its branch too.
			MenuItem toolbarTarget = new MenuItem();
			MenuItem sceneGroup = toolbarTarget.addGroup("Scenes", Icons.NONE, 0);
			sceneGroup.addItem(0, "Add", "new", 0);
			sceneGroup = toolbarTarget.addGroup("Cues", Icons.NONE, 0);
			sceneGroup.addItem(1, "Move Up", Icons.NONE, 0);
			sceneGroup.addItem(2, "Move Down", Icons.NONE, 0);
			sceneGroup.addItem(3, "Remove", "trash", 0);
			toolbar = new MenuView.Toolbar(screenManager, toolbarTarget, this);
			toolbar.orientation = 1;

			addChild(sceneList);
			addChild(cueListView);
			addChild(toolbar);

		}

		/**
		 * This must run before any toolbar item is chosen, because menuItemSelected dereferences
		 * rowModel.
		 */
		public final void setSelection(SceneController scenes, CueSink cueList) {
			this.scenes = scenes;
			this.rowModel = cueList;
			sceneList.bind(scenes, sceneIndex);
			cueListView.bind(cueList, cueIndex);
		}

		@Override
		public final void menuItemSelected(int itemIndex, blob.scene5.Actor item) {
			// Item 0 passes the current scene and cue indices to onCueSelected, then moves the cue
			// selection one step on, for example from 2 to 3.
			if (itemIndex == 0) {
				rowModel.onCueSelected(sceneIndex.getValue().intValue(), cueIndex.getValue().intValue());
				cueIndex.setValue(Integer.valueOf(cueIndex.getValue().intValue() + 1), this);
			} else if (itemIndex == 1) {
				// Move Up does nothing at index 0. Otherwise it calls onCueChanged(i, i - 1) and
				// the selection follows, for example from 3 to 2.
				if (cueIndex.getValue().intValue() == 0) {
					return;
				}
				rowModel.onCueChanged(cueIndex.getValue().intValue(), cueIndex.getValue().intValue() - 1);
				cueIndex.setValue(Integer.valueOf(cueIndex.getValue().intValue() - 1), this);
			} else if (itemIndex == 2) {
				// Move Down stops when i + 1 >= getCount(), for example at index 4 with a count of
				// 5. Otherwise it calls onCueChanged(i, i + 1) and the selection follows.
				if (cueIndex.getValue().intValue() + 1 >= rowModel.getCount()) {
					return;
				}
				rowModel.onCueChanged(cueIndex.getValue().intValue(), cueIndex.getValue().intValue() + 1);
				cueIndex.setValue(Integer.valueOf(cueIndex.getValue().intValue() + 1), this);
			} else if (itemIndex == 3) {
				// After selectSlot, an index that now lies past the end steps back by one. For
				// example, removing index 3 of 4 leaves a count of 3 and an index of 2. When the
				// list becomes empty at index 0, the index stays 0.
				rowModel.selectSlot(cueIndex.getValue().intValue());
				if (cueIndex.getValue().intValue() >= rowModel.getCount() && cueIndex.getValue().intValue() > 0) {
					cueIndex.setValue(Integer.valueOf(cueIndex.getValue().intValue() - 1), this);
				}
			}
		}

		@Override
		public final void layoutBounds(float x, float y, float w, float h) {

			// The toolbar is measured with a hint of twice the button size, and its width is fixed
			// first so that the rest can be split between the two lists.
			LayoutItem toolbarPref = this.toolbar.measure(Metrics.buttonSize
					* //
					2.0f);
			this.toolbar.setWidth(toolbarPref.getSize().x);

			// Each list gets half of what remains after the toolbar and two spacing gaps. For
			// example, with w=600, a toolbar width of 80 and spacing of 10: (600-80-20)/2 = 250.
			final float _w = (w - toolbarPref.getSize().x - //
					Metrics.spacing * 2.0f) / 2.0f;
			sceneList.setWidth(_w);
			cueListView.setWidth(_w);

			// The order in which children are added puts the toolbar between the scene list and
			// the cue list.
			LinearLayout layout = new HorizontalLayout(2, Metrics.spacing);
			layout.crossSizeMode = 1;
			layout.addChild(sceneList);
			layout.addChild(this.toolbar);
			layout.addChild(cueListView);

			layout.build().setBounds(x, y, w, h);

		}

	}

	/**
	 * Clearing content here makes the next load build a new panel with fresh tabs.
	 */
	@Override
	public final void unload() {
		if (content != null) {
			content.dispose();
			content = null;
		}
	}

}
