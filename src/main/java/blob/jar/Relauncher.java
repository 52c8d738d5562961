/*
 * Restarts the application by starting a new JVM process on the same jar and then exiting the
 * current one. javaExecutable finds the java binary under java.home, and relaunch builds the
 * command line from it and the jar location.
 */
package blob.jar;

import blob.util.OsUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Relauncher {
    /**
     * get java binary associated with this jvm
     *
     * @return the java executable (null if java.home is not set)
     */
    public static File javaExecutable() {
        final String javahome;
        if ((javahome = System.getProperty("java.home")) == null)
            return null;

        // Any os.name beginning with Win gets the .exe file name.
        String executable = System.getProperty("os.name").startsWith("Win") ? "java.exe" : "java";
        return Paths.get(javahome, "bin", executable).toFile();
    }

    /**
     * Relaunch current application
     */
    public static void relaunch() throws IOException {
        URI jar;
        try {
            jar = JarUtils.getJarUri();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        File jvm = javaExecutable();
        // Running outside a jar also raises this same message.
        if (jar == null || jvm == null) {
            throw new IOException("JVM not found");
        }

        File jarFile = new File(jar);
        List<String> command = new ArrayList<>();
        command.add(jvm.getAbsolutePath());

        //macOS only flag
        if (OsUtils.isMac()) {
            command.add("-XstartOnFirstThread");
        }
        command.add("-jar");

        command.add(jarFile.getAbsolutePath());

        ProcessBuilder pb = new ProcessBuilder(command);
        // The child process is not waited for, and none of the current run's arguments are passed
        // on.
        pb.start();
        System.exit(0);
    }
}
