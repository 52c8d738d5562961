/*
 * Offers two export targets for a file made by a FileProvider, and deletes that file once the
 * export has finished or failed.
 */
package blob.popup;

import blob.screen2.ScreenManager;
import blob.screen.Launcher;
import blob.ui.ClickListener;
import java.io.File;
import java.io.IOException;

public final class ExportPopup extends OptionPopup {
    public ExportPopup(ScreenManager ac, String title, ClickListener listener) {
        super(ac, title, new String[] { "MS Community", "Local storage" }, listener);
    }

    public ExportPopup(ScreenManager ac, String title, FileProvider provider) {
        this(ac, title, (ClickListener) null);
        // Option 1 (Local storage) loads the file through the launcher with a deleter as its
        // handler; any other index passes the file and a deleter to the provider's exportTo. The
        // file is requested anew on each click, and an IOException shows an error dialog instead.
        this.clickListener = (i) -> {
            try {
                final File file = provider.provideFile();

                if(i == 1) {
                    ac.game.launcher.setHandler(new TempFileDeleter(file));
                    ac.game.launcher.loadFile(file);
                } else {
                    provider.exportTo(file, new TempFileDeleter(file));
                }

            } catch(IOException e) {
                MessageDialog.createError(ac, "Export failed", e.getMessage()).show();
            }
        };
    }

    // ======================================== nested classes

    public interface FileProvider {
        File provideFile() throws IOException;
        void exportTo(File target, TempFileDeleter deleter);
    }

    /**
     * Deletes its file when the launcher reports success or failure, or when run; a null file is
     * skipped. The constructor is private, so only ExportPopup creates instances.
     */
    public static final class TempFileDeleter implements Launcher.Listener, Runnable {
        private final File file;

        private TempFileDeleter(File file) {
            this.file = file;
        }

        @Override public final void onSuccess() {
            deleteFile();
        }

        @Override public final void onFailure() {
            deleteFile();
        }

        @Override public final void run() {
            deleteFile();
        }

        private void deleteFile() {
            if(this.file == null) return;

            this.file.delete();
        }
    }
}
