/*
 * A placeholder page texture without pixels. It is built on a NullState whose every method reports
 * nothing prepared and no data. It answers width and height from the pack entry's d and e values,
 * so sizes are known before the page is decoded. SpriteAtlas keeps the entry here to decode the
 * page later and to rebuild a placeholder after reclaiming.
 */
package blob.atlas;

import blob.graphics.Pixmap;
import blob.graphics.Texture;
import blob.graphics.TextureData;

import com.badlogic.gdx.graphics.g2d.p;

final class UnloadedFrame extends Texture {
    final p.c.b region;

    public UnloadedFrame(p.c.b region) {
        super(new NullState());
        this.region = region;
    }

    /**
     * Ignored, so the texture never receives data and stays a placeholder until SpriteAtlas swaps
     * it out.
     */
    @Override public final void load(TextureData data) {}

    @Override public final int getWidth() {
        return (int) region.d;
    }

    @Override public final int getHeight() {
        return (int) region.e;
    }

    @Override public final String toString() {
        return "UnloadedTexture: " + region.b_3;
    }

    static final class NullState implements TextureData {
        @Override public int getType() {return 0;}

        @Override public boolean isPrepared() {
            return false;
        }

        @Override public void prepare() {

        }

        @Override public Pixmap consumePixmap() {
            return null;
        }

        @Override public boolean disposePixmap() {
            return false;
        }

        @Override public void consumeCustomData(int i) {

        }

        @Override public int getWidth() {
            return 0;
        }

        @Override public int getHeight() {
            return 0;
        }

        @Override public Pixmap.Format getFormat() {
            return null;
        }

        @Override public boolean useMipMaps() {
            return false;
        }

        @Override public boolean isManaged() {
            return false;
        }
    }
}
