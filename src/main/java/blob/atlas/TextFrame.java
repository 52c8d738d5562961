/*
 * A reference-counted ImageCache texture tagged with a text string. It counts as expired as soon
 * as no references remain, however recently it was used.
 */
package blob.atlas;

import blob.graphics.TextureData;

public final class TextFrame extends TrackedFrame<TextFrame> {
    public final String text;

    TextFrame(TextureData pngData, ImageCache owner, String text) {
        super(pngData, owner);
        this.text = text;
    }

    @Override public final boolean isExpired(long now) {
        return refs == 0;
    }

    @Override public final String toString() {
        return text;
    }
}
