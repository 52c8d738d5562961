/*
 * A texture atlas whose pages start as size-only placeholders and are decoded only when a region
 * on them is first requested; it also holds the UI fonts by size. load swaps every page texture
 * for an UnloadedFrame. loadAsync and loadNow turn a page into a LoadedFrame, repoint every region
 * sharing it and count references. When the scheduler reclaims a frame, replaceFrame puts a
 * placeholder back so that the next request reloads the page. Fixed font sizes are built at
 * construction, and others are built by glyphAt and registered with the scheduler.
 */
package blob.atlas;

import com.badlogic.gdx.files.FileHandle;
import blob.assets.AsyncLoader;
import blob.assets.CachedRegion;
import blob.assets.Category;
import blob.assets.CategoryRegistry;
import blob.graphics.Pixmap;
import blob.graphics.Texture;
import blob.graphics.TextureData;
import blob.reclaim.ReclaimScheduler;
import blob.reclaim.Reclaimable;
import blob.util.Action;
import blob.common.Pair;
import blob.timing2.SyncRunnable;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"MethodReturnAlwaysConstant", "RefusedBequest", "MethodReturnOfConcreteClass"})
public final class SpriteAtlas extends p implements
        TrackedFrame.Owner {
    private final AsyncLoader loader;
    private final ReclaimScheduler tracker;
    final FontFactory fontFactory;
    private final CategoryRegistry glyphKeys = new CategoryRegistry();
    private final Map<Category, com.badlogic.gdx.graphics.g2d.c> glyphs = new HashMap<>();

    private SpriteAtlas(p.c packs, final FontFactory fontFactory,
                        ReclaimScheduler tracker) {
        super(packs);
        this.fontFactory = fontFactory;
        this.tracker = tracker;
        loader = new AsyncLoader(tracker);
        Map<Category, com.badlogic.gdx.graphics.g2d.c> builtFonts = fontFactory.createGlyphs();
        glyphs.putAll(builtFonts);
        glyphKeys.addAll(builtFonts.keySet());
    }

    public static SpriteAtlas load(FileHandle file, FontFactory fontFactory,
                                   ReclaimScheduler tracker) {
        FileHandle dir = file.parent();
        // Pages are resolved relative to the pack file's directory.
        p.c packs = new p.c(file, dir);
        // Prepare pages for asynchronous loading
        Iterator iterator = packs.a_4.iterator();
        while (iterator.hasNext()) {
            p.c.b region = (p.c.b) iterator.next();
            // Each page gets a placeholder without pixels, so no page image is read at load time.
            region.c_3 = new UnloadedFrame(region);
        }
        return new SpriteAtlas(packs, fontFactory, tracker);
    }

    public final Collection<? extends ImageEntry> channelEntries() {
        List<ImageEntry> res = new ArrayList<>();
        Iterator iterator = a().iterator();
        while (iterator.hasNext()) {
            p.a region = (p.a) iterator.next();
            // Collects every region whose b value starts with "wing_ch_", each wrapped in an
            // ImageEntry with an empty first argument.
            if (region.b.startsWith("wing_ch_")) {
                res.add(new ImageEntry("", region.b, true));
            }
        }
        return res;
    }

    public interface GlyphListener {
        void onSelected(p.a region);

        void onLoaded(p.a region);
    }

    public interface SpriteCallback {
        void onSpriteLoaded(o sprite);
    }

    // Calls a_ on every glyph and on every page texture except placeholders, which hold no data,
    // then empties both collections. The page set is walked through its own iterator before it is
    // cleared.
    @Override public final void a_() {
        for (com.badlogic.gdx.graphics.g2d.c r : glyphs.values()) {
            r.a_();
        }
        glyphs.clear();
        Iterator iterator = new ObjectSet.ObjectSetIterator<>(b());
        while (iterator.hasNext()) {
            Texture next = (Texture) iterator.next();
            if (next instanceof UnloadedFrame) continue;
            next.a_();
        }
        b().clear();
    }

    // Gives back the reference taken when a page was handed out. Textures that are not a
    // LoadedFrame, such as placeholders, are ignored.
    public static void releaseFrame(ae sprite) {
        if (!(sprite.m instanceof LoadedFrame)) return;
        ((LoadedFrame) sprite.m).addRef(-1);
    }

    // Drops one reference and, when the count reaches 0 or below, stamps the last-use time. A
    // negative count is added back up to 0: a count of 0 goes to -1, then addRef(1) returns it to
    // 0.
    public static void releaseGlyph(com.badlogic.gdx.graphics.g2d.c reg) {
        if (!(reg instanceof CachedRegion)) return;
        CachedRegion r = (CachedRegion) reg;
        r.addRef(-1);
        if (r.refCount() <= 0) {
            r.lastUsed = System.nanoTime();
            if (r.refCount() < 0) r.addRef(-r.refCount());
        }
    }

    // Cache next font size if not cached yet!
    public final com.badlogic.gdx.graphics.g2d.c glyphAt(int size) {
        Category category;
        com.badlogic.gdx.graphics.g2d.c region;
        // Only the lookup and the insert are synchronized. A missing size is built outside the
        // lock, registered with the tracker so it can be reclaimed, and stored under its category.
        synchronized (this) {
            category = glyphKeys.findOrAdd(size, "");
            region = glyphs.get(category);
        }
        if (region != null) {
            // A cached glyph gains a reference, which releaseGlyph must give back.
            if (region instanceof Reclaimable) {
                ((Reclaimable) region).addRef(1);
            }
            return region;
        }
        region = new GlyphLoader(category).createGlyph();
        tracker.register((CachedRegion) region);
        synchronized (this) {
            glyphs.put(category, region);
        }
        return region;
    }

    // Loads a named sprite at once and passes it to the callback in one of three forms, chosen
    // from the region's fields. Nothing is called back when the atlas has no such region.
    public final void loadSprite(String path, final SpriteCallback callback) {
        loadNow(path, new GlyphListener() {
            @Override public void onSelected(p.a region) {

            }

            @Override public void onLoaded(p.a region) {
                if (region.e != region.g || region.f != region.h) {
                    callback.onSpriteLoaded(new p.b(region));
                } else if (region.i) {
                    o sprite = new o(region);
                    sprite.a(0, 0, region.s_2, region.r);
                    sprite.a(true);
                    callback.onSpriteLoaded(sprite);
                } else {
                    callback.onSpriteLoaded(new o(region));
                }
            }
        });
    }

    // Name lookup through this method always throws, so callers must use loadAsync or loadSprite,
    // which reach the real lookup through super.a.
    @Deprecated @Override
    public final p.a a(String path) {
        throw new GdxRuntimeException("Do not use, async only");
    }

    // Returns false only when no region has this name. Otherwise onSelected runs at once; onLoaded
    // runs now for a decoded page, or after the AsyncLoader has decoded a placeholder page.
    public final boolean loadAsync(String path, GlyphListener listener) {
        synchronized (this) {
            // Uses the superclass lookup because a(String) is overridden to throw
            p.a region = super.a(path);
            if (region == null) return false;
            listener.onSelected(region);
            if (region.m instanceof UnloadedFrame) {
                UnloadedFrame frame = (UnloadedFrame) region.m;
                // The request key is the page entry, so all regions on one page share it. The last
                // argument is a Runnable that reruns loadAsync for the same path and listener.
                loader.load(new PendingFrame(region, frame),
                        frame1 -> listener.onLoaded(region),
                        () -> loadAsync(path, listener));
            } else {
                // Every hand-out of a decoded page takes a reference, which releaseFrame gives
                // back.
                if (region.m instanceof LoadedFrame) {
                    ((LoadedFrame) region.m).addRef(1);
                }
                listener.onLoaded(region);
            }
            return true;
        }
    }

    // Works like loadAsync but without taking the lock itself, and decodes a placeholder page
    // directly through loadFrame.
    private void loadNow(String path, GlyphListener listener) {
            // Uses the superclass lookup because a(String) is overridden to throw
            p.a region = super.a(path);
            if (region == null) return;
            listener.onSelected(region);
            if (region.m instanceof UnloadedFrame) {
                UnloadedFrame frame = (UnloadedFrame) region.m;
                loadFrame(frame, region, frame1 -> listener.onLoaded(region));
            } else {
                if (region.m instanceof LoadedFrame) {
                    ((LoadedFrame) region.m).addRef(1);
                }
                listener.onLoaded(region);
            }
    }

    public final void removeGlyph(CachedRegion region) {
        synchronized (this) {
            // Removal is keyed by the region's category, the same key glyphAt stored it under.
            region.a_();
            //noinspection SuspiciousMethodCalls
            glyphs.remove(region.category);
        }
    }

    // Runs when the scheduler reclaims a page. A fresh placeholder made from the page entry
    // replaces the frame in the page set and in every region that pointed at it, and only then is
    // a_ called on the decoded frame.
    private void replaceFrame(LoadedFrame loadedFrame) {
        UnloadedFrame frame = new UnloadedFrame(loadedFrame.region);
        ObjectSet data = b();
        data.remove(loadedFrame);
        data.add(frame);
        // Reassign drawables
        com.badlogic.gdx.utils.Array regions = a();
        for (int i = 0; i < regions.size; i++) {
            ae region = (p.a) regions.get(i);
            if (region.m == loadedFrame) {
                region.m = frame;
            }
        }
        loadedFrame.a_();
    }

    private void loadFrame(final UnloadedFrame frame, final p.a region,
                           final Action.Action1<LoadedFrame> listener) {
        // The file is decoded to a pixmap before the runnable and outside the monitor; only
        // texture creation and the swap happen inside it.
        final p.c.b data = frame.region;
        final TextureData loaderData = TextureData.Factory.loadFromFile(data.b_3, data.g,
                data.f);
        loaderData.prepare();
        final Pixmap pixels = loaderData.consumePixmap();
        final Runnable loadImage = () -> {
            synchronized (SpriteAtlas.this) {
                // Another request may have installed this page since the region was checked; if
                // so, that frame is reused with one more reference.
                if (region.m instanceof LoadedFrame) {
                    // Already loaded elsewhere
                    LoadedFrame loadedFrame = (LoadedFrame) region.m;
                    loadedFrame.addRef(1);
                    listener.exec(loadedFrame);
                    return;
                }
                Texture texture = new Texture(pixels);
                // A new LoadedFrame starts with one reference, which belongs to whoever receives
                // it through listener.
                LoadedFrame loadedFrame = new LoadedFrame(texture.data, data,
                        SpriteAtlas.this);
                // Swap the placeholder for the loaded texture
                UnloadedFrame unloadedFrame = frame;
                b().remove(unloadedFrame);
                b().add(loadedFrame);
                // Reassign drawables
                com.badlogic.gdx.utils.Array regions = a();
                // Every region on this page shares the placeholder, so all of them are repointed,
                // not only the requested one.
                for (int i = 0; i < regions.size; i++) {
                    ae region1 = (p.a) regions.get(i);
                    if (region1.m == unloadedFrame) {
                        region1.m = loadedFrame;
                    }
                }
                listener.exec(loadedFrame);
            }
        };
        new SyncRunnable(loadImage).runAndWait();
    }

    @Override public final void replaceFrame(TrackedFrame frame) {
        replaceFrame((LoadedFrame) frame);
    }

    final class PendingFrame implements AsyncLoader.Source<LoadedFrame> {
        final p.a region;
        final UnloadedFrame unloaded;

        PendingFrame(p.a region, UnloadedFrame unloaded) {
            this.region = region;
            this.unloaded = unloaded;
        }

        @Override
        public final void load(Action.Action1<LoadedFrame> listener) {
            loadFrame(unloaded, region, listener);
        }

        @Override public final Object key() {
            return unloaded.region;
        }
    }

    final class GlyphLoader
            implements AsyncLoader.Source<CachedRegion> {
        private final Category key;

        public GlyphLoader(Category key) {
            this.key = key;
        }

        @Override public final Object key() {
            return key;
        }

        @Override public final void load(Action.Action1<CachedRegion> listener) {
            listener.exec(createGlyph());
        }

        /**
         * Builds a font for this category through FontFactory and wraps it in a CachedRegion owned
         * by this atlas. The object returned by buildFont goes into the CachedRegion, not into
         * FontFactory's disposal list.
         */
        public final CachedRegion createGlyph() {
            FileHandle fontFile = fontFactory.fontFile();
            Pair<com.badlogic.gdx.graphics.g2d.freetype.a, FreeTypeFontParameter> pair =
                    fontFactory.buildFont(fontFile, key);
            com.badlogic.gdx.graphics.g2d.c fontData = pair.first.a(pair.second);
            return new CachedRegion(fontData, key, pair.first,
                    SpriteAtlas.this);
        }
    }
}
