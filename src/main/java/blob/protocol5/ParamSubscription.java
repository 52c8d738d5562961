/*
 * Subscription request with an id, interval, binary flag and channel parameters; toTargets turns
 * each parameter into a new MeterItem, copying type across and index into code, in list order.
 */
package blob.protocol5;

import blob.subscription.MeterItem;
import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class ParamSubscription {
    @FieldInfo
    public int id;
    @FieldInfo
    public int interval;
    @FieldInfo
    public boolean binary;
    @FieldInfo
    public List<ChannelParam> params = new ArrayList<>();

    public List<MeterItem> toTargets() {
        List<MeterItem> targets = new ArrayList<>();
        for (ChannelParam p : params) {
            MeterItem item = new MeterItem();
            item.type = p.type;
            item.code = p.index;
            targets.add(item);
        }
        return targets;
    }
}
