/*
 * TextSpec for a fixed-index slot whose run and slot bases are paired codes from 0x1000, two per
 * index. Every other address method returns -1 and every label getter returns null.
 */
package blob.slot;

import blob.app.Route;
import blob.app.RouteInfo;
import blob.text2.TextSpec;

public final class SlotFixed extends RouteInfo implements TextSpec {
    private final int index;
    public final int getSlotOffset(int lang) {
        return -1;
    }
    public final int getSlotBase() {
        // Gives the odd code of the pair; for example, index 3 gives 0x1007, one above its run
        // base 0x1006.
        return 0x1001 + (index << 1);
    }
    public final int getRunBase() {
        return 0x1000 + (index << 1);
    }
    public final int getRunLimit() {
        return -1;
    }
    public final int getRunOffset(int lang) {
        return -1;
    }
    public final int getRunWidth(int lang) {
        return -1;
    }

    public final String getNameFor(int lang) {
        return null;
    }
    public final String getValueFor(int lang) {
        return null;
    }
    public final String getTitleFor(int lang) {
        return null;
    }
    public final String getCaptionFor(int lang) {
        return null;
    }

    public SlotFixed(Route owner, int index) {
        super(owner);
        this.index = index;
    }
}
