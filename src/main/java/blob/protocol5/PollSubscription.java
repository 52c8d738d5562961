/*
 * Subscription request listing channel indices; toTargets makes one new MeterItem per index, with
 * the index as code, in list order.
 */
package blob.protocol5;

import blob.subscription.MeterItem;
import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class PollSubscription {
    @FieldInfo
    public int id;
    @FieldInfo
    public int interval;
    @FieldInfo
    public boolean binary;
    @FieldInfo
    public List<Integer> channelIndices = new ArrayList<>();

    public List<MeterItem> toTargets() {
        List<MeterItem> targets = new ArrayList<>();
        for (Integer cdbIndex : channelIndices) {
            MeterItem item = new MeterItem();
            // Poll targets always use type zero, unlike ParamSubscription, which takes the type
            // from each parameter.
            item.type = 0;
            // A null entry in channelIndices throws NullPointerException here on unboxing.
            item.code = cdbIndex;
            targets.add(item);
        }
        return targets;
    }
}
