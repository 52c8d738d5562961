package blob.platform;

import blob.util.OsUtils;

/**
 * Short name of the operating system and processor the program runs on, such as "windows-x64" or
 * "mac-aarch64", for logs and diagnostics.
 */
public final class PlatformTag {
    private PlatformTag() {
    }

    public static String getPlatformTag() {
        final String os;
        if (OsUtils.isWindows()) os = "windows";
        else if (OsUtils.isMac()) os = "mac";
        else if (OsUtils.isIos()) os = "ios";
        else if (OsUtils.isLinux()) os = "linux";
        else os = System.getProperty("os.name").toLowerCase().replace(' ', '_');
        final String arch;
        if (OsUtils.isAarch64()) arch = "aarch64";
        else if (OsUtils.isX86()) arch = "x86";
        else arch = System.getProperty("os.arch").toLowerCase().replace("amd64", "x64");
        return os + "-" + arch;
    }
}
