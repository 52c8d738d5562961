package blob.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The platform checks that ping.PingFactory, updater.UpdaterFactory, midiprovider.MidiDeviceManager and the launcher branch on: the OS family from os.name, the processor from os.arch, and the version numbers that DefaultMidiProvider compares for macOS 11. */
class OsUtilsTest {

	private static String family() {
		return (OsUtils.isWindows() ? "windows " : "") + (OsUtils.isMac() ? "mac " : "") + (OsUtils.isLinux() ? "unix " : "");
	}

	@Test
	void platformIsTakenFromTheSystemProperties() {
		String name = System.getProperty("os.name"), arch = System.getProperty("os.arch"), version = System.getProperty("os.version");
		try {
			System.setProperty("os.name", "Windows 11");
			assertEquals("windows ", family());
			System.setProperty("os.name", "Mac OS X");
			assertEquals("mac ", family());
			System.setProperty("os.name", "FreeBSD");
			assertEquals("unix ", family());

			System.setProperty("os.arch", "AARCH64");
			assertEquals("true false", OsUtils.isAarch64() + " " + OsUtils.isX86());
			System.setProperty("os.version", "11.2.3");
			assertArrayEquals(new int[] {11, 2, 3}, OsUtils.osVersionParts());
		} finally {
			System.setProperty("os.name", name);
			System.setProperty("os.arch", arch);
			System.setProperty("os.version", version);
		}
	}
}
