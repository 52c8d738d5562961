/*
 * A CfgPathResolver over TableSetA whose slotOf moves number-4 channels on by one plus level and
 * places number-8 channels after a doubled mixType block plus one.
 */
package blob.device4;

import blob.delayline.DelayLineBase;
import blob.mixer14.Channel;
import blob.node.NodeConfig;
import blob.table2.TableSetA;

public final class ExtendedResolver extends CfgPathResolver {

    public ExtendedResolver(DelayLineBase base) {
        super(base, new TableSetA(base), new NodeConfig(base, 1));
    }

    @Override
    protected final int slotOf(Channel c) {
        if (c.number == 4) {
            return (super.slotOf(c) + 1) + level;
        }
        if (c.number == 8) {
            return super.slotOf(source.mixType) + (source.mixType.length << 1) + 1;
        }
        return super.slotOf(c);
    }
}
