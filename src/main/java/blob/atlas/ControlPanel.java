/*
 * Builds and owns the shared UI drawing resources: scaled text sizes, a sprite atlas with its
 * fonts, the fill and fader sprites, one shader-bound batch context per draw style, and an image
 * cache. The atlas and the cache share one ReclaimScheduler, whose timer flush starts and suspend
 * and dispose cancel. handleInput sends '!'-prefixed paths to the cache and all others to the
 * atlas, and drawAll gives back the references a batch holds in both.
 */
package blob.atlas;

import blob.ui.Metrics;
import blob.image.Widget;
import blob.any.ShaderException;
import blob.any.ShaderManager;
import blob.assets.Category;
import blob.assets.LocaleInfo;
import blob.batch.BasicTextureBatch;
import blob.batch.CircleBatch;
import blob.batch.ExtendedBatch;
import blob.batch.PolygonBatch;
import blob.batch.RadiusBatch;
import blob.batch.SegmentBatch;
import blob.batch.TextureBatch;
import blob.batch.TimeBatch;
import blob.reclaim.ReclaimScheduler;
import blob.render.BatchContext;
import blob.render.RenderContext;
import blob.shape.RingBuilder;
import blob.storage.StorageManager;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

@SuppressWarnings("RefusedBequest")
public final class ControlPanel implements RenderContext {

    /**
     * Static and rewritten by each constructor call. Before the first construction LARGE, MEDIUM
     * and SMALL hold these unscaled values, while TINY, MINI and MICRO are 0.
     */
    public static int SIZE_LARGE  = 30,
                      SIZE_MEDIUM = 20,
                      SIZE_SMALL  = 15,

                      SIZE_TINY,

                      SIZE_MINI,
                      SIZE_MICRO;

    public final RingBuilder ringCache = new RingBuilder();
    public o  whitePixel;
    public n blankRegion;
    /**
     * The close cross that popups show before they lay out and bake their own: an empty mesh
     * over the fill sprite, like blankRegion.
     */
    public n cross;
    public o faderSprite;
    public o faderBgSprite;
    public final BatchContext panelBinding;
    public final BatchContext textBinding;
    public final BatchContext gradBinding;
    public final BatchContext knobBinding;
    public final BatchContext sliderBinding;
    public final BatchContext sliderGlowBinding;
    public final BatchContext meterBinding;
    public final BatchContext meterCBinding;
    public final ShaderManager inputs = new ShaderManager();
    public final SpriteAtlas atlas;
    public final ImageCache layer;
    /**
     * The constructor sets step to round(4 × scale) with a minimum of 1, so the modulo in
     * clampSize never divides by zero.
     */
    private final int step, // Rounding modulo
                     sizeSteps[];
    private final FontFactory fontFactory;
    private final ReclaimScheduler memory = new ReclaimScheduler();

    public ControlPanel(StorageManager storage, LocaleInfo locale) {
        // Scale the predefined text sizes
        SIZE_LARGE  = Math.max(5, (int) Math.ceil(30 * Metrics.scale));
        SIZE_MEDIUM = Math.max(5, (int) Math.ceil(20 * Metrics.scale));
        SIZE_SMALL  = Math.max(5, (int) Math.ceil(15 * Metrics.scale));
        SIZE_TINY  = Math.max(5, (int) Math.ceil(13 * Metrics.scale));
        SIZE_MINI  = Math.max(5, (int) Math.ceil(10 * Metrics.scale));
        SIZE_MICRO  = Math.max(5, (int) Math.ceil(8 * Metrics.scale));
        // Rounding modulo for sizes outside the predefined ones
        step = Math.max(1, Math.round(4 * Metrics.scale));
        // maxSize reads the last entry, so SIZE_MICRO must stay last.
        sizeSteps = new int[]{SIZE_LARGE, SIZE_MEDIUM, SIZE_SMALL, SIZE_TINY, SIZE_MINI, SIZE_MICRO};

        // Only the three smallest sizes are built up front, each with this character set; any
        // other size goes through SpriteAtlas.glyphAt when it is first asked for.
        final Category[] spec = {
                new Category(SIZE_TINY, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890.:_-;,#+*!\\\"\u00a7$%&/()=?'[]@><\u00d8\u221e\u03bc"),
                new Category(SIZE_MINI, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890.:_-;,#+*!\\\"\u00a7$%&/()=?'[]@><\u00d8\u221e\u03bc"),
                new Category(SIZE_MICRO, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890.:_-;,#+*!\\\"\u00a7$%&/()=?'[]@><\u00d8\u221e\u03bc")};
        fontFactory = new FontFactory(locale, spec);
        atlas = fontFactory.createAtlas(memory);
        // Load shared sprites and patches
        atlas.loadSprite("fill", sprite -> {
           whitePixel = sprite;
           blankRegion = new n(sprite, new float[0], new short[0]);
           cross = new n(sprite, new float[0], new short[0]);
       });
        atlas.loadSprite("fader", faderSprite -> this.faderSprite = faderSprite);
        atlas.loadSprite("fader_bg", faderBgSprite -> this.faderBgSprite = faderBgSprite);

        // Compile shaders for all used batches:
        try {
            // A shader that fails to compile aborts construction with an unchecked exception
            // wrapping the ShaderException.
            panelBinding = new BatchContext(inputs.loadDefault(), RadiusBatch::new);
            textBinding =     new BatchContext(inputs.load("text"), TextureBatch::new);
            knobBinding =    new BatchContext(inputs.load("knob"), CircleBatch::new);
            sliderBinding=    new BatchContext(inputs.load("slider"), ExtendedBatch::new);
            meterBinding =    new BatchContext(inputs.load("meter"), SegmentBatch::new);
            meterCBinding =    new BatchContext(inputs.load("meterC"), PolygonBatch::new);
            sliderGlowBinding =    new BatchContext(inputs.load("slider-glow", "slider"), TimeBatch::new);
            gradBinding =    new BatchContext(inputs.load("grad"), BasicTextureBatch::new);
        } catch (ShaderException e) {
            throw new RuntimeException(e);
        }
        // Created last and given the same scheduler as the atlas, so one timer drives reclaiming
        // for both.
        layer = new ImageCache(storage, memory);
    }

    public final void dispose() {
        memory.timer.cancel();
        fontFactory.disposeTextures();
        atlas.a_();
        inputs.disposeAll();
        layer.dispose();
    }

    /**
     * Starts the shared reclaim timer; suspend cancels it again.
     */
    public final void flush() { memory.timer.start(); }

    public final void suspend() { memory.timer.cancel(); }

    @Override public final BatchContext getTextureBatch() {
        return panelBinding;
    }

    @Override public final BatchContext getShapeBatch() {
        return textBinding;
    }

    // Returns a cached font for the given size
    public final com.badlogic.gdx.graphics.g2d.c spriteAt(int size) {
        return atlas.glyphAt(size);
    }

    /**
     * Predefined sizes are returned unchanged; any other size is rounded down to a multiple of
     * step, but never below maxSize. At scale 1 (step 4, sizes 30/20/15/13/10/8): 17 becomes 17 −
     * 1 = 16; 5 becomes 4 and is raised to 8; -3 becomes 0 and is raised to 8.
     */
    public final int clampSize(int size) {
        // Check if size is one of predefined steps, just return;
        for (int i : sizeSteps) {
            if (i == size) {
                return size; // Return as-is for default sizes!
            }
        }
        // Otherwise, clamp missing size to a modular step
        size -= size % step;
        int floor = maxSize();
        if (size < floor) {
            size = floor;
        }
        return size;
    }

    /**
     * Smallest predefined size, used as the lower bound when clamping
     */
    public final int maxSize() {
        // sizeSteps ends with SIZE_MICRO, which is the smallest size because every size applies
        // the same ceil-and-floor rule to a smaller base.
        return sizeSteps[sizeSteps.length - 1];
    }

    // Check if path is embedded one or external one; load
    public final boolean handleInput(String path, Widget widget) {
        // '!'-prefixed paths go whole, prefix included, to the image cache. Every other path must
        // name an atlas region, and false comes back when the atlas has none.
        if (PathPrefix.hasPrefix(path)) {
            return layer.loadImage(path, widget);
        }
        return atlas.loadAsync(path, widget);
    }

    public final void drawAll(ae batch) {
        // Drops one reference when the batch's current texture is a loaded atlas page; any other
        // texture is ignored.
        atlas.releaseFrame(batch);
        layer.releaseRegion(batch);
    }
}
