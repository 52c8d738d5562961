/*
 * Sends account requests to the backend API through one shared wrapper and turns the results into
 * screens, imports and opened links. Each public method hands a request and a result callback to
 * the TaskRunner, which pairs them in a TaskCallback. That wrapper shows a progress dialog while
 * the request runs and reports network and API errors. On a 401 or 403 it opens the login dialog,
 * stores the new session and runs the same request again. Downloads land in temp files from
 * storage and go to FileImporter, PresetStore or the theme stores; uploads stream a local file and
 * open the link the backend returns.
 */
package blob.account;

import blob.mixservice.MixService;
import blob.api3.ApiException;
import blob.backend.AsyncCall;
import blob.api3.BackendApi;
import blob.afq.BackupManager;
import blob.ade.BookmarksScreen;
import blob.screen.Launcher;
import blob.model2.Backup;
import blob.model2.BackupList;
import blob.model2.DownloadTarget;
import blob.model2.SessionInfo;
import blob.model2.StoredItem;
import blob.storage.StorageManager;
import blob.files.FileUtils;
import blob.license.LicenseHandler;
import blob.license.LicenseImporter;
import blob.license2.OwnedLicense;
import blob.license2.OwnedLicenseList;
import blob.licensing.LicenseStore;
import blob.login.LoginDialog;
import blob.log3.Log;
import blob.popup.OptionPopup;
import blob.popup.ExportPopup;
import blob.popup.FileImporter;
import blob.popup.MessageDialog;
import blob.popup.AbstractPopup;
import blob.dialog.ProgressDialog;
import blob.sync5.Preset;
import blob.sync5.PresetStore;
import blob.screen2.ScreenManager;
import blob.auth.AuthSettings;
import blob.store.StoreDialog;
import blob.theme.impl.ThemeFile;
import blob.theme5.ThemeStore;
import blob.util.CollectionUtils;
import blob.util.ObjectArrayWriter;
import blob.util.StringUtils;
import blob.verification.LicenseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.List;

public final class AccountManager {

    /**
     * Backend client taken from the services' timers field; login sets its session id, logout
     * clears it, and a retried request runs with whatever id it holds then.
     */
    public final BackendApi api;
    final ScreenManager screenManager;
    final MixService services;
    /**
     * Shared by all request methods; it builds a fresh TaskCallback per call, so progress dialog
     * and cancel state are never shared between two requests.
     */
    private final TaskRunner taskRunner;

    public AccountManager(ScreenManager context, MixService services) {
        screenManager = context;
        this.services = services;
        api = services.timers;
        taskRunner = new TaskRunner(this);
    }

    public final void openAccount() {
        // The session is verified before anything is shown: the account screen opens only on
        // success, and an expired session first goes through TaskCallback's re-login and retry.
        taskRunner.run(api::verifySession, new AsyncCall.Callback<SessionInfo>() {
            @Override
            public void success(SessionInfo object) {
                showAccount(object);
            }

            private void showAccount(SessionInfo object) {
                new AccountScreen(screenManager, object, AccountManager.this).show();
            }
        });
    }

    public final void showLicenses(final LicenseHandler handler) {
        taskRunner.run(api::listOwnLicenses, new AsyncCall.Callback<OwnedLicenseList>() {
            @Override
            public void success(OwnedLicenseList object) {
                showList(object);
            }

            private void showList(OwnedLicenseList object) {
                final List<OwnedLicense> filtered = object.items;
                // Removes, in place on the response's own list, each license whose app name the
                // importer does not support, so the screen receives only importable ones.
                CollectionUtils.removeIf(filtered, item -> !((LicenseImporter) handler).supportsApp(item.app.name));

                new LicenseScreen(screenManager, AccountManager.this, filtered, (LicenseImporter) handler).show();
            }
        });
    }

    public final void importLicenses(final String appName, final LicenseImporter importer) {
        // Fetches all license strings of the named app and imports them in order; a failure shows
        // an error dialog for that license and the loop goes on, so with three licenses where the
        // second fails, the first and third are imported and one dialog appears.
        taskRunner.run(() -> services.timers.getAppLicenses(appName), response -> {
            for (String license : response.licenses) {
                try {
                    importer.importLicense(license);
                    Log.log(screenManager, "License imported", 0);
                } catch (IOException | CertificateException | LicenseException e) {
                    MessageDialog.createError(screenManager, "Import failed", e.getMessage()).show();
                }
            }
        });
    }

    /**
     * Lists the account's own licenses in the import dialog, which keeps those whose feature is a
     * known product and hands the chosen key back to importLicense.
     */
    public final void showLicenseList(final LicenseStore licenseStore) {
        taskRunner.run(api::listOwnLicenses, list -> {
            // The list is handed over as received; no filtering happens in this method.
            new LicenseImportDialog(screenManager, this, list.items, licenseStore).show();
        });
    }

    /**
     * Downloads the license files of one owned license and hands each to the store, which checks
     * and activates it and shows its own errors.
     */
    public final void importLicense(final String key, final LicenseStore licenseStore) {
        // No catch here: checking, activating and reporting errors for each license are left to
        // the store.
        taskRunner.run(() -> api.downloadLicense(key), result -> {
            for (String license : result.licenses) {
                licenseStore.importLicense(license);
            }
        });
    }

    /** Lets the user pick one of the account's backups and restores it (see showBackups). */
    public final void restoreBackup() {
        showBackups();
    }

    public final void restoreBackup(long backupId, File targetFile) {
        // Downloads the chosen backup into targetFile and imports the result as a zip with no item
        // name.
        taskRunner.run(() -> api.downloadBackups(backupId, targetFile), file -> {
            new FileImporter(screenManager, services).importZipFile(file, (String) null);
        });
    }

    public final void importItem(final StoredItem item) throws IOException {
        // Created before the request starts, so if the temp file cannot be made this method throws
        // and no request or progress dialog begins.
        final File tempDir = createTempFile();
        taskRunner.run(() -> api.downloadSettings(item.id, tempDir), file -> {
            new FileImporter(screenManager, services).importZipFile(file, item.name);
        });
    }

    public final void importPreset(final StoredItem item, final Runnable runnable) throws IOException {
        final File tempDir = createTempFile();
        taskRunner.run(() -> api.downloadPresets(item.id, tempDir), file -> {
            // Files that isArchive rejects go to the generic zip import under the item's name; the
            // others are loaded by the preset store rooted at the storage's ready root, with the
            // item id passed along.
            if (!FileUtils.isArchive(file)) {
                new FileImporter(screenManager, services).importZipFile(file, item.name);
            } else {
                try {
                    final Preset presetFile = PresetStore.getInstance(services.storage.readyRoot()).loadFile(file, item.id);
                    FileImporter.showSuccessDialog(screenManager, presetFile.key, presetFile.getName());
                } catch (IOException e) {
                    Log.log(screenManager, e.getMessage(), 0);
                    // Returning here skips the runnable, so it runs only when the file was handled
                    // without a preset load error.
                    return;
                }
            }

            if (runnable != null) {
                runnable.run();
            }
        });
    }

    public final void importTheme(final StoredItem theme, final Runnable runnable) throws IOException {
        final File tempDir = createTempFile();
        taskRunner.run(() -> api.downloadThemes(theme.id, tempDir), new AsyncCall.Callback<File>() {
            @Override
            public void success(File object) {
                handleFile(object);
            }

            private void handleFile(File file) {
                if (!FileUtils.isArchive(file)) {
                    new FileImporter(screenManager, services).importZipFile(file, theme.name);
                } else {
                    try {
                        importThemeFile(file, theme.id);
                    } catch (IOException e) {
                        Log.log(screenManager, e.getMessage(), 0);
                    }
                }

                // Unlike importPreset, a failed theme import is only logged and the runnable still
                // runs afterwards.
                if (runnable != null) {
                    runnable.run();
                }
            }

            // Tries ThemeStore's CSS import first and falls back to the theme2 store's importFile;
            // when both fail, the first error is the one that reaches handleFile's log.
            private void importThemeFile(File file, long id) throws IOException {
                try {
                    final ThemeStore themeStore = new ThemeStore(services.storage.readyRoot());
                    final ThemeFile themeFile = themeStore.importCss(file, theme.id);
                    FileImporter.showSuccessDialog(screenManager, "Theme", themeFile.getName());
                } catch (IOException e) {
                    try {
                        final blob.theme2.ThemeStore themeImporter = new blob.theme2.ThemeStore(services.storage.readyRoot());
                        final ThemeFile themeFile = (ThemeFile) themeImporter.importFile(file, id);
                        FileImporter.showSuccessDialog(screenManager, "Theme", themeFile.getName());
                    } catch (IOException e2) {
                        // Keep and throw the first exception
                        throw e;
                    }
                }
            }
        });
    }

    /**
     * Uploads the file as shared and opens the returned link; publishFile, submitFile and sendFile
     * take the same steps with a different upload call.
     */
    public final void shareFile(final File file, final ExportPopup.TempFileDeleter tempFileDeleter) {
        // The stream is opened on the request side inside try-with-resources, so it is closed once
        // the upload returns or throws.
        taskRunner.run(() -> {
            try (final FileInputStream inputStream = new FileInputStream(file)) {
                return api.uploadShared(inputStream);
            }
        }, new AsyncCall.Callback<DownloadTarget>() {
            @Override
            public void success(DownloadTarget object) {
                openTarget(object);
            }

            // TaskCallback calls this right after success, so the temp file is deleted once the
            // link has been opened.
            @Override
            public void onDone() {
                ((Runnable) tempFileDeleter).run();
            }

            private void openTarget(DownloadTarget target) {
                final Launcher urlOpener = screenManager.game.launcher;
                final String targetUrl = target.targetUrl;
                final Launcher.AccountType linkType = Launcher.AccountType.REGULAR;
                urlOpener.openUrl(targetUrl);
            }
        });
    }

    /**
     * Same flow as shareFile, but the file goes through the published upload.
     */
    public final void publishFile(final File file, final ExportPopup.TempFileDeleter tempFileDeleter) {
        taskRunner.run(() -> {
            try (final FileInputStream inputStream = new FileInputStream(file)) {
                return api.uploadPublished(inputStream);
            }
        }, new AsyncCall.Callback<DownloadTarget>() {

            @Override
            public void success(DownloadTarget object) {
                openTarget(object);
            }

            @Override
            public void onDone() {
                ((Runnable) tempFileDeleter).run();
            }

            private void openTarget(DownloadTarget target) {
                final Launcher urlOpener = screenManager.game.launcher;
                final String targetUrl = target.targetUrl;
                final Launcher.AccountType linkType = Launcher.AccountType.REGULAR;
                urlOpener.openUrl(targetUrl);
            }
        });

    }

    /**
     * Same flow as shareFile, through the submitted upload.
     */
    public final void submitFile(final File file, final ExportPopup.TempFileDeleter tempFileDeleter) {
        taskRunner.run(() -> {
            try (final FileInputStream inputStream = new FileInputStream(file)) {
                return api.uploadSubmitted(inputStream);
            }
        }, new AsyncCall.Callback<DownloadTarget>() {

            @Override
            public void success(DownloadTarget object) {
                openTarget(object);
            }

            @Override
            public void onDone() {
                ((Runnable) tempFileDeleter).run();
            }

            private void openTarget(DownloadTarget target) {
                final Launcher urlOpener = screenManager.game.launcher;
                final String targetUrl = target.targetUrl;
                final Launcher.AccountType linkType = Launcher.AccountType.REGULAR;
                urlOpener.openUrl(targetUrl);
            }
        });
    }

    /**
     * Same flow as shareFile, through the sent upload.
     */
    public final void sendFile(final File file, final ExportPopup.TempFileDeleter tempFileDeleter) {
        taskRunner.run(() -> {
            try (final FileInputStream inputStream = new FileInputStream(file)) {
                return api.uploadSent(inputStream);
            }
        }, new AsyncCall.Callback<DownloadTarget>() {

            @Override
            public void success(DownloadTarget object) {
                openTarget(object);
            }

            @Override
            public void onDone() {
                ((Runnable) tempFileDeleter).run();
            }

            private void openTarget(DownloadTarget target) {
                final Launcher urlOpener = screenManager.game.launcher;
                final String targetUrl = target.targetUrl;
                final Launcher.AccountType linkType = Launcher.AccountType.REGULAR;
                urlOpener.openUrl(targetUrl);
            }
        });
    }

    /**
     * Uploads a backup file to the account's backups, the way the other uploads go: the stream is
     * closed after the upload, the target is opened on success and onDone deletes the temp file.
     */
    public final void importProfile(final File file, final ExportPopup.TempFileDeleter tempFileDeleter) {
        taskRunner.run(() -> {
            try (final FileInputStream inputStream = new FileInputStream(file)) {
                return api.uploadBackups(inputStream);
            }
        }, new AsyncCall.Callback<DownloadTarget>() {

            @Override
            public void success(DownloadTarget object) {
                screenManager.game.launcher.openUrl(object.targetUrl);
            }

            @Override
            public void onDone() {
                ((Runnable) tempFileDeleter).run();
            }
        });
    }

    public final void logout() {
        // Clears the stored session, drops the id from the API client, then saves; a save error is
        // printed and swallowed so logout still completes.
        services.presets.clearSession();
        api.setSessionId((String) null);
        try {
            services.presets.scheduleSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createTempFile() throws IOException {
        // Each call asks storage for a temp file under the same name prefix, and the download is
        // written there before being imported.
        return services.storage.tempFile("download-tmp");
    }

    /**
     * TaskCallback calls this on a 401 or 403 and passes itself: a successful login stores the
     * session and re-runs the failed request, while a negative close cancels it.
     */
    public final void login(TaskCallback callback) {
        final AbstractPopup loginDialog = new LoginDialog(screenManager, api, response -> {
            final AuthSettings session = services.presets;
            // Token and expiry are stored and saved first; the API id must be set before retry so
            // the repeated request carries the new session.
            session.sessionToken = response.sid;
            session.sessionExpiry = response.end;
            try {
                services.presets.scheduleSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            api.setSessionId(response.sid);
            callback.retry();
        });

        // Only a negative close aborts; a positive result is handled by the login response handler
        // above.
        loginDialog.setListener(positive -> {
            if (!positive) {
                callback.abort();
            }
        });

        loginDialog.show();
    }

    public final void openStore(final int id, final Runnable callback) {
        // Three requests run one after another, each started from the previous one's success, and
        // each gets its own progress dialog and error handling; if one fails, the later ones never
        // start and no store dialog opens.
        taskRunner.run(api::fetchStoreItems, storeItems -> taskRunner.run(api::fetchStorePrices, storePrices -> taskRunner.run(api::fetchStorePurchases, storePurchases -> {
            final StoreDialog dialog = new StoreDialog(screenManager, this);
            dialog.selectItem(id);
            // The caller's runnable becomes the dialog's close action.
            dialog.onClose = callback;
            dialog.setData(storeItems, storePrices, storePurchases);
            dialog.show();
        })));
    }

    /**
     * Shows the user's own cloud settings, scene presets and themes, on the tab of one library (0
     * settings, 1 scene presets, 2 themes). The runnable runs after an imported preset or theme.
     */
    public final void launchTool(final int type, final Runnable callback) {
        // Chained like openStore: settings, then presets, then themes, and the screen opens only
        // when all three succeed.
        taskRunner.run(api::fetchOwnSettings, settings -> taskRunner.run(api::fetchOwnPresets, presets -> taskRunner.run(api::fetchOwnThemes, themes -> {
            final BookmarksScreen screen = new BookmarksScreen(screenManager, this);
            screen.afterAction = callback;
            screen.setMode(type);
            screen.setItems(settings, presets, themes);
            screen.show();
        })));
    }

    public final void showBackups() {
        taskRunner.run(api::fetchOwnBackups, new AsyncCall.Callback<BackupList>() {

            @Override
            public void success(BackupList object) {
                showChoices(object);
            }

            private void showChoices(final BackupList backupList) {
                // One label per backup, its name followed by how long ago it was created; the
                // writer is sized to the number of backups.
                final ObjectArrayWriter<String> writer = new ObjectArrayWriter<String>(String.class, backupList.items.size());
                for (Backup backup : backupList.items) {
                    writer.add(backup.name + " " + StringUtils.timeAgo(backup.created));
                }
                final OptionPopup menu = new OptionPopup(screenManager, "Restore backup", writer.values, id -> {
                    // The popup passes the index of the chosen label, and the labels were added in
                    // list order, so it indexes backupList.items directly.
                    final Backup selectedBackup = backupList.items.get(id);
                    final StorageManager fsManager = services.storage;
                    try {
                        // The download always goes to the same file name inside the backup
                        // directory.
                        final File targetFile = new File(fsManager.getBackupDir(), BackupManager.FILE_NAME);
                        restoreBackup(selectedBackup.id, targetFile);
                    } catch (IOException e) {
                        // A failure to get the backup directory goes to this callback's own
                        // onNetworkError, not through TaskCallback's error dialog.
                        onNetworkError(e);
                    }
                });
                menu.show();
            }
        });
    }

    /**
     * Wraps each request and callback in a new TaskCallback and starts it with AsyncCall; keeping
     * the request inside the wrapper is what lets a re-login run it again.
     */
    public static final class TaskRunner {

        private final AccountManager manager;

        protected TaskRunner(AccountManager manager) {
            this.manager = manager;
        }

        public final <T> void run(AsyncCall.Request<T> request, AsyncCall.Callback<T> callback) {
            AsyncCall.execute(request, new TaskCallback<T>(request, callback, manager));
        }
    }

    /**
     * Sits between AsyncCall and a method's own callback and forwards each event after adding the
     * shared UI: progress dialog, error dialogs and re-login. It also receives the login's retry
     * and abort.
     */
    static final class TaskCallback<T> implements DialogListener, AsyncCall.Callback<T> {

        private final AsyncCall.Request<T> request;
        private final AsyncCall.Callback<T> callback;
        private final AccountManager manager;

        /**
         * Set by onClose; once true, network and API errors skip the dialogs and the re-login and
         * go straight to the callback.
         */
        boolean cancelled = false;
        /**
         * Created anew on each onStart, so a retried request replaces the earlier dialog
         * reference.
         */
        private ProgressDialog progressDialog;

        private TaskCallback(AsyncCall.Request<T> request, AsyncCall.Callback<T> callback, AccountManager accountManager) {
            this.request = request;
            this.callback = callback;
            manager = accountManager;
        }

        @Override
        public void onStart() {
            progressDialog = new ProgressDialog(manager.screenManager);
            progressDialog.setTitle("Connecting...");
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate();
            progressDialog.show();
            callback.onStart();
        }

        @Override
        public void onStop() {
            progressDialog.dismiss();
            callback.onStop();
        }

        @Override
        public void success(T object) {
            // The wrapped callback's onDone is called here, right after success; the upload
            // methods rely on it to delete their temp file.
            callback.success(object);
            callback.onDone();
        }

        @Override
        public void onNetworkError(IOException error) {
            if (cancelled) {
                callback.onNetworkError(error);
                return;
            }
            // The error dialog is shown first, then the callback receives the same error.
            MessageDialog.createError(manager.screenManager, "Network error", error.getMessage()).show();
            callback.onNetworkError(error);
        }

        @Override
        public void onApiError(ApiException error) {
            if (cancelled) {
                callback.onApiError(error);
                return;
            }
            // A 401 or 403 opens the login instead of an error dialog and is not passed to the
            // callback; the request then either runs again or ends in onCancel through abort.
            switch (error.code) {
                case 401:
                case 403:
                    // Need to relogin
                    manager.login(this);
                    break;
                default:
                    MessageDialog.createError(manager.screenManager, "API error", error.getMessage()).show();
                    callback.onApiError(error);
                    break;
            }
        }

        @Override
        public void onCancel() {
            // A cancel reported by AsyncCall shows this dialog before the callback hears of it.
            MessageDialog.createError(manager.screenManager, "Canceled", "Canceled").show();
            callback.onCancel();
        }

        /** The login dialog opened: the progress dialog of the request makes way for it. */
        @Override
        public void onOpen() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        /** The login dialog closed: later errors of this request go to the callback quietly. */
        @Override
        public void onClose() {
            cancelled = true;
        }

        @Override
        public void retry() {
            // Runs the same request with this same wrapper, so onStart shows a new progress dialog
            // and the original callback receives the result.
            AsyncCall.execute(request, this);
        }

        @Override
        public void abort() {
            // Ends the request for the callback as a cancel, without the Canceled dialog that
            // onCancel shows.
            callback.onCancel();
        }
    }

}
