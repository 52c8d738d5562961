/*
 * Converts slot lists to and from a string array of names, one entry per slot in list order.
 */
package blob.scene2;

import blob.adapter2.DataAdapter;
import blob.devson.DevsonArray;
import blob.model3.ListLoader;

public final class SlotListCodec extends ListLoader<BasicSlot> {

    @Override
    public final DevsonArray getPage() {
        var vo = new DevsonArray();
        for (var o : list) {
            // A null name is written as an empty string, and readSlot turns an empty string back
            // into null, so unnamed slots come back disabled.
            var name = o.nameProperty.getValue();
            vo.add(name != null ? name : "");
        }
        return vo;
    }

    @Override
    public final BasicSlot createItem(DevsonArray ar, int first, int i) {
        return readSlot(ar, first, i);
    }

    private static BasicSlot readSlot(DevsonArray ar, int first, int i) {
        var name = ar.getString(first, "");
        return new BasicSlot(i,
            DataAdapter.ofString(name.isEmpty() ? null : name));
    }
}
