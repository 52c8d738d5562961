/*
 * Keeps user themes as .css files and layers them over built-in themes. Reading goes through
 * StyleParser: parseThemeData stacks the default built-in, then any built-in base, then the
 * theme's own file, into one RecordCache. Writing merges a built-in base back in and keeps a JSON
 * meta header in the first record's domain only while the file is written; parseThemeStream later
 * reads that header back to rebuild the ThemeFile. Import and sharing wrap the css text in a
 * theme.json object, which is zipped for sharing.
 */
package blob.theme5;

import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.dnscache.StyleWriter;
import blob.files.FileException;
import blob.files.FileUtils;
import blob.session5.SessionManager;
import blob.storage.StorageDir;
import blob.storage.ZipArchive;
import blob.store.ItemStore;
import blob.store.MetaKeys;
import blob.store.StoredItem;
import blob.theme.impl.ThemeFile;
import blob.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Stores theme files
 */
public final class ThemeStore extends ItemStore {
    public ThemeStore(StorageDir root) {
        // Theme items live under the "themes" name with default meta keys.
        super(root, "themes", new MetaKeys.DefaultMetaKeys());
    }

    public ThemeStore() {
    }


    public static boolean readMeta(File fl) {
        File meta = new File(fl, "theme_meta_info.json");
        // Only existence is checked; the file is not read. shareTheme writes this entry empty.
        return meta.exists();
    }

    public static List<ThemeFile> builtInThemes() {
        // A fresh list is built on each call; entry 0 is the root layer that writeWithBase applies
        // first.
        final List<ThemeFile> recs = new ArrayList<>();
        recs.add(new ThemeFile.BundledThemeFile("Default", "default.css", "int-dark"));
        recs.add(new ThemeFile.BundledThemeFile("High Contrast", "high-contrast.css", "int-hc"));
        recs.add(new ThemeFile.BundledThemeFile("Avantis", "avantis.css", "int-avantis.json"));
        recs.add(new ThemeFile.BundledThemeFile("Solarized Dark", "solarized-dark.css", "int-sd"));
        recs.add(new ThemeFile.BundledThemeFile("Bubble", "bubble.css"));
        return recs;
    }

    @Override
    public final List<ThemeFile> listItems() {
        // built-ins always first
        final ArrayList<ThemeFile> collected = new ArrayList<>(builtInThemes());
        collected.addAll(super.listItems());
        return collected;
    }

    private ThemeFile readThemeFile(File fl) throws IOException {
        return parseThemeStream(new FileInputStream(fl), fl);
    }

    private ThemeFile parseThemeStream(InputStream inputStream, File source) throws IOException {
        final StyleParser parser = new StyleParser();
        // Only the first rule is needed, since the header sits in the first record's domain.
        parser.maxRules = 1;
        parser.strict = true;
        final RecordCache cache;
        try {
            cache = parser.parseStream(inputStream);
        } catch (DevsonException e) {
            throw new IOException(e);
        }
        // An empty file, or a first record without a domain, fails as IOException.
        if (cache.records.isEmpty()) throw new IOException("No content found");
        final String qname = cache.records.get(0).domain;
        if (qname == null) throw new IOException("No header found");
        return (ThemeFile) readItem(ThemeHeader.parse(qname), source);
    }

    public static InputStream openThemeResource(ThemeFile file) throws IOException {
        // Bundled themes are read from the asset folder themes/ by bare file name.
        return SessionManager.AssetLoader.open("themes/" + file.file.getName());
    }

    /**
     * SneakyThrows lets the IOExceptions from writeWithBase and from the wrap below escape without
     * a throws clause, so callers such as writeThemeFile see them unchecked.
     */
    @SneakyThrows
    public final RecordCache parseThemeData(ThemeFile theme) {
        final StyleParser sp = new StyleParser();
        // Every layer is read into the same parser before finish builds the result.
        writeWithBase(theme, sp);
        try {
            return sp.finish();
        } catch (DevsonException e) {
            throw new IOException(e);
        }
    }

    public final ThemeFile reserveFile(ThemeFile theme, String key) throws IOException {
        // A theme with no file can't be renamed.
        if (theme.file == null) throw new IOException("Can't rename");
        // Create a new file, then delete the old one
        final File target = rootDir.childFile(StringUtils.slugify(key) + ".css");
        if (target.exists()) throw new FileException("Item which such name does already exist");
        // The old content is fully parsed first, so it survives the deletion; the old file is
        // deleted only after the new one is written.
        final RecordCache css = parseThemeData(theme);
        final ThemeFile res = new ThemeFile(key, theme.lastModified, target, theme.getBaseName());
        writeThemeFile(css, res);
        if (!theme.file.delete()) throw new IOException("Could not rename file");
        return res;
    }

    public final ThemeFile createTheme(RecordCache cache2, String key, String baseName) {
        // Unlike reserveFile, no check for an existing file of that name is made here.
        final File target = rootDir.childFile(StringUtils.slugify(key) + ".css");
        final ThemeFile result = new ThemeFile(key, System.currentTimeMillis(), target, baseName);
        writeThemeFile(cache2, result);
        return result;
    }

    private static ThemeFile themeFromConfig(String key,
                                             long lastMod,
                                             File file,
                                             final JsonObject object) {
        // Base is null when the config has no base entry.
        final String parent = object.getString("base", (String) null);
        return new ThemeFile(key, lastMod, file, parent);
    }

    private JsonObject toConfig(ThemeFile theme) {
        // Calls the parent's createMeta directly, since this class's createMeta calls toConfig and
        // would recurse.
        final JsonObject obj = super.createMeta(theme);
        obj.putString("base", theme.getBaseName());
        return obj;
    }

    private static ThemeFile themeForFile(File file) {
        // Files found without meta use their name as key, time 0 and no base.
        return new ThemeFile(file.getName(), 0, file, null);
    }

    public final void saveTheme(RecordCache css, ThemeFile tfile) throws IOException {
        // For example, a file named dark.txt is renamed on disk to dark.css, and tfile is pointed
        // at it before writing.
        if (!tfile.getFileName().endsWith(".css")) {
            // ensure .css extension
            final File old = tfile.file;
            final String name2 = FileUtils.stripExtension(tfile.file.getName()) + ".css";
            final File next = new File(old.getParentFile(), name2);
            if (!old.renameTo(next)) throw new IOException("Could not rename file");
            tfile.file = next;
        }
        writeThemeFile(css, tfile);
    }

    private void writeThemeFile(RecordCache cache2, ThemeFile tfile) {
        // Themes without a base are written as based on default.css.
        if (tfile.getBaseName() == null) tfile.setBaseName("default.css");
        final JsonObject meta = new JsonObject();
        this.writeMeta(tfile, meta);
        // merge in a built-in base so the full content is written
        final ThemeFile builtIn = findBuiltIn(tfile.getBaseName());
        if (builtIn != null) {
            // base records first, local records override them
            final RecordCache base = parseThemeData(builtIn);
            // A base that isn't built-in is not merged, so only the local records are written.
            cache2 = base.merge(cache2);
            // the meta header needs a first record
            if (cache2.records.isEmpty()) cache2.records.add(new RecordCache.Record("dummy"));
        }
        // meta header is only present in the first record while writing
        cache2.records.get(0).domain = ThemeHeader.format(meta);

        final StyleWriter writer = new StyleWriter();
        writer.writeFile(cache2, tfile.file);
        cache2.records.get(0).domain = null;
    }

    public final ThemeFile importCss(File exported, long name) throws IOException {
        final JsonParser jp = new JsonParser();
        // The export is a JSON object whose css string is the theme text.
        final JsonObject data = jp.parseFile(exported);
        final String css = data.getString("css", (String) null);
        if (css == null) throw new IOException("CSS missing");
        final String key = StringUtils.slugify("import-" + name);
        final File fout = rootDir.childFile(key + ".css");
        // The css is written under an import-prefixed slug of the number, then read back so that
        // its header yields the ThemeFile.
        FileUtils.writeFileText(fout, css);
        return readThemeFile(fout);
    }

    public final ThemeFile importThemeDir(File dir) throws IOException {
        final File exported = new File(dir, "theme.json");
        // The current time serves as the number that names the imported file.
        return importCss(exported, System.currentTimeMillis());
    }

    public final void shareTheme(ThemeFile file, File out) throws IOException {
        if (file.isLocked()) throw new IOException("Internal themes can't be shared");
        final JsonObject obj = new JsonObject();
        // The JSON carries the theme's meta plus its raw css text, read from the asset or the file
        // as openThemeStream picks.
        this.writeMeta(file, obj);
        try (InputStream stream = openThemeStream(file)) {
            final String css = FileUtils.readStreamText(stream);
            obj.putString("css", css);
        }
        final ZipArchive zip = new ZipArchive();
        zip.addStream(out1 -> {
            final JsonParser jp = new JsonParser();
            out1.write(jp.serialize(obj).getBytes(StandardCharsets.UTF_8));
        }, "theme.json");
        // An empty marker entry; readMeta tests only whether such a file exists.
        zip.addStream(out2 -> {
        }, "theme_meta_info.json");
        zip.writeToFile(out);
    }

    @Override
    public final String getExtension() {
        return ".css";
    }

    private void writeWithBase(ThemeFile baseFile,
                               StyleParser writeTo) throws IOException {
        // Default theme first, then the base theme if it differs,
        // then the theme itself on top.
        final String target = baseFile.getBaseName();
        final ThemeFile base = builtInThemes().get(0);
        // Skipped when this file is the default itself, which ends the recursion.
        if (!base.getFileName().equals(baseFile.getFileName())) {
            writeWithBase(base, writeTo);
        }
        if (target != null
                && !target.equals(base.getFileName())) {
            final ThemeFile ov = findBuiltIn(target);
            // The built-in base is read through writeWithBase too, so the default layer is read
            // again before it; a base that isn't built-in adds nothing.
            if (ov != null) writeWithBase(ov, writeTo);
        }
        writeContent(baseFile, writeTo);
    }

    private static void writeContent(ThemeFile baseFile,
                                     StyleParser writeTo) throws IOException {
        InputStream stream = openThemeStream(baseFile);
        try {
            // A DevsonException from parsing is rethrown as IOException, as elsewhere in this
            // class.
            writeTo.readStream(stream);
        } catch (DevsonException e) {
            throw new IOException(e);
        }
    }

    private static InputStream openThemeStream(ThemeFile tf) throws IOException {
        // A locked theme whose file is missing is read from bundled assets; every other theme
        // needs its file on disk.
        if (tf.isLocked()
                && !tf.file.exists()) {
            return openThemeResource(tf);
        } else {
            return new FileInputStream(tf.file);
        }
    }

    /**
     * Finds a built-in theme by its file name
     *
     * @param displayName theme file name
     * @return found theme or null
     */
    private static ThemeFile findBuiltIn(String displayName) {
        // Compares getFileName, so pass names like default.css, not display names.
        for (ThemeFile theme : builtInThemes()) {
            if (theme.getFileName().equals(displayName))
                return theme;
        }
        return null;
    }

    @Override
    public final StoredItem wrap(File sub) {
        return themeForFile(sub);
    }

    @Override
    public final StoredItem createItem(String key, long lastModified, String dir, File file,
                                     JsonObject top,
                                     JsonObject config) {
        // Only the key, time, file and config are used; top and dir are ignored.
        return themeFromConfig(key, lastModified, file, config);
    }

    @Override
    public final StoredItem store(JsonObject top, StoredItem item) {
        final ThemeFile theme = (ThemeFile) item;
        return null;
    }

    @Override
    public final JsonObject createMeta(StoredItem item) {
        // The meta is the parent's meta plus the base name.
        return toConfig((ThemeFile) item);
    }

    @Override
    public final StoredItem load(File sub) throws IOException {
        // Loading reads just the header of the .css file.
        return readThemeFile(sub);
    }

    @Override
    public final StoredItem importFile(File inFile, long milli) throws IOException {
        // The milliseconds become the suffix of the imported file's name.
        return importCss(inFile, milli);
    }
}
