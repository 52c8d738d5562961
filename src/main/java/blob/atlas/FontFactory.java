/*
 * Builds the UI fonts with FreeType. createAtlas loads the packed sprite sheet, and the atlas
 * calls back into createGlyphs for the fixed size specs; the atlas's on-demand sizes use fontFile
 * and buildFont directly. Every font built here shares one 1024×1024 RGBA8888 packer with 2 pixels
 * of padding.
 */
package blob.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import blob.assets.Category;
import blob.assets.LocaleInfo;
import blob.graphics.Pixmap;
import blob.reclaim.ReclaimScheduler;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FontFactory {
    private final LocaleInfo fontSource;
    private final Category fontSpecs[];
    private final PixmapPacker packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 2, false);
    private final List<com.badlogic.gdx.graphics.g2d.freetype.a> fontTextures = new ArrayList<>();


    public FontFactory(LocaleInfo fontSource, Category fontSpec[]) {
        this.fontSource = fontSource;
        this.fontSpecs = fontSpec;
    }

    public final SpriteAtlas createAtlas(ReclaimScheduler tracker) {
        return SpriteAtlas.load(Assets.resolve("lib/packed/packs.atlas"), this,
                tracker);
    }

    public final Map<Category, com.badlogic.gdx.graphics.g2d.c> createGlyphs() {
        Map<Category, com.badlogic.gdx.graphics.g2d.c> res = new HashMap<>();
        FileHandle fontFile = fontFile();
        for (Category spec : fontSpecs) {
            Pair<com.badlogic.gdx.graphics.g2d.freetype.a, FreeTypeFontParameter> pair = buildFont(fontFile, spec);
            // Kept so disposeTextures can reach it. Fonts built through SpriteAtlas's GlyphLoader
            // are not added to this list.
            fontTextures.add(pair.first);
            com.badlogic.gdx.graphics.g2d.c fontData = pair.first.a(pair.second);
            res.put(spec, fontData);
        }
        return res;
    }

    public final void disposeTextures() {
        for (com.badlogic.gdx.graphics.g2d.freetype.a atlas : fontTextures) {
            atlas.a_();
        }
        // Cleared after the loop, so a second call finds nothing to release.
        fontTextures.clear();
    }

    protected final Pair<com.badlogic.gdx.graphics.g2d.freetype.a, FreeTypeFontParameter> buildFont(
            FileHandle fontFile, Category spec) {
        com.badlogic.gdx.graphics.g2d.freetype.a atlas = new com.badlogic.gdx.graphics.g2d.freetype.a(fontFile);
        FreeTypeFontParameter params = new FreeTypeFontParameter();
        // flip gives glyphs a y-down layout. incremental lets characters missing from the list be
        // rendered into the shared packer when they are needed.
        params.flip = true;
        params.packer = packer;
        params.characters = spec.label;
        params.incremental = true;
        // The category's id is the pixel size, and its label is the character list.
        params.size = spec.id;
        atlas.scaleForPixelHeight(spec.id);
        return new Pair<>(atlas, params);
    }

    protected final FileHandle fontFile() {
        FileHandle file = Assets.resolve("lib/fonts/" + fontSource.region);
        // The named fonts are not shipped: DejaVu Sans from the classpath (jasperreports-fonts)
        // stands in for a font file that is not there.
        return file.exists() ? file : Gdx.files.classpath("net/sf/jasperreports/fonts/dejavu/DejaVuSans.ttf");
    }

    /**
     * Returns the built-in entry whose code equals lang. When none matches, including for a null
     * lang, it returns the first built-in entry.
     */
    public static LocaleInfo findLocale(String lang) {
        for (LocaleInfo locale : builtinFonts()) {
            if (locale.code.equals(lang)) {
                return locale;
            }
        }
        return builtinFonts()[0];
    }

    public static LocaleInfo[] builtinFonts() {
        // A new array is built on every call, so callers may change it freely; findLocale may
        // build it twice.
        return new LocaleInfo[]{
                new LocaleInfo("open", "Open Sans",
                        "EU, US", "OpenSans-Regular.ttf"),
                new LocaleInfo("lora", "Lora (serif)",
                        "EU, US", "Lora-Regular.ttf"),
                new LocaleInfo("noto", "Noto Sans",
                        "EU, US, JPN", "NotoSansJP-Regular.ttf"),
                new LocaleInfo("chakra", "Chakra Petch",
                        "THA", "ChakraPetch-Regular.ttf")
        };
    }
}
