/*
 * Loads a list of strings from a parameter descriptor's enum pairs and writes it back out as a
 * single DevsonArray page.
 */
package blob.od;

import blob.devson.DevsonArray;
import blob.model3.ListLoader;
import blob.protocol.ParamDescriptor;
import blob.tree2.TaggedValue;
import blob.common.Pair;

public final class StringListData extends ListLoader<String> {
    @Override
    public final DevsonArray getPage() {
        DevsonArray arr = new DevsonArray();
        // The whole list goes into one page, in list order.
        for (int i = 0; i < list.size(); i++) {
            arr.add((String) list.get(i));
        }
        return arr;
    }

    @Override
    public final void setTag(TaggedValue entry) {
        ParamDescriptor param = (ParamDescriptor) entry.value;
        // Replaces the list with the second element of each pair, in order.
        list.clear();
        for (Pair record : param.enums) {
            list.add((String) record.second);
        }
    }

    @Override
    public final String createItem(DevsonArray arr, int index, int hint) {
        return arr.getString(index, "");
    }
}
