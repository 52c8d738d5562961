package blob.offline;

import blob.devson.JsonObject;
import blob.model3.Model;
import blob.mixservice.MixService;
import blob.scene3.ProgressListener;
import blob.scene3.ValueRestorer;
import blob.scene3.ValueSink;
import blob.sync7.Syncable;

import java.util.concurrent.TimeoutException;

/**
 * Writes a stored scene back into the session's console. Progress goes to the owner, values go to
 * the syncable when one is set (a device that is not ready), and count holds the number of values
 * written by the last restore.
 */
public final class SceneRestorer implements ProgressListener {

	public ProgressListener owner;
	public Syncable syncable;
	public int count;

	private final ValueRestorer restorer = new ValueRestorer();

	public final void restore(MixService services, JsonObject root) throws TimeoutException {
		final ValueSink target = syncable != null ? syncable : restorer;
		count = 0;
		restorer.progressListener = this;
		restorer.sink = new ValueSink() {
			@Override
			public void store(Model model, Object value) {
				++count;
				target.store(model, value);
			}

			@Override
			public void cancel() {
				// The restorer cancels itself before calling here; only an outside sink is told.
				if (target != restorer) {
					target.cancel();
				}
			}
		};
		restorer.restore(services.getConsole(), root);
	}

	public final void cancel() {
		restorer.cancel();
	}

	@Override
	public final void onProgress(int percent) {
		if (owner != null) {
			owner.onProgress(percent);
		}
	}

}
