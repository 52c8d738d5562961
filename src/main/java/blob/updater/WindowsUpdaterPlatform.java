/*
 * Supplies a MacUpdater; UpdaterFactory returns this platform when OsUtils reports Mac.
 */
package blob.updater;

import org.dranevik.mixingstation.gdx.desktop.update.MacUpdater;
import org.dranevik.mixingstation.gdx.desktop.update.Updater;

public final class WindowsUpdaterPlatform extends PlatformUpdaterBase {
	@Override
	public final Updater createUpdater() {
		return new MacUpdater();
	}
}
