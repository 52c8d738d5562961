/*
 * A CfgPathResolver over TableSetB whose resolve places every entry base 40 numbers later.
 */
package blob.device4;

import blob.delayline.DelayLineBase;
import blob.node.NodeConfig;
import blob.table2.TableSetB;

public final class SimpleResolver extends CfgPathResolver {

    public SimpleResolver(DelayLineBase base) {
        super(base, new TableSetB(base), new NodeConfig(base, 1));
    }

    @Override
    public final int resolve(int i) {
        return super.resolve(i) + 40;
    }
}
