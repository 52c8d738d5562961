/*
 * Exposes channels as parameter nodes with input and output level properties.
 */
package blob.mixer33;

import blob.binding3.MaxFloatProperty;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;

public interface ChannelSource extends ParamNode {
    Channel[] getChannels();

    interface Channel extends ParamNode {
        MaxFloatProperty getInput();
        MaxFloatProperty getOutput();
    }

    /**
     * A data-model channel with no input or output property: both getters return null, so callers
     * must check before use.
     */
    final class EmptyChannel extends DataModelNode implements Channel {
        @Override
        public final MaxFloatProperty getInput() {
            return null;
        }

        @Override
        public final MaxFloatProperty getOutput() {
            return null;
        }
    }
}
