/*
 * Supplies desktop-specific values for crash snapshots: the Java executable path and the operating
 * system name.
 */
package blob.desktopcrash;

import blob.crash.BaseSnapshotProvider;
import blob.jar.Relauncher;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;

import java.io.File;

public final class DesktopCrashContext extends BaseSnapshotProvider {
    public DesktopCrashContext(final DesktopController desktopController) {
        super(desktopController);
    }
    
    @Override
    public final String javaVersion() {
        // Reports the absolute path of the Java executable, not a version string, or N/A when none
        // is found.
        String absolutePath = "N/A";
        final File javaExecutable;
        if ((javaExecutable = Relauncher.javaExecutable()) != null) {
            absolutePath = javaExecutable.getAbsolutePath();
        }
        return absolutePath;
    }
    
    @Override
    public final String osName() {
        return System.getProperty("os.name");
    }
}
