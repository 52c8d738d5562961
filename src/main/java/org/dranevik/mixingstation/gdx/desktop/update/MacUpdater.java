/*
 * Updates a macOS .app bundle. It downloads a disk image for the current architecture, mounts it,
 * copies the bundled .app next to the installed one and swaps the two by renaming. It also acts as
 * the download listener, scaling download progress into 0 to 80 and then reporting 85 and 95 for
 * the later phases. If copying or swapping fails, the image is ejected and the error rethrown. On
 * success the old bundle is deleted, the image ejected and the new app opened before this JVM
 * exits.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.api3.ApiException;
import blob.model2.CdnInfo;
import blob.codec.CaesarCipher;
import blob.appdialogs.UpdateDialog;
import blob.diskimage.DiskImages;
import blob.rest.DownloadListener;
import blob.files.FileUtils;
import blob.jar.JarUtils;
import blob.util.OsUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class MacUpdater extends Updater implements DownloadListener {

    /**
     * Receives the dialog progress; it is set at the start of each update call.
     */
    private DownloadListener listener;

    @Override
    public final void update(UpdateDialog callback, String channel) throws ApiException, IOException {
        listener = callback;
        File dmgFolder = new File(System.getProperty("java.io.tmpdir"));
        // prepareFile deletes any earlier image file of the same name first.
        File dmgFile = prepareFile(dmgFolder, "mixing-station-update.dmg");
        URI jar = null;
        try {
            jar = JarUtils.getJarUri();
        } catch (URISyntaxException ignored) {
        }
        if (jar == null) {
            throw new IOException("Could not update - jar not found");
        }
        File appPath = new File(jar);
        // Walks up from the jar to the nearest folder ending in .app; for example,
        // /Applications/X.app/Contents/Java/app.jar gives /Applications/X.app. Reaching the root
        // without one throws.
        while (appPath != null && !appPath.getName().endsWith(".app")) {
            appPath = appPath.getParentFile();
        }
        if (appPath == null) {
            throw new IOException("Did not find current app");
        }

        CdnInfo cdnInfo = api.fetchCdn(CaesarCipher.shift("eapafy-klslagf-hu", -18));

        String arch = "macos";
        // ARM64 machines download the macos-aarch64 image, all others the macos one.
        if (OsUtils.isAarch64()) {
            arch = "macos-aarch64";
        }
        api.downloadAttachment(cdnInfo, CaesarCipher.shift("eapafy-klslagf-hu", -18), channel, arch, dmgFile, this);

        // the new file is downloaded to the temp folder

        // open the .dmg container
        DiskImages.mount(dmgFile);
        // try to find mount point from dmgFile
        File mountPoint = DiskImages.findMountPoint(dmgFile);
        if (mountPoint == null) {
            // Falls back to a fixed volume path when no mount point is found for the image.
            mountPoint = new File("/Volumes/mixing-station-pc");
        }
        File tmpOldApp;
        try {
            // download phase (80%) is done
            listener.downloadProgressChanged(-1, -1, 85);

            // find the .app in the volume
            File volumeApp = findVolumeApp(mountPoint);
            File installFolder = appPath.getParentFile();
            File tmpNewApp = new File(installFolder, "mixing-station-update.app");
            tmpOldApp = new File(installFolder, "mixing-station-old.app");
            // Leftover temporary bundles are removed, so mkdir and the renames below start from
            // free paths.
            if (tmpNewApp.exists()) {
                if (!FileUtils.deleteDirectory(tmpNewApp)) {
                    throw new IOException("Could not delete existing update folder: " + tmpNewApp.getAbsolutePath());
                }
            }
            if (tmpOldApp.exists()) {
                if (!FileUtils.deleteDirectory(tmpOldApp)) {
                    throw new IOException("Could not delete old app folder: " + tmpOldApp.getAbsolutePath());
                }
            }
            if (!tmpNewApp.mkdir()) {
                throw new IOException("Could not create update folder: " + tmpNewApp.getAbsolutePath());
            }
            // unpack container before deleting the original .app
            FileCopier.copyDirectory(volumeApp, tmpNewApp);
            // unpack phase (10%)
            listener.downloadProgressChanged(-1, -1, 95);

            // The current bundle is moved aside first, so its path is free for the new bundle to
            // take.
            if (!appPath.renameTo(tmpOldApp)) {
                throw new IOException("Could not move old app folder: " + appPath.getAbsolutePath());
            }
            if (!tmpNewApp.renameTo(appPath)) {
                throw new IOException("Could not move update from " + tmpNewApp.getAbsolutePath() + " to " + appPath.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            DiskImages.eject(mountPoint);
            throw e;
        }

        // finalizing phase
        // - delete old app
        // - eject container
        // - start new app

        FileUtils.deleteDirectory(tmpOldApp);
        DiskImages.eject(mountPoint);

        // open the new app
        // -n = force new instance
        ProcessBuilder openPb = new ProcessBuilder("open", "-n", appPath.getAbsolutePath());
        openPb.start();
        System.exit(0);
    }

    @Override
    public final void downloadProgressChanged(long position, long length, float progress) {
        // Example: 50 percent downloaded reports round(50 × 0.8) = 40, so the download fills 0 to
        // 80 of the dialog's range.
        listener.downloadProgressChanged(position, length, Math.round(progress * 0.8f));
    }

    private static File findVolumeApp(File mountPoint) throws IOException {
        if (!mountPoint.exists()) {
            throw new IOException("Did not find volume: " + mountPoint.getAbsolutePath());
        }
        // Takes the first .app in the volume listing; a missing volume, or one with no .app,
        // throws.
        File[] containerApps = mountPoint.listFiles((dir, name) -> name.endsWith(".app"));
        if (containerApps == null || containerApps.length == 0) {
            throw new IOException("Did not find app in volume: " + mountPoint.getAbsolutePath());
        }
        return containerApps[0];
    }
}
