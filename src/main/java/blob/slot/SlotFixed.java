package blob.slot;

import blob.app.Route;
import blob.app.RouteInfo;
import blob.text2.TextSpec;

/**
 * Only start and end ids are real, paired per index: index 3 gives 0x1006 and 0x1007. Everything
 * else is -1 or null.
 */
public final class SlotFixed extends RouteInfo implements TextSpec {
    private final int index;
    public final int itemId(int lang) {
        return -1;
    }
    public final int endId() {
        return 0x1001 + (index << 1);
    }
    public final int startId() {
        return 0x1000 + (index << 1);
    }
    public final int extraId() {
        return -1;
    }
    public final int slotId(int lang) {
        return -1;
    }
    public final int entryId(int lang) {
        return -1;
    }

    public final String titleText(int lang) {
        return null;
    }
    public final String captionText(int lang) {
        return null;
    }
    public final String noteText(int lang) {
        return null;
    }
    public final String subtitleText(int lang) {
        return null;
    }

    public SlotFixed(Route owner, int index) {
        super(owner);
        this.index = index;
    }
}
