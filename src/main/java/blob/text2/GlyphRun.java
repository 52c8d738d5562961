/*
 * Minimal text spec built from a layout and a variant: only the slot base and run base are real
 * codes, and everything else returns -1 or null. The slot base sits past the run base by the
 * layout's group count. For example, with 4 groups, variant 2 gives run base 4098 and slot base
 * 4102.
 */
package blob.text2;

import blob.app.RouteInfo;
import blob.layout3.ChannelLayout;

public class GlyphRun extends RouteInfo implements TextSpec {
    /**
     * Holds the variant given to the constructor, not an entry index.
     */
    protected final int index;
    protected final ChannelLayout owner;
    public GlyphRun(ChannelLayout owner, int variant) {
        this.index = variant;
        this.owner = owner;
    }

    @Override
    public final int getSlotOffset(int index) { return -1; }

    @Override
    public int getSlotBase() { return 4096+this.owner.groupCount()+this.index; }

    @Override
    public int getRunBase() { return 4096+this.index; }

    @Override
    public final int getRunLimit() { return -1; }

    @Override
    public int getRunOffset(int index) { return -1; }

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
