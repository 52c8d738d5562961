/*
 * Lists the scenes kept in a SceneStore under the server storage directory in a two-column table,
 * and offers save, load, rename and delete for each one. onShow opens the store, creates the table
 * panel and reads the scene list on a shared worker thread, then posts a main-thread runnable that
 * replaces the scenes list and redraws the table. Save and rename also run on the worker pool and
 * post refreshScenes back through SyncRunnable. Load is handed to a SyncController as a
 * RestoreTask, and delete runs on the calling thread. Once onHide clears content, refreshScenes
 * stops drawing but the scenes list is still updated.
 */
package blob.act;

import blob.app2.App;
import blob.screen2.ScreenManager;
import blob.abs.DockLayout;
import blob.factory6.BaseComponent;
import blob.dialog.InputDialog;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.dialog.ProgressDialog;
import blob.devson.JsonObject;
import blob.menu3.MenuItem;
import blob.storage.StorageManager;
import blob.screen2.ScreenManager;
import blob.log3.Log;
import blob.scene3.SceneInfo;
import blob.offline.RestoreTask;
import blob.offline.SceneRestorer;
import blob.scene3.SceneStore;
import blob.tabpanel.LayoutPanel;
import blob.xair.SyncController;
import blob.scenedialog.NewSceneDialog;
import blob.screen.DesktopScreen;
import blob.storage.StorageException;
import blob.storage.StorageDir;
import blob.tasks.Workers;
import blob.timing2.SyncRunnable;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.validation.NullOption;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.scene5.Actor;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

public final class OfflineScenesPanel extends BaseComponent //
		implements RowListener {

	/**
	 * This is the in-memory copy of the store's scene list; each refreshScenes rebuilds the table
	 * from it.
	 */
	private final List<SceneInfo> scenes;

	private SceneStore sceneStore;
	private SceneListContent content;

	public OfflineScenesPanel(DesktopScreen screen) {
		super(screen, 35);
		scenes = new ArrayList<SceneInfo>();
	}

	@Override
	public final void onShow() {
		layout.showMessage("Offline Scenes");
		layout.showWarning((String) null);

		// If the store cannot be opened, the error is logged and the panel closes before content
		// exists.
		try {
			sceneStore = new SceneStore(new StorageDir(service.storage.serverDir.dir.getPath()));
		} catch (StorageException e) {
			Log.log(layout, e.getMessage(), 0);
			layout.close();
			return;
		}

		content = new SceneListContent(layout);

		// The list is copied on the worker thread, so the posted runnable swaps in a finished
		// snapshot rather than reading the store on the main thread.
		Workers.shared.getExecutor().submit(() -> {
			final List<SceneInfo> loaded = new ArrayList<SceneInfo>(sceneStore.listScenes());
			new SyncRunnable(() -> {
				scenes.clear();
				scenes.addAll(loaded);
				refreshScenes();
			}).postToMainThread();
		});

		layout.handleSelectionOf(content);
	}

	/**
	 * Reading content into a local guards against onHide nulling the field. Results that arrive
	 * after hiding update scenes but are not drawn.
	 */
	private void refreshScenes() {
		final SceneListContent c = content;
		if (c == null) {
			return;
		}
		c.showScenes(this.scenes, this);
	}

	@Override
	public final void onHide() {
		if (content != null) {
			content.dispose();
			content = null;
		}
	}

	@Override
	public final void handleMenu(MenuItem menuItems) {
		menuItems.addItem(1, "New", "new", 0);
	}

	/**
	 * This returns true for every itemIndex, not only for the New item.
	 */
	@Override
	public final boolean onMenuItem(int itemIndex, Actor item) {
		// New first shows the deprecation notice; the new-scene dialog opens only from that
		// notice's Ok button.
		if (itemIndex == 1) {
			new MessageDialog(layout, "Offline scenes are deprecated, please use MS Scenes instead!")
					//
					.setPositiveButton("Ok", i -> showNewScene())
					//
					.show();
		}
		return true;
	}

	private void showNewScene() {

		try {

			NewSceneDialog.Source provider = new NewSceneDialog.Source(
					layout, service);

			new NewSceneDialog(layout, service, provider).show();

		} catch (IOException e) {
			// the dialog is simply not shown
		}

	}

	/**
	 * The listener runs only on Yes; No has no action.
	 */
	private void confirmOverwrite(ClickListener listener) {
		MessageDialog dlg = new MessageDialog(layout);
		dlg.setTitle("Overwrite?");
		dlg.setMessage("A scene with this name does already exists. Overwrite?");
		dlg.setNegativeButton("No", null);
		dlg.setPositiveButton("Yes", listener);
		dlg.show();
	}

	/**
	 * The switch indices match the order of the labels array in showSceneMenu (Save, Load, Rename,
	 * Delete), so the two must change together.
	 */
	final class SceneMenuListener implements ClickListener {

		private final SceneInfo scene;

		SceneMenuListener(SceneInfo scene) {
			this.scene = scene;
		}

		@Override
		public final void onClick(int index) {
			switch (index) {
			case 0:
				promptSave(scene);
				break;
			case 1:
				confirmLoad(scene);
				break;
			case 2:
				promptRename(scene);
				break;
			case 3:
				confirmDelete(scene);
				break;
			}
		}

	}

	private void confirmLoad(SceneInfo scene) {
		MessageDialog dlg = new MessageDialog(layout);
		dlg.setTitle("Load Scene");
		dlg.setMessage("Load " + scene.name + "?");
		dlg.setPositiveButton("Yes", r -> {
			loadScene(scene);
		});
		dlg.setNegativeButton("No", null);
		dlg.show();
	}

	private void confirmDelete(SceneInfo scene) {
		MessageDialog dlg = new MessageDialog(layout);
		dlg.setTitle("Delete Scene");
		dlg.setMessage("Delete " + scene.name + "?");
		dlg.setPositiveButton("Yes", r -> {
			deleteScene(scene);
		});
		dlg.setNegativeButton("No", null);
		dlg.show();
	}

	/**
	 * Names are limited to 20 characters and checked by NullOption. An existing name asks for
	 * confirmation before renaming, otherwise the rename starts at once. The callback returns true
	 * in both cases, before any overwrite answer is given.
	 */
	private void promptRename(SceneInfo scene) {
		InputDialog prompt = new InputDialog(layout, cache);
		prompt.addValidator(new NullOption());
		prompt.setMaxLength(20);
		prompt.title = "Rename " + scene.name;
		prompt.message = "Enter the new name";
		prompt.text = scene.name;
		prompt.confirmLabel = "Ok";
		prompt.open(s -> {
			if (sceneStore.sceneExists(s)) {
				confirmOverwrite(r -> renameScene(scene, s));
			} else {
				renameScene(scene, s);
			}
			return true;
		});
	}

	/**
	 * The rename runs on the worker pool. On success only refreshScenes is posted, so the table is
	 * rebuilt from the same SceneInfo objects without touching scenes. An IOException is only
	 * logged and nothing is redrawn.
	 */
	private void renameScene(SceneInfo scene, String name) {
		Workers.shared.getExecutor().submit(() -> {
			try {
				sceneStore.renameScene(scene, name);
				new SyncRunnable(this::refreshScenes).postToMainThread();
			} catch (IOException e) {
				Log.log(layout, "Renaming failed: " + e.getMessage(), 1);
			}
		});
	}

	/**
	 * The prompt is filled with the scene's current name, and whatever name is confirmed is saved
	 * from the live console.
	 */
	private void promptSave(SceneInfo scene) {
		InputDialog prompt = new InputDialog(layout, cache);
		prompt.addValidator(new NullOption());
		prompt.setMaxLength(20);
		prompt.title = new StringBuilder("Overwrite ").//
				append(scene.name).//
				append("?").//
				toString();
		prompt.text = scene.name;
		prompt.confirmLabel = "Save";
		prompt.open(s -> {
			saveScene(s);
			return true;
		});
	}

	/**
	 * The indeterminate progress dialog is shown before the task is submitted and dismissed at the
	 * end of the task, after a success, a null result or a logged IOException.
	 */
	private void saveScene(String name) {
		final ProgressDialog progress = new ProgressDialog(layout);
		progress.setTitle("Saving...");
		progress.setMessage("Saving scene");
		progress.setEnabled(false);
		progress.setIndeterminate();
		progress.show();

		Workers.shared.getExecutor().submit(() -> {
			try {
				final SceneInfo entry = sceneStore.saveScene(service.getConsole(), name);
				// A null result from saveScene adds nothing. Otherwise the entry is appended to
				// scenes and the table is rebuilt on the main thread.
				if (entry != null) {
					new SyncRunnable(() -> {
						scenes.add(entry);
						refreshScenes();
					}).postToMainThread();
				}
			} catch (IOException e) {
				Log.log(layout,
						"Could not save scene: " + e.getMessage(),
						0);
			}
			progress.dismiss();
		});
	}

	/**
	 * Reading the scene and restoring it are wrapped in a SceneLoader and passed to a
	 * SyncController built from the console and this layout.
	 */
	private void loadScene(SceneInfo scene) {
		SceneRestorer restorer = new SceneRestorer();
		SceneLoader sceneLoader = new SceneLoader(restorer, sceneStore, scene);
		new SyncController(service.getConsole(), layout).sync(sceneLoader);
	}

	/**
	 * perform reads the scene's JSON from the store and applies it to service through the
	 * restorer; IOException and TimeoutException pass to the caller. getRestorer returns the same
	 * restorer that perform uses.
	 */
	public final class SceneLoader //
			implements RestoreTask {

		private final SceneRestorer restorer;
		private final SceneInfo scene;
		private final SceneStore store;

		SceneLoader(SceneRestorer s, SceneStore store, SceneInfo scene) {
			this.restorer = s;
			this.scene = scene;
			this.store = store;
		}

		@Override
		public final void perform() //
				throws IOException, TimeoutException {
			final JsonObject root = store.loadScene(scene);
			restorer.restore(service, root);
		}

		@Override
		public final SceneRestorer getRestorer() {
			return restorer;
		}

	}

	/**
	 * This removes the scene from the store and then from scenes by list equality, and redraws the
	 * table on the calling thread without a worker.
	 */
	private void deleteScene(SceneInfo scene) {
		sceneStore.deleteScene(scene);
		scenes.remove(scene);
		refreshScenes();
	}

	private void confirmLoadRow(RowEntry<SceneInfo> row) {
		confirmLoad(row.value);
	}

	private void showSceneMenu(RowEntry<SceneInfo> row) {
		SceneInfo scene = //
				row.value;
		final OptionPopup menu = new OptionPopup
				//
				(layout, "Scene " + scene.name,
						new String[] { "Save", "Load", "Rename", "Delete" }, new SceneMenuListener(scene));
		menu.show();
	}

	/**
	 * Row callbacks from the table are wired here: rowAdded opens the scene option popup,
	 * rowRemoved asks to load the row's scene, and cellClicked takes no action.
	 */
	@Override
	public final void rowAdded(int index, Object row) {
		showSceneMenu((RowEntry) row);
	}

	@Override
	public final void cellClicked(int index, int column, Object row) {
		RowEntry tableRow = (RowEntry) row;
	}

	@Override
	public final void rowRemoved(int index, Object row) {
		confirmLoadRow((RowEntry) row);
	}

	/**
	 * Until the first showScenes, a Loading label covers the whole area. The deprecation notice is
	 * docked at the top with the table in the centre.
	 */
	static final class SceneListContent extends LayoutPanel {

		private final Label loadingLabel = new Label(screenMgr, "Loading...");
		private final Label deprecatedNotice = new Label(screenMgr, "Offline scenes are deprecated, please use MS Scenes instead.");

		private final GridTable<RowEntry<SceneInfo>> sceneTable = new SelectableList<>(screenMgr);

		SceneListContent(ScreenManager screenManager) {
			super(screenManager);

			deprecatedNotice.setTextSize(tmpVector.caption.size.floatValue());
			addChild(deprecatedNotice);

			sceneTable.setColumns(new Column[] { //
					new Column("Name", true, 4.0f), //
					new Column("Edited", true, 1.0f), //
			});

			// Column 0 (Name) uses the table's own comparator. Any other column sorts by the raw
			// timestamp, so Edited orders rows by time rather than by the text of the formatted
			// date.
			sceneTable.comparatorProvider = (i, rtlLayout) -> {
				if (i == 0) {
					return sceneTable.getComparator(i, rtlLayout);
				}
				return (r1, r2) -> Long.compare(r1.value.timestamp, r2.value.timestamp);
			};

			addChild(sceneTable);
			addChild(loadingLabel);

		}

		/**
		 * Every call rebuilds the row model from scratch. Dates use the default locale's short
		 * format, and a timestamp of 0 gives an empty cell.
		 */
		public final void showScenes(List<SceneInfo> scenes, OfflineScenesPanel listener) {
			final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
			loadingLabel.setVisible(false);

			sceneTable.listener = listener;

			final RowList<SceneInfo> rows = //
					new RowList<SceneInfo>();
			for (SceneInfo scene : scenes) {
				rows.addRow(scene, //
						scene.name, //
						scene.timestamp == 0L ? //
								"" : dateFormat.format(Long.valueOf(scene.timestamp))
						);
			}
			sceneTable.setModel(rows);

			// lay out right away only once the table has a size
			if (sceneTable.boundsWidth > 0.0f) {
				onBoundsChanged();
			}
		}

		@Override
		public final void layoutBounds(float x, float y, float width, float height) {

			// The loading label gets the full bounds, overlapping the docked layout. It stays
			// hidden once showScenes has run.
			loadingLabel.setBounds(x, y, width, height);

			final DockLayout layout = new DockLayout(Metrics.spacing);
			layout.setTop(deprecatedNotice);
			layout.center = sceneTable;
			layout.build().setBounds(x, y, width, height);

		}

	}

}
