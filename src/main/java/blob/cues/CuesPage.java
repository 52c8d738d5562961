/*
 * Shows the cues of a show in a table and turns table events into cue prompts. load only proceeds
 * when the mixer's channelDsp is a ShowController. It keeps that controller as cueBank, builds
 * CueListPanel once and refills it from the loop bank's cue list. CuesPage itself is the table's
 * RowListener, so row events come back to it. Depending on whether the cue is enabled and has a
 * target, an event opens an option popup, a confirmation dialog or the new-cue dialog.
 * CueNumberLabel and CueSnippetLabel are read-only cell models that derive their text from a cue's
 * fields.
 */
package blob.cues;

import blob.widget3.ActorPanel;
import blob.adapter.DelegatingModel;
import blob.panel2.SelectionPanel;
import blob.base2.StringBoolConverter;
import blob.observable.ObservableList;
import blob.dialogs.EditCueDialog;
import blob.dialogs.NewCueDialog;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.choice.Holder;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.log3.Log;
import blob.factory6.BaseComponent;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.scene2.SceneController;
import blob.screen.DesktopScreen;
import blob.shows.Cue;
import blob.shows.ShowController;
import blob.scene5.Actor;
import blob.ui.Metrics;

public final class CuesPage extends BaseComponent implements RowListener {
	private CueListPanel cueList;
	private ShowController cueBank;
	
	public CuesPage(DesktopScreen screen) {
		super(screen, 111);
	}

	@Override
	public final void load() {
		layout.showMessage("Cues");
		// Without a ShowController the content is cleared and cueBank keeps whatever value it had
		// before.
		if(!(mixer.channelDsp instanceof ShowController)) {
			layout.clearContent();
			return;
		}
		
		cueBank = (ShowController) mixer.channelDsp;
		
		// Setup view
		if(cueList == null) {
			cueList = new CueListPanel(layout, this);
		}
		
		// Every load refills all rows, so cues added or removed since the last visit show up after
		// a reload.
		cueList.populate(cueBank);
		layout.handleSelectionOf(cueList);
	}
	
	@Override
	public final void unload() {
		if(cueList != null) {
			cueList.dispose();
			cueList = null;
		}
	}
	
	@Override
	public final boolean handleEvent(int menuItem, Actor view) {
		// Id 13 is the one registered as "Add" in handleMenu; any other id is reported as
		// unhandled.
		if(menuItem == 13) {
			new NewCueDialog(layout, cueBank).show();
			return true;
		}
		return false;
	}

	@Override
	public final void handleMenu(MenuItem menu) {
		menu.addItem(13, "Add", "new", 0);
	}
	
	/**
	 * A cue that is both enabled and has a target goes to the load confirmation; any other cue
	 * goes through showRowMenu.
	 */
	private void handleRowClick(RowEntry<Holder<Cue>> e) {
		Cue value = e.value.get();
		if(value.isEnabled() && value.hasTarget()) {
			confirmLoadCue(e.value);
		} else {
			showRowMenu(e);
		}
	}
	
	private void showRowMenu(RowEntry<Holder<Cue>> e) {
		final Holder<Cue> holder = e.value;
		final Cue cue;
		// Disabled cues skip the popup and open the new-cue dialog instead.
		if(!(cue = holder.get()).isEnabled()) {
			new NewCueDialog(layout, cueBank).show();
			return;
		}
		
		// The callback index follows the array order, 0 for "Edit" and 1 for "Delete"; any other
		// index does nothing.
		OptionPopup popup = new OptionPopup(layout, cue.cueName.getValue(), new String[]{"Edit", "Delete"}, (i) -> {
			if(i == 0) {
				EditCueDialog b;
				(b = new EditCueDialog(layout)).populate(cue, cueBank);
				b.show();
			} else if(i == 1) {
				cueBank.loopBank.selectSlot(holder.index);
			}
		});
		popup.show();
	}
	
	private void confirmLoadCue(Holder<Cue> holder) {
		Cue cue = holder.get();
		
		// The prompt reads "Load ", then the formatted cue number, " - ", the cue name and a
		// question mark.
		MessageDialog msg = new MessageDialog(layout, new StringBuilder().append("Load ").append(cue.formatNumber()).append(" - ").append(cue.cueName.getValue()).append("?").toString());
		msg.setTitle("Load Cue");
		msg.setDefaultButton("Yes", (v) -> {
			// In demo mode only a log message is shown and the cue bank is not touched.
			if(mixer.isDemo()) {
				Log.log(layout, "You must be connected to a mixer", 0);
				return;
			} else {
				cueBank.loopBank.removeSlot(holder.index);
			}
		});
		msg.setPositiveButton("No", null);
		msg.show();
	}
	
	@Override
	public final void rowAdded(int index, Object entry) {
		showRowMenu((RowEntry<Holder<Cue>>) entry);
	}
	
	@Override
	public final void cellClicked(int row, int column, Object entry) {
		RowEntry<Holder<Cue>> rowEntry = (RowEntry<Holder<Cue>>) entry;
	}

	@Override
	public final void rowRemoved(int index, Object entry) {
		handleRowClick((RowEntry<Holder<Cue>>) entry);
	}

	/** Visualizes cues */
	static final class CueListPanel extends ActorPanel {
		private final SelectableList<RowEntry<Holder<Cue>>> cueTable = new SelectableList<>(screenMgr);
		private final SelectionPanel cueHeader = new SelectionPanel(screenMgr);

		CueListPanel(ScreenManager screen, CuesPage commands) {
			super(screen);
			
			cueTable.selectOnChange = true;
			// Routes the table's row events to this page's rowAdded, rowRemoved and cellClicked.
			cueTable.listener = commands;
			
			// Widths add up to 1.0 (0.15 + 0.2 + 0.3 + 0.3 + 0.05). They are in the same order as
			// the five cell models built in populate.
			cueTable.setColumns(new Column[] {
					new Column("Nr", true, 0.15f),
					new Column("Name", true, 0.2f),
					new Column("Scene", true, 0.3f),
					new Column("Snippet", true, 0.3f),
					new Column("Skip", true, 0.05f)
			});
			
			addChild(cueHeader);
			addChild(cueTable);
		}
		
		public final void populate(ShowController show) {
			// Scene viewer
			cueHeader.bind(show.loopBank);
			
			// Create cue views
			RowList<Holder<Cue>> rowList = new RowList<>();
			// Each row keeps its cue together with its list position i in a Holder. The dialogs
			// and the selection binding use that index.
			ObservableList items = show.loopBank.cues;
			for(int i = 0; i < items.size(); i++) {
				Cue item = (Cue) items.get(i);
				
				RowEntry<Holder<Cue>> rowEntry = new RowEntry<>();
				rowEntry.value = Holder.of(item, i);
				rowEntry.cells = new Model[] {
						new CueNumberLabel(i, item),
						item.cueName,
						new CueSnippetLabel(item.cueScene, show.sceneBank),
						new CueSnippetLabel(item.cueBit, show.snippetBank),
						new StringBoolConverter(item.cueSkip, "X", ""),
				};
				
				rowList.add(rowEntry);
			}
			
			cueTable.setModel(rowList);
			// The highlighted row is the one whose stored index equals the loop bank's current cue
			// value; for example, a current value of 4 selects the fifth row.
			cueTable.bindSelection(show.loopBank.cueState.current, (row, idx) -> {
				Holder<Cue> v;
				if((v = row.value).index == idx) {
					return true;
				} else {
					return false;
				}
			});
		}
		
		@Override
		public final void onBoundsChanged() {
			// Rebuilt on every bounds change: the header goes first, then the table.
			LinearLayout layout = new ColumnLayout(2, Metrics.spacing);
			layout.crossSizeMode = 1;
			
			layout.addChild(cueHeader);
			
			cueTable.setPreferredSize(-1.0f, -1.0f);
			layout.addChild(cueTable);
			
			layout.build();
			layout.layout(originX, originY, boundsWidth, boundsHeight);
		}
	}

	/** number string label from cue */
	static final class CueNumberLabel extends DelegatingModel {
		/**
		 * The position is fixed at construction, so the label shows where the cue stood when the
		 * rows were built.
		 */
		private final int cueIndex;
		private final Cue cue;
		
		public CueNumberLabel(int index, Cue cue) {
			super(cue.cueNumber);

			cueIndex = index;
			this.cue = cue;
		}
		
		/**
		 * For row 2 this yields "(2) " followed by the cue's formatted number.
		 */
		private String buildLabel() {
			return new StringBuilder().append("(").append(cueIndex).append(") ").append(cue.formatNumber()).toString();
		}

		@Override
		public final Object getValue() {
			return buildLabel();
		}

		/**
		 * Writes are ignored, so this column is display-only.
		 */
		@Override
		public final void setValue(Object value, Object origin) {
		}
	}
	
	/** "scene: snippet" label from cue */
	static final class CueSnippetLabel extends DelegatingModel {
		/**
		 * Bank used to turn the cue's slot number into a title; it is either the scene bank or the
		 * snippet bank.
		 */
		private final SceneController sceneSource;
		
		private final SnippetListener snippetListener = new SnippetListener();
		/**
		 * Title property currently listened to. It is null while the cue's slot value is 0 or
		 * less.
		 */
		private Model<String> snippetBinding;

		public CueSnippetLabel(Model<Integer> cueValue, SceneController scenes) {
			super(cueValue);
			sceneSource = scenes;
		}
		
		@Override
		public final void attachSource() {
			super.attachSource();
			rebind();
		}
		
		@Override
		public final void detachSource() {
			super.detachSource();
			if(snippetBinding != null) {
				snippetBinding.removeListener(snippetListener);
				snippetBinding = null;
			}
		}
		
		/**
		 * Rebinding comes before super.dataChanged, so the listeners it notifies already read the
		 * title of the new slot.
		 */
		@Override
		public final void dataChanged(Object v, Object origin) {
			rebind();
			super.dataChanged(v, origin);
		}
		
		/**
		 * The listener is removed from the old title before a new one is taken, so at most one
		 * title property is watched. A slot value of zero or below leaves the label unbound.
		 */
		private void rebind() {
			if(snippetBinding != null) {
				snippetBinding.removeListener(snippetListener);
				snippetBinding = null;
			}
			
			final int v1 = (Integer) source.getValue();
			if(v1 > 0) {
				snippetBinding = sceneSource.getSlot(v1).getTitleProperty();
				snippetBinding.addListener(snippetListener);
			}
		}
		
		/**
		 * Example: a slot value of 3 whose slot is titled "Verse" gives "3: Verse". With no
		 * binding the text is empty.
		 */
		private String describe() {
			if(snippetBinding == null) {
				return "";
			}
			
			return new StringBuilder().append(source.getValue()).append(": ").append(snippetBinding.getValue()).toString();
		}

		@Override
		public final Object getValue() {
			return describe();
		}

		@Override
		public final void setValue(Object value, Object origin) {
		}
		
		/**
		 * Re-announces title changes as changes of this label, passing on the origin. As a result
		 * the table cell follows renames of the scene or snippet.
		 */
		final class SnippetListener implements DataListener {

			private void forwardValue(Object b) {
				notifyChanged(b);
			}

			@Override
			public final void dataChanged(Object v, Object origin) {
				forwardValue(origin);
			}
		}
	}

}
