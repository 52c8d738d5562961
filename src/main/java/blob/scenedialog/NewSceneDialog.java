package blob.scenedialog;

import blob.afs.ProjectScreen;
import blob.dialog.InputDialog;
import blob.log3.Log;
import blob.scene3.SceneStore;
import blob.screen2.ScreenManager;
import blob.storage.StorageDir;
import blob.tasks.Workers;
import blob.validation.NullOption;

import java.io.IOException;

/**
 * Asks for the name of a new offline scene and saves the console's current state under it, in
 * the scene folder of the console in use.
 */
public final class NewSceneDialog {
	private final ScreenManager context;
	private final ProjectScreen service;
	private final Source source;

	public NewSceneDialog(ScreenManager context, ProjectScreen service, Source source) {
		this.context = context;
		this.service = service;
		this.source = source;
	}

	/**
	 * Opens the name prompt; a confirmed name is saved on a worker thread, and then the screen shown
	 * is reloaded, so a list of the scenes shows the new one.
	 */
	public final void show() {
		InputDialog prompt = new InputDialog(context, context.game.launcher);
		prompt.addValidator(new NullOption());
		prompt.setMaxLength(20);
		prompt.title = "New Scene";
		prompt.message = "Enter the scene name";
		prompt.confirmLabel = "Save";
		prompt.open(name -> {
			Workers.shared.getExecutor().submit(() -> save(name));
			return true;
		});
	}

	private void save(String name) {
		try {
			source.store.saveScene(service.getConsole(), name);
			Log.log(context, "Scene saved", 0);
			// The screen that lists the scenes reads the store again, as when it is opened.
			context.reloadScreen();
		} catch (IOException e) {
			Log.log(context, "Could not save scene: " + e.getMessage(), 0);
		}
	}

	/**
	 * Where a new scene goes: the scene store in the folder of the console in use.
	 */
	public static final class Source {
		final SceneStore store;

		/**
		 * @throws IOException when no console folder is open yet
		 */
		public Source(ScreenManager context, ProjectScreen service) throws IOException {
			StorageDir dir = service.storage.serverDir;
			if (!dir.isReady()) {
				throw new IOException("No console folder");
			}
			this.store = new SceneStore(dir);
		}
	}
}
