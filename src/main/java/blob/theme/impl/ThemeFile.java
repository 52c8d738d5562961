/*
 * Describes one stored theme as a StoredItem: its file, its theme name, a separate base name, and
 * a modification time that both the public field and the accessors read and write.
 * BundledThemeFile is a locked variant. It starts with time 0 and no base name, reports its file
 * name with an int- prefix, and also accepts a list of alias names when matching.
 */
package blob.theme.impl;

import blob.store.StoredItem;
import java.io.File;

/**
 * Stored theme entry; getName() is the fixed item kind, while getThemeName() returns the theme's own
 * name.
 */
public class ThemeFile implements StoredItem {

    public File file;

    protected String name;
    protected String displayName;
    public long lastModified;


    /**
     * The parameter order differs from the field order: name, time, file, then the base name
     * stored in displayName.
     */
    public ThemeFile(String name, long lastModified, File file, String displayName) {
        this.name = name;
        this.lastModified = lastModified;
        this.file = file;
        this.displayName = displayName;
    }

    public final String getBaseName() {
        return displayName;
    }

    public final void setBaseName(String displayName) {
        this.displayName = displayName;
    }

    // StoredItem's display name is the theme's own name; the base stylesheet is getBaseName().
    @Override
    public final String getDisplayName() {
        return getThemeName();
    }

    public final String getThemeName() {
        return name;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final long lastModified() {
        return lastModified;
    }

    @Override
    public final void setLastModified(long time) {
        lastModified = time;
    }

    @Override
    public final File getFile() {
        return file;
    }

    @Override
    public final String getName() {
        // Same for every instance, unlike getThemeName().
        return "theme";
    }

    public String getFileName() {
        return this.file.getName();
    }

    /**
     * Compares against getFileName(), which subclasses can override, so changing the reported file
     * name also changes what matches.
     */
    public boolean matchesFileName(String fileName) {
        return getFileName().equals(fileName);
    }

    public final static class BundledThemeFile extends ThemeFile {
        String[] aliases;

        public BundledThemeFile(String name, String fileName, String... aliases) {
            // The File is built from the bare fileName, so it has no parent directory.
            // lastModified starts at 0 and the base name is null.
            super(name, 0, new File(fileName), null);
            this.aliases = aliases;
        }

        @Override
        public final boolean isLocked() {
            return true;
        }

        /**
         * For a fileName of dark.json this returns int-dark.json.
         */
        @Override
        public final String getFileName() {
            return "int-" + super.getFileName();
        }

        @Override
        public final boolean matchesFileName(String fileName) {
            // super.matchesFileName calls the overridden getFileName, so the prefixed name is what
            // matches. With file dark.json and alias old.json, both int-dark.json and old.json
            // match, but dark.json matches only if it is listed as an alias.
            if (super.matchesFileName(fileName)) {
                return true;
            }
            for (String alias : aliases) {
                if (alias.equals(fileName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
