/*
 * Chooses the updater platform from OsUtils, checking Mac before Windows and falling back to the
 * jar updater.
 */
package blob.updater;

import blob.util.OsUtils;

public final class UpdaterFactory {
	public static PlatformUpdaterBase create() {
		if (OsUtils.isMac()) return new WindowsUpdaterPlatform();
		if (OsUtils.isWindows()) return new LinuxUpdaterPlatform();
		return new FallbackUpdaterPlatform();
	}
}
