/*
 * Reads and rewrites themes kept as .json files in the themes folder of a StorageDir. openTheme
 * opens a bundled asset for locked files or the file itself otherwise, reads the meta object,
 * takes the old theme under the theme key and binds it into a new LegacyTheme with migration
 * enabled. A SettingsException from that bind means the JSON was migrated, so the whole object is
 * stored back unless the file is locked. Items created or wrapped here carry only a name, a
 * modification time and the file.
 */
package blob.theme2;

import blob.devson.JsonObject;
import blob.errors.StateException;
import blob.session5.SessionManager;
import blob.settings3.SettingsException;
import blob.store.ItemStore;
import blob.store.MetaKeys;
import blob.store.StoredItem;
import blob.theme.impl.DarkTheme;
import blob.theme.impl.ThemeFile;
import blob.storage.StorageDir;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Stores themes in the old format.
 */
@Deprecated
public final class ThemeStore extends ItemStore
{
    public ThemeStore (StorageDir storageDir)
    {
        super (storageDir, "themes", new MetaKeys.DefaultMetaKeys ());
    }

    @SuppressWarnings ("unchecked")
    @Override
    public final List<ThemeFile> listItems ()
    {
        // The unchecked conversion relies on the stored items being ThemeFile instances, as wrap
        // and createItem here produce.
        return super.listItems ();
    }

    /**
     * Reads a theme, migrating and storing it again if needed.
     */
    @SneakyThrows
    public final LegacyTheme openTheme (ThemeFile file)
    {
        InputStream fis = null;
        // Locked themes are read from bundled assets by file name, others straight from disk.
        if (file.isLocked ())
        {
            fis = SessionManager.AssetLoader.open ("themes/" + file.file.getName ());
        }
        else
        {
            fis = new FileInputStream (file.file);
        }


        final JsonObject s = readMetaFrom (fis);
        final ThemeFile item = (ThemeFile) readItem (s, file.file);

        // old themes keep their data under "theme"
        final JsonObject oToLoad = s.getObject ("theme");
        // A file without a theme object is rejected as an invalid old theme.
        if (oToLoad == null) throw new IOException ("Invalid old theme");

        final LegacyTheme o = new LegacyTheme (new DarkTheme ());
        o.themeFile = item;

        try
        {
            o.save (oToLoad, true);
        }
        catch (StateException e)
        {
            // The IOException escapes without a throws clause through SneakyThrows.
            throw new IOException (e.getMessage ());
        }
        catch (SettingsException e)
        {
            // the data was migrated: store it again unless the item is read-only
            if (file.isLocked ()) return o;
            // Stores s, the whole object that was read, not only the theme part.
            store (s, file);
        }

        return o;
    }

    private static ThemeFile newItem (String name, long modified, File file)
    {
        return new ThemeFile (name, modified, file, null);
    }

    private static ThemeFile readMeta (File file)
    {
        // Used by wrap: the modification time is always 0 and the name is the full file name,
        // extension included.
        return new ThemeFile (file.getName (), 0L, file, null);
    }

    @Override
    public final String getExtension ()
    {
        return ".json";
    }

    @Override
    public final StoredItem wrap (File file)
    {
        return readMeta (file);
    }

    @Override
    public final StoredItem createItem (String name, long modified, String ref, File file, JsonObject meta, JsonObject payload)
    {
        // ref, meta and payload are not used; only name, modified and file reach the item.
        return newItem (name, modified, file);
    }
}
