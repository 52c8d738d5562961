/*
 * Page node of a module: applying it pushes every parameter binding beneath it to a channel.
 * NumberedTarget names its page one-based, so index 0 shows "1"; NamedTarget takes the label as
 * given.
 */
package blob.rack2;

import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;

/**
 * 分页节点
 */
public interface Propagator extends ParamNode {

    /**
     * 默认处理方式是交由具有参数绑定的后代
     */
    default void applyTo(Object channel) {
        Module.propagateToParams(this, channel);
    }

    /**
     * 数字序号分支，如 1 2
     */
    class NumberedTarget extends DataModelNode implements Propagator {

        protected final int index;

        public NumberedTarget(int index) {
            this.index = index;
            this.getProperties().name = String.valueOf(index + 1);
        }
    }

    class NamedTarget extends DataModelNode implements Propagator {

        public NamedTarget(String label) {
            this.getProperties().name = label;
        }
    }
}
