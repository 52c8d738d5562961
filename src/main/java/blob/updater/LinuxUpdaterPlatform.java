/*
 * Supplies a WindowsUpdater; UpdaterFactory returns this platform when OsUtils reports Windows.
 */
package blob.updater;

import org.dranevik.mixingstation.gdx.desktop.update.Updater;
import org.dranevik.mixingstation.gdx.desktop.update.WindowsUpdater;

public final class LinuxUpdaterPlatform extends PlatformUpdaterBase {
	@Override
	public final Updater createUpdater() {
		return new WindowsUpdater();
	}
}
