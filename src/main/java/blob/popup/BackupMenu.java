/*
 * Builds the backup and restore actions for the app's settings screen. The constructor takes the
 * sounds data from an AssetRefs over the given ScreenManager and creates an AccountManager over
 * it. exportBackup opens an ExportPopup whose FileProvider first writes a backup of the storage
 * root into a temp file and then hands that file to the AccountManager. restoreBackup opens an
 * ExportPopup whose choice callback either calls the launcher's onDetach or runs the
 * AccountManager's restore.
 */
package blob.popup;

import blob.account.AccountManager;
import blob.afq.BackupManager;
import blob.mixservice.MixService;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

import java.io.File;
import java.io.IOException;

public final class BackupMenu
{
    private final ScreenManager context;
    final MixService appData;

    final AccountManager backupHandler;

    /**
     * The AssetRefs is used only here: its sounds object becomes appData and is also given to the
     * AccountManager, so both work on the same data.
     */
    public BackupMenu(ScreenManager context)
    {
        this.context = context;
        AssetRefs refs = new AssetRefs(context);
        appData = refs.sounds;
        backupHandler = new AccountManager(context, refs.sounds);
    }

    public final void exportBackup()
    {
        new ExportPopup(context, "Export backup to",
                new ExportPopup.FileProvider()
                {
                    @Override
                    public final File provideFile() throws IOException
                    {
                        // The temp file is named after the backup directory name, and it lives in
                        // the same storage whose root is backed up on the next line.
                        File targetFile = appData.storage.tempFile(BackupManager.backupDirName);

                        BackupManager.createBackup(appData.storage.readyRoot(), targetFile);
                        return targetFile;
                    }

                    @Override
                    public final void exportTo(File file, ExportPopup.TempFileDeleter deleter)
                    {
                        // The deleter travels with the file, so the temp file's clean-up is left
                        // to importProfile.
                        backupHandler.importProfile(file, deleter);
                    }
                }).show();
    }

    public final void restoreBackup()
    {
        new ExportPopup(context, "Restore from", choice ->
        {
            // Choice 1 detaches through the launcher; any other choice value runs the restore.
            if (choice == 1)
            {
                context.game.launcher.onDetach(context);
            }
            else
            {
                backupHandler.restoreBackup();
            }
        }).show();
    }
}
