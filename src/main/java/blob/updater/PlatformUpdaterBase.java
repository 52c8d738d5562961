/*
 * Base platform: createUpdater returns null unless overridden, and getPlatformExtras always
 * returns a new DefaultMidiProvider.
 */
package blob.updater;

import blob.midiprovider.DefaultMidiProvider;
import blob.platform.AppEnvironment;
import org.dranevik.mixingstation.gdx.desktop.update.Updater;

public class PlatformUpdaterBase extends AppEnvironment {
	public Updater createUpdater() {
		return null;
	}

	@Override
	public final DefaultMidiProvider getPlatformExtras() {
		return new DefaultMidiProvider();
	}
}
