/*
 * Lists the show's scenes in a sortable table beside a selection panel and turns row events into
 * dialogs and scene-bank actions. load takes the mixer's channel DSP as the show and its tracker
 * as the copy controller, builds the table once, and refills the rows from the scene bank on every
 * load. rowAdded opens a context menu for a row, and rowRemoved activates the row. Enabled scenes
 * offer Copy, Edit, Save, Load and Delete. Empty scenes offer New and Paste when the copy
 * controller is in mode 2; otherwise they open the save dialog directly. Load and Delete ask for
 * confirmation first.
 */
package blob.cues;

import blob.adapter.DelegatingModel;
import blob.session5.SessionManager.AssetLoader;
import blob.observable.ObservableList;
import blob.qi.CopyController;
import blob.adapter2.DataAdapter;
import blob.screen.DesktopScreen;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.choice.Holder;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.log3.Log;
import blob.model3.Model;
import blob.factory6.BaseComponent;
import blob.widget3.ActorPanel;
import blob.protocol.CommandException;
import blob.dialogs.EditSceneDialog;
import blob.dialogs.SceneDialog;
import blob.panel2.SelectionPanel;
import blob.screen2.ScreenManager;
import blob.shows.Scene;
import blob.shows.ShowController;
import blob.model.ComparatorProvider;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.Comparator;
import java.util.concurrent.TimeoutException;

/**
 * Page that lists the scenes of the current show.
 */
public final class SceneScreen extends BaseComponent implements RowListener {
	
	/**
	 * This exists between load and unload; unload disposes it and sets it to null.
	 */
	private SceneTable table;

	/**
	 * This is reassigned on every load. Listeners and dialogs read it when they run, so they use
	 * the controller from the latest load.
	 */
	ShowController sceneData;

	public SceneScreen(DesktopScreen screen) {
		super(screen, 57);
	}

	@Override
	public final void load() {
		layout.showMessage("Scenes");
		layout.showWarning("");
		// Unlike SafesBaseScreen there is no instanceof check here, so a DSP that is not a
		// ShowController throws ClassCastException.
		sceneData = (ShowController) mixer.channelDsp;
		permissions = (CopyController) mixer.tracker;
		
		if (table == null) {
			table = new SceneTable(layout, this);
		}
		
		// The rows are rebuilt on every load even when the table object is reused, so scene
		// changes show up after reloading.
		table.setScenes(sceneData);
		layout.handleSelectionOf(table);
	}

	@Override
	public final void unload() {
		if (table != null) {
			table.dispose();
			table = null;
		}
	}
	
	/**
	 * An enabled scene goes straight to the load confirmation. An empty one opens SceneDialog for
	 * that slot instead.
	 */
	private void handleActivate(RowEntry<Holder<Scene>> col) {
		final Scene item = col.value.get();
		final int sceneIndex = col.value.index;
		if (item.isEnabled()) {
			loadScene(sceneIndex);
		} else {
			new SceneDialog(layout, sceneIndex, sceneData).show();
		}
	}

	/**
	 * Copy calls select(index, 2), and matchesMode(2) in showSceneMenu then decides whether Paste
	 * is offered.
	 */
	CopyController permissions;

	/**
	 * Context menu that pops up when a scene is activated.
	 */
	private void showSceneMenu(RowEntry<Holder<Scene>> col) {
		final Scene item = col.value.get();
		final int channelIndex = col.value.index;
		if (item.isEnabled()) {
			// The title reads like "3 - Name". The option order must stay in step with the case
			// numbers in SceneMenuListener.
			OptionPopup popup = new OptionPopup(layout,
					channelIndex + " - " + item.sceneName.getValue(), 
					new String[] { "Copy", "Edit", "Save", "Load", "Delete" },
					new SceneMenuListener(channelIndex));
			popup.show();
		} else {
			// The same mode 2 that Copy passes to select. Without a copied scene the user falls
			// back to SceneDialog.
			if (permissions.matchesMode(2)) {
				// Empty scene. Support paste!
				OptionPopup popup = new OptionPopup(layout, channelIndex + " - " + item.sceneName.getValue(),
						new String[] { "New", "Paste" },
						new PasteOptionListener(channelIndex));
				popup.show();
			} else {
				new SceneDialog(layout, channelIndex, sceneData).show();
			}
		}
	}
	
	/**
	 * Called when user clicks a context menu item of a scene.
	 * 
	 */
	final class SceneMenuListener implements ClickListener {
		
		/**
		 * The index is captured when the menu opens, so the action applies to that row even if the
		 * selection changes meanwhile.
		 */
		private final int sceneIndex;

		SceneMenuListener(int channelIndex) {
			this.sceneIndex = channelIndex;
		}

		@Override
		public final void onClick(int index) {
			switch (index) {
			
			case 0: // copy
				permissions.select(sceneIndex, 2);
				break;
				
			case 1: // edit
				new EditSceneDialog(layout, sceneIndex, sceneData).show();
				break;
				
			case 2: // save
				new SceneDialog(layout, sceneIndex, sceneData).show();
				break;
				
			case 3: // load
				loadScene(sceneIndex);
				break;
			
			case 4: // Delete				
				deleteScene(sceneIndex);
				break;
				
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Called when user clicks the context menu of an empty scene.
	 */
	final class PasteOptionListener implements ClickListener {
		
		private final int channelIndex;

		PasteOptionListener(int channelIndex) {
			this.channelIndex = channelIndex;
		}

		@Override
		public final void onClick(int itemIndex) {
			switch (itemIndex) {
			
			case 0: // New
				new SceneDialog(layout, channelIndex, sceneData).show();
				break;
				
			// Any index other than 0 falls through to paste.
			case 1: // paste
			default:
				// The paste runs on the loader's executor, so addChannel does not block the
				// caller. A timeout or a CommandException is only logged.
				AssetLoader.instance.getExecutor().submit(() -> {
					try {
						// addChannel is given the target slot chosen in the popup.
						permissions.addChannel(channelIndex);
					} catch (CommandException e) {
						Log.log(layout, "Error while copying scene", 0);
					} catch (TimeoutException e) {
						Log.log(layout, "Tiemout while copying scene", 0);
					}					
				});
				break;
			}			
		}
	}
	
    private void loadScene(final int sceneIndex) {
		// Indexes come from Holder.of(c, i) in setScenes, so sceneIndex is also the scene's
		// position in this list.
		Scene item = sceneData.sceneBank.scenes.get(sceneIndex);
		MessageDialog dialog = new MessageDialog(layout, "Load " + sceneIndex + " - " + item.sceneName.getValue() + "?");
		dialog.setTitle("Load Scene");
		dialog.setDefaultButton("Yes", (btn) -> {
			// The confirm action runs only when mixer.isReady() returns false; otherwise it just
			// logs the message and returns.
			if (mixer.isReady()) {
				Log.log(layout, "You must be connected to a mixer", 0);
				return;
			}
			sceneData.sceneBank.removeSlot(sceneIndex);
		});
		// "No" gets a null listener, so it performs no scene action.
		dialog.setPositiveButton("No", null);
		dialog.show();
	}

	private void deleteScene(final int sceneIndex) {
		Scene scene = sceneData.sceneBank.scenes.get(sceneIndex);
		MessageDialog dialog = new MessageDialog(layout, "Delete " + sceneIndex + " - " + scene.sceneName.getValue() + "?");
		dialog.setTitle("Delete Scene");
		dialog.setDefaultButton("Yes", (btn) -> {
			// This is the same isReady guard as in loadScene.
			if (mixer.isReady()) {
				Log.log(layout, "You must be connected to a mixer", 0);
				return;
			}
			sceneData.sceneBank.selectSlot(sceneIndex);
		});
		dialog.setPositiveButton("No", null);
		dialog.show();
	}

	@Override
	public final void rowAdded(int index, Object row) {
		// setScenes builds only RowEntry<Holder<Scene>> rows, which is what this unchecked cast
		// relies on.
		RowEntry<Holder<Scene>> row2 = (RowEntry<Holder<Scene>>) row;
		showSceneMenu(row2);
	}

	@Override
	public final void cellClicked(int rowIndex, int columnIndex, Object row) {
		RowEntry<Holder<Scene>> rowRow = (RowEntry<Holder<Scene>>) row;
	}

	@Override
	public final void rowRemoved(int index, Object row)  {
		RowEntry<Holder<Scene>> rowRow = (RowEntry<Holder<Scene>>) row;
		// Activation loads the scene or opens SceneDialog, depending on whether it is enabled.
		handleActivate(rowRow);
	}
		
	static final class SceneTable extends ActorPanel {
		
		private final SelectableList<RowEntry<Holder<Scene>>> sceneTable;
		private final SelectionPanel sceneInfo;
		
		SceneTable(ScreenManager context, SceneScreen handler) {
			super(context);
			sceneTable = new SelectableList<>(this.screenMgr);
			sceneInfo = new SelectionPanel(this.screenMgr);
			// The screen is the list's RowListener, so row events come back to rowAdded,
			// cellClicked and rowRemoved.
			sceneTable.selectOnChange = true;
			sceneTable.listener = handler;
			// The column widths 0.1 + 0.2 + 0.4 + 0.3 add up to 1.0.
			sceneTable.setColumns(new Column[] {
					new Column("Nr", true, 0.1f),
					new Column("Name", true, 0.2f),
					new Column("Description", true, 0.4f),
					new Column("Scene Safes", true, 0.3f)});
			sceneTable.comparatorProvider = new ComparatorProvider<RowEntry<Holder<Scene>>>() {
				
				@Override
				public final Comparator<RowEntry<Holder<Scene>>> getComparator(int columnIndex, boolean desc) {
					// The Nr column is compared as integers, so 10 sorts after 9 and not after 1
					// as a string comparison would.
					if (columnIndex == 0) {
						return (o1, o2) -> {
							int v1 = Integer.parseInt(o1.cells[0].getValue());
							int v2 = Integer.parseInt(o2.cells[0].getValue());
							return Integer.compare(v1, v2);
						};
					} else {
						// All other columns use the list's default comparator.
						return sceneTable.getComparator(columnIndex, desc);
					}
				}
			};

			addChild(sceneInfo);
			addChild(sceneTable);
		}
		
		public final void setScenes(ShowController sceneData) {
			RowList<Holder<Scene>> rows = new RowList<Holder<Scene>>();
			ObservableList<Scene> scenes = sceneData.sceneBank.scenes;
			
			for (int i=0; i<scenes.size(); i++) {
				Scene c = scenes.get(i);
				RowEntry<Holder<Scene>> row = new RowEntry<Holder<Scene>>();
				// The Holder keeps the list index next to the scene. Menus, dialogs and the
				// current-scene match all use that index.
				row.value = Holder.of(c, i);
				row.cells = new Model[] {
						DataAdapter.ofString(String.valueOf(i)),
						c.sceneName, 
						c.sceneNotes, 
						// Safes are shown as text
						new SceneSafesCell(c.sceneSafes, c)
				};
				rows.add(row);
			}
			sceneTable.setModel(rows);
			
			// Select current scene
			sceneTable.selectMatching(sceneData.sceneBank.sceneState.current, (rw, index) -> {
				if (rw.value.index == index) {
					return true;
				}
				return false;
			});

			// The info panel is rebound to the bank each time the rows are refreshed.
			sceneInfo.bind(sceneData.sceneBank);
		}
		
		@Override
		public final void onBoundsChanged() {
			// The two-column layout, with the info panel first and then the table, is rebuilt on
			// every bounds change.
			LinearLayout topLeftRight = new ColumnLayout(2, Metrics.spacing);
			topLeftRight.crossSizeMode = 1;
			topLeftRight.addChild(sceneInfo);
			
			sceneTable.setPreferredSize(-1, -1);
			topLeftRight.addChild(sceneTable);
			topLeftRight.build();
				
			topLeftRight.layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
	
	/**
	 * Cell that shows the safes of a scene as text.
	 */
	static final class SceneSafesCell extends DelegatingModel {

		private final Scene scene;
		
		public SceneSafesCell(Model<Integer> model, Scene scene) {
			// The wrapped integer model goes to the superclass, while getValue below supplies the
			// displayed text.
			super(model);
			this.scene = scene;
		}

		@Override
		public final Object getValue() {
			// The cell shows the scene's own safes description instead of the wrapped integer
			// value.
			return scene.describeSafes();
		}

		@Override
		public final void setValue(Object value, Object agent) {
			String string = (String) value;
		}
	}
}
