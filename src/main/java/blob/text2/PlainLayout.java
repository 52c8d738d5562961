/*
 * Adds nothing to FontLayoutBase's codes: run width is -1 and all four text methods return null,
 * so this spec carries no labels.
 */
package blob.text2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

public final class PlainLayout extends FontLayoutBase {
    public PlainLayout(ChannelLayout layout, Channel inlet, int variant) {
        // Passes the variant straight up, so the base class's codes use it as given.
        super(layout, inlet, variant);
    }

    @Override
    public final int getRunWidth(int index) { return -1; }

    @Override
    public final String getNameFor(int index) { return null; }

    @Override
    public final String getValueFor(int index) { return null; }

    @Override
    public final String getTitleFor(int index) { return null; }

    @Override
    public final String getCaptionFor(int index) { return null; }
}
