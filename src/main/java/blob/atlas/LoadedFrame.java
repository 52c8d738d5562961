/*
 * A reference-counted atlas page texture that takes its filter and wrap settings from the pack
 * entry, and keeps that entry for reloading.
 */
package blob.atlas;

import blob.graphics.TextureData;

import com.badlogic.gdx.graphics.g2d.p;

// Once reclaimed, will be reloaded from unpacked filename
public final class LoadedFrame extends TrackedFrame<LoadedFrame> {
    final p.c.b region;

    public LoadedFrame(TextureData pngData, p.c.b region, SpriteAtlas atlas) {
        super(pngData, atlas);
        this.region = region;
        setFilter(region.h, region.i);
        setWrap(region.j, region.k);
    }
}
