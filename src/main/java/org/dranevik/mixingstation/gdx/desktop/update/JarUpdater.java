/*
 * Updates a jar-based install by downloading a signed zip into a temp folder, verifying it,
 * unpacking it, and then running a separate updater process that copies that folder over the
 * install directory. update prepares the folder and picks the jar to start afterwards. relaunch
 * runs the updater from the new jar, waits for it, starts the new application and exits this JVM.
 * UpdateRunner is the updater side: it checks its two folder arguments and copies source into
 * destination with retries.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.cli.options.PositionalArgument;
import blob.cli.ArgumentException;
import blob.cli.ArgumentParser;
import blob.api3.ApiException;
import blob.model2.CdnInfo;
import blob.codec.CaesarCipher;
import blob.appdialogs.UpdateDialog;
import blob.files.FileUtils;
import blob.jar.JarUtils;
import blob.jar.Relauncher;
import blob.licensing.PublicKeyLoader;
import blob.log.LogDispatcher;
import blob.session5.SessionManager;
import blob.util.Retrier;
import blob.storage.ZipArchive;
import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class JarUpdater extends Updater {

    @Override
    public final void update(UpdateDialog callback, String channel) throws ApiException, IOException {
        // A null URI and a URISyntaxException both end in the same IOException below.
        URI jar = null;
        try {
            jar = JarUtils.getJarUri();
        } catch (URISyntaxException ignored) {
        }
        if (jar == null) {
            throw new IOException("Could not update - jar not found");
        }
        File java = findJavaBinary();
        File cur = new File(jar);
        // curDir is the install directory that the updater process later copies into.
        File curDir = cur.getParentFile();
        File cache = new File(System.getProperty("java.io.tmpdir"));
        File tmpDir = new File(cache, "mixing-station-update");
        // A leftover folder from an earlier update is removed, so the download starts in an empty
        // folder.
        if (tmpDir.exists() && !FileUtils.deleteDirectory(tmpDir)) {
            throw new IOException("Could not delete existing update folder: " + tmpDir.getAbsolutePath());
        }
        if (!tmpDir.mkdir()) {
            throw new IOException("Could not create update folder: " + tmpDir.getAbsolutePath());
        }
        File updateFile = new File(tmpDir, "update.zip");
        CdnInfo cdnInfo = api.fetchCdn(CaesarCipher.shift("eapafy-klslagf-hu", -18));
        api.downloadUpdate(cdnInfo, CaesarCipher.shift("eapafy-klslagf-hu", -18), channel, updateFile, callback);
        try {
            // A false verification result is turned into a CertificateException, so both failure
            // kinds become the same IOException.
            if (!JarUtils.verifyJar(updateFile, PublicKeyLoader.loadPublicKey())) throw new CertificateException();
        } catch (CertificateException e) {
            throw new IOException("Update is invalid");
        }
        ZipArchive.extractFile(updateFile, tmpDir);
        // The zip itself is removed, so only its contents are copied into the install folder.
        updateFile.delete();
        // find jar - the jar in the update may have a different name
        File newJar = new File(tmpDir, cur.getName());
        // If the update has no jar with the current name, the first .jar in listing order is used,
        // and cur is renamed to match. Example: app-1.jar installed and app-2.jar in the update
        // gives cur as curDir/app-2.jar.
        if (!newJar.exists()) {
            File[] files = tmpDir.listFiles((dir, name) -> name.endsWith(".jar"));
            if (files == null || files.length == 0) {
                throw new IOException("Did not find jar in update: " + tmpDir.getAbsolutePath());
            }
            newJar = files[0];
            cur = new File(cur.getParentFile(), newJar.getName());
        }
        // The new app runs as java -jar on cur, which points into the install folder and only
        // exists there after the updater has copied it.
        relaunch(java, newJar, tmpDir, curDir, cur,
                java.getAbsolutePath(),
                "-jar",
                cur.getAbsolutePath()
        );
    }

    private static File findJavaBinary() throws IOException {
        File java = Relauncher.javaExecutable();
        if (java == null) {
            throw new IOException("Could not find java binary");
        }
        return java;
    }

    /**
     * Runs the Updater main class from the new jar with the source and target folders as arguments
     * and waits for it. It then starts cmds and exits with status 0. A non-zero exit code or an
     * interrupted wait becomes an IOException, and this app keeps running.
     */
    private static void relaunch(File java, File current, File sourceDir, File targetDir, File targetFile, String... cmds) throws IOException {
        List<String> command = new ArrayList<>();
        List<String> updateParams = new ArrayList<>();
        updateParams.add(sourceDir.getAbsolutePath());
        updateParams.add(targetDir.getAbsolutePath());

        // canWrite is also false when targetFile does not exist yet, as with a renamed jar, so
        // that case also goes through pkexec.
        if (!targetFile.canWrite()) {
            // use pkexec to acquire write permission
            command.add("pkexec");
        }

        command.addAll(Arrays.asList(
                java.getAbsolutePath(),
                "-cp",
                current.getAbsolutePath(),
                "org.dranevik.mixingstation.gdx.desktop.update.Updater"
        ));
        command.addAll(updateParams);
        // The updater's output goes to this process's output, and its working folder is the new
        // jar's folder, which is the temp update folder.
        ProcessBuilder updaterPb = new ProcessBuilder(command)
                .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .directory(current.getParentFile());
        Process updaterProcess = updaterPb.start();
        try {
            int res = updaterProcess.waitFor();
            if (res != 0) {
                throw new IOException("Updater returned: " + res);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // new application
        ProcessBuilder pbAfter = new ProcessBuilder(cmds)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD);
        pbAfter.start();
        System.exit(0);
    }

    /**
     * Logic of the separate updater process, called from Updater.main with the source and
     * destination folders.
     */
    static final class UpdateRunner {
        @SneakyThrows
        public static void run(String[] args) {
            LogDispatcher.debug("Updater", "Started with: ");
            for (String s : args) {
                LogDispatcher.debug("Updater", "\t" + s);
            }
            ArgumentParser argParser = new ArgumentParser();
            PositionalArgument src = argParser.addPositional("Source folder");
            src.required = true;
            PositionalArgument dst = argParser.addPositional("Destination folder");
            dst.required = true;
            try {
                argParser.parse(args);
            } catch (ArgumentException e) {
                LogDispatcher.error("Updater", e.getMessage());
                e.printStackTrace();
                System.exit(1);
            }
            File source = new File(src.value);
            // A missing folder is logged, and the method returns without throwing, so Updater.main
            // reports no failure.
            if (!source.isDirectory()) {
                LogDispatcher.error("Updater", "Source does not exist: " + source.getAbsolutePath());
                return;
            }
            File dest = new File(dst.value);
            if (!dest.isDirectory()) {
                LogDispatcher.error("Updater", "Destination does not exist: " + dest.getAbsolutePath());
                return;
            }
            LogDispatcher.debug("Updater", "Source " + source.getAbsolutePath());
            LogDispatcher.debug("Updater", "Dest " + dest.getAbsolutePath());
            // retry a few times
            Retrier retrier = new Retrier(10, 1000);
            retrier.runWithRetry(() -> {
                // The copy is retried as a whole, so files already copied by a failed attempt are
                // overwritten on the next one.
                FileUtils.copyDirectory(source, dest, true);
                return null;
            });
            LogDispatcher.debug("Updater", "Update completed - closing application after 2 sec");
            Thread.sleep(2000);
            LogDispatcher.debug("Updater", "Closing updater");
            SessionManager.stop();
        }
    }
}
