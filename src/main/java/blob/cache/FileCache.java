/*
 * Stores each message's raw bytes in a file inside the storage manager's temp directory. The file
 * name comes from the slot's kind and slugified label, so store and load resolve the same path for
 * the same slot.
 */
package blob.cache;

import blob.files.FileUtils;
import blob.mixer16.MixerMessage;
import blob.scenes.PresetItem;
import blob.show.Slot;
import blob.storage.StorageManager;
import blob.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileCache implements CacheStore {
  private final File directory;

  public FileCache(StorageManager storage) throws IOException {
    this.directory = storage.tempDir();
  }

  @Override
  public final void store(MixerMessage message, PresetItem item) throws IOException {
    // Writes message.data to the item's file, so a later store for the same kind and label
    // replaces it.
    FileUtils.writeFileBytes(fileFor(item), message.data);
  }

  @Override
  public final byte[] load(Slot slot) throws IOException {
    File fileFor = fileFor(slot);
    // A missing file is reported as FileNotFoundException before any read is attempted.
    if (!fileFor.exists()) {
      throw new FileNotFoundException("File not found");
    }
    return FileUtils.readFileBytes(fileFor);
  }

  private File fileFor(Slot slot) {
    // The name is ".av_" + kind + "_" + slugified label + ".bin"; for example, kind 2 gives
    // ".av_2_<slug>.bin".
    return new File(this.directory, new StringBuilder(".av_").append(slot.kind())
            .append("_").append(StringUtils.slugify(slot.label())).append(".bin").toString());
  }
}
