/*
 * Shows the current scene of the show engine: a selection panel and a preset screen bound to the
 * scene model, a cue list for the slot at the model's end index, and a selector built from the
 * engine's mode choices. load reuses or creates a ShowModeView, binds it, and listens to the
 * engine's index value. Each change of that value rebuilds the whole view on the main thread,
 * using whatever scene is current at that moment. Inside the view, a CueBinder follows the
 * selected slot's title. The "New" menu entry calls addSlot with null on read-only scenes and
 * opens a rename dialog otherwise.
 */
package blob.act;

import blob.scene5.Actor;
import blob.base2.IntMatchBinding;
import blob.selection2.LayoutGroup;
import blob.choice.TextChoice;
import blob.screen.DesktopScreen;
import blob.popups.PresetRenameDialog;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.tabpanel.LayoutPanel;
import blob.presets6.PresetScreen;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.screen2.ScreenManager;
import blob.panel2.SelectionPanel;
import blob.settingviews.SelectorPanel;
import blob.ui.tabs.TabItem;
import blob.common.Named;
import blob.timing2.SyncRunnable;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Show mode manager
 *
 */
public final class ShowModePage extends ShowPage implements DataListener {
	private ShowModeView view;
	private Model<Integer> modeProperty;

	public ShowModePage(DesktopScreen screen) {
		// Node id 57 matches the first tab of ShowPage.menuItems, which is labeled with the
		// scene's plural name.
		super(screen, 57);
	}

	@Override
	public final void load() {
		// The cast gives null the String type for overload resolution.
		layout.showWarning((String) null);
		super.load();

		if (showModel == null) return;

		// A view left from an earlier load is reused; unload nulls the field, so a load that
		// follows unload builds a new view.
		if (view == null) {
			TabItem[] items = menuItems();
			view = new ShowModeView(layout, items);
		}

		// Kept in a field so unload removes the listener from the same model it was added to.
		modeProperty = show.getIndexValue();
		view.bind(showModel, show);
		layout.activate(view);
		if (modeProperty != null)
			modeProperty.addListener(this);
	}

	private void rebuild() {
		// The scene is read again from the engine, so the new view binds to whichever scene is
		// current after the change.
		new SyncRunnable(() -> {
			showModel = show.getCurrentScene();

			// Disposing the old view also removes its listener on the end-index property before
			// the replacement binds a new one.
			view.dispose();
			layout.showMessage(showModel.getPluralName());

			TabItem[] items = menuItems();
			view = new ShowModeView(layout, items);
			view.bind(showModel, show);
			layout.activate(view);
		}).runOnMainThread();
	}

	@Override
	public final void handleMenu(MenuItem menu) {
		// Only repeatable scenes get the "New" entry; its feature id 0 is the case handled in
		// onMenuAction.
		if (showModel != null && showModel.isRepeatable()) menu.addItem(0, "New", "new", 0);
	}

	@Override
	public final boolean onMenuAction(int feature, Actor source) {
		// Returns true only for feature 0; any other feature returns false and is left unhandled
		// here.
		switch (feature) {
			case 0:
				if (showModel.isReadOnly())
					showModel.addSlot(null);
				else
					new PresetRenameDialog(layout, null, showModel).show();
				return true;
		}
		return false;
	}

	@Override
	public final void unload() {
		// After this call, changes of the mode index no longer rebuild a view.
		if (modeProperty != null) modeProperty.removeListener(this);

		if (view != null) {
			view.dispose();
			view = null;
		}
	}

	@Override
	public final void dataChanged(Object oldV, Object newV) {
		Integer value = (Integer) oldV;

		// Any change of the mode index triggers a full rebuild, whatever the old and new values
		// are.
		this.rebuild();
	}

	/**
	 * Lays out the scene view and keeps it in step with the model. It listens to the scene's end
	 * index to pick the shown slot, and it acts as the cue list's item listener, passing item
	 * changes on to the preset screen.
	 */
	static final class ShowModeView extends LayoutPanel implements ItemListener, DataListener {
		private final SelectionPanel cueRenderer = new SelectionPanel(screenMgr);

		private final SelectorPanel<CueItem> cueList = new SelectorPanel<>(screenMgr, this);
		private final PresetScreen itemList = new PresetScreen(screenMgr);
		private final ShowModeSelector modeSelector = new ShowModeSelector(screenMgr);

		private SceneNavigator showEditor;
		private SceneController showModel;
		private Model<Integer> cueProperty;

		private final CueBinder cueBinder = new CueBinder(cueList);

		public ShowModeView(ScreenManager screens, TabItem[] items) {
			super(screens, items);

			addChild(itemList);
			addChild(cueRenderer);
			addChild(cueList);
			addChild(modeSelector);
		}

		/**
		 * Bind show engine state
		 *
		 * @param showModel show model
		 * @param showEditor show engine
		 */
		public final void bind(SceneController showModel, SceneNavigator showEditor) {
			this.showEditor = showEditor;
			this.showModel = showModel;

			// The selector is updated first; it hides itself when the engine has no index value.
			modeSelector.updateItems(showEditor.getIndexValue());
			cueRenderer.bind(showModel);
			itemList.bind(showModel);

			// dispose removes the listener from this property, so it expects bind to have been
			// called first.
			cueProperty = showModel.getEndIndexProperty();
			cueProperty.addListener(this);
			// Shows the slot for the current end index right away instead of waiting for the first
			// change.
			selectCue(cueProperty.getValue());
		}

		@Override
		public final void dispose() {
			super.dispose();
			cueProperty.removeListener(this);
		}

		@Override
		public final void layoutBounds(float x, float y, float width, float height) {
			DockLayout layout = new DockLayout(Metrics.gap);
			layout.stackMode = 1;
			layout.setTop(cueRenderer);
			layout.center = itemList;

			LinearLayout ll = new ColumnLayout(0, Metrics.gap);
			if (modeSelector.isVisible()) ll.addChild(modeSelector);

			// The cue list is cleared and its preferred height reset on every pass, so it is
			// measured again for its current items.
			cueList.clearScene();
			cueList.getBytes();
			cueList.setPreferredHeight(-1);
			ll.addChild(cueList);
			layout.setRight(ll.build());
			layout.build().layout(x, y, width, height);
		}

		private void setItem(int index, RowEntry<CueItem> cue) {
			// Passes the row index and the slot wrapped by the row's CueItem to the preset screen.
			itemList.onMenuAction(index, cue.value.cue);
		}

		private void selectCue(Integer index) {
			// An index outside 0 to count-1 is ignored and the current cue stays; with 3 slots,
			// both -1 and 3 are ignored.
			if (index < 0 || index >= showModel.getCount()) return;
			Slot slot = showModel.getSlot(index);
			cueBinder.setCue(slot);
		}

		@Override
		public final void itemChanged(int index, Object oldV) {
			RowEntry<CueItem> cue = (RowEntry<CueItem>) oldV;
			setItem(index, cue);
		}

		@Override
		public final void dataChanged(Object oldV, Object newV) {
			Integer index = (Integer) oldV;
			selectCue(index);
		}

		/**
		 * Keeps one slot bound and listens to its title, so the cue list is filled again whenever
		 * that title changes.
		 */
		final class CueBinder implements DataListener {
			private Slot boundCue;
			private Model<String> cueName;
			private final SelectorPanel<CueItem> cueList;

			private CueBinder(SelectorPanel<CueItem> cueList) {
				this.cueList = cueList;
			}

			public final void setCue(Slot cue) {
				// The previous title listener is removed first, so only the current slot's title
				// triggers refresh.
				unbindName();
				this.boundCue = cue;
				this.cueName = boundCue.getTitleProperty();
				cueName.addListener(this);
				refresh();
			}

			private void unbindName() {
				if (cueName != null) cueName.removeListener(this);
			}

			private void refresh() {
				// The cue list gets two setItem calls in order: first the menu built for the slot,
				// then the CueItem for that slot.
				cueList.setItem(PresetScreen.buildMenu(showModel, boundCue));
				cueList.setItem(new CueItem(boundCue));
			}

			@Override
			public final void dataChanged(Object oldV, Object newV) {
				String title = (String) oldV;
				refresh();
			}
		}
	}

	/**
	 * Wraps a slot so that named lists show it by its description.
	 */
	static final class CueItem implements Named {
		public final Slot cue;

		public CueItem(Slot cue) {
			this.cue = cue;
		}

		@Override
		public final String getName() {
			return cue.getDescription();
		}
	}

	/**
	 * A labeled group of toggle buttons, one per choice of the engine's mode property.
	 */
	static final class ShowModeSelector extends LayoutGroup {
		private final List<ToggleButton> items = new ArrayList<>();

		public ShowModeSelector(ScreenManager screens) {
			super(screens, "Show mode", 1);
		}

		/**
		 * Update show mode items
		 *
		 * @param modeProperty model property
		 */
		public final void updateItems(Model<Integer> modeProperty) {
			// Without a mode property the selector stays hidden, and layoutBounds then leaves it
			// out of the right-hand column.
			if (modeProperty == null) {
				setVisible(false);
				return;
			}
			new SyncRunnable(() -> {
				TextChoice[] choices = modeProperty.getInfo().getChoices();
				// Buttons from the previous update are removed from the group before the new ones
				// are added.
				removeChildren(items);
				for (TextChoice choice : choices) {
					ToggleButton button = new ToggleButton(screenMgr, choice.getLabel());
					button.setStateValue(new IntMatchBinding(modeProperty, choice.choiceValue));
					items.add(button);
					addChild(button);
				}
				// The scene is reset only once the group has a positive width, that is, after it
				// has been laid out at least once.
				if (boundsWidth > 0) resetScene();
			}).runAndWait();
		}
	}
}
