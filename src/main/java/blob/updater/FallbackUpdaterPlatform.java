/*
 * Supplies a JarUpdater, the choice UpdaterFactory makes when the OS is neither Mac nor Windows.
 */
package blob.updater;

import org.dranevik.mixingstation.gdx.desktop.update.JarUpdater;
import org.dranevik.mixingstation.gdx.desktop.update.Updater;

public final class FallbackUpdaterPlatform extends PlatformUpdaterBase {
	@Override
	public final Updater createUpdater() {
		return new JarUpdater();
	}
}
