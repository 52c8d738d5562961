package blob.share;

import blob.account.AccountManager;
import blob.mixservice.MixService;
import blob.popup.ExportPopup;
import blob.screen2.ScreenManager;

import java.io.File;

/**
 * Shares an exported file through the user's account: the file is uploaded as a shared item and
 * the temp file is deleted afterwards (the account manager's share flow).
 */
public final class FileSharer {
    private final ScreenManager context;
    private final MixService project;

    public FileSharer(ScreenManager context, MixService project) {
        this.context = context;
        this.project = project;
    }

    public void share(File file, ExportPopup.TempFileDeleter deleter) {
        new AccountManager(context, project).shareFile(file, deleter);
    }
}
