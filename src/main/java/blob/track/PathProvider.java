/*
 * Supplies a full path string. ofBinding wraps the node held as a model's state in a FixedPath,
 * which reads that node's path on each call.
 */
package blob.track;

import blob.model3.Model;
import blob.mixer34.Node2;
import blob.mixer34.RootNode;

public interface PathProvider {
    String getFullPath();

    public static FixedPath ofBinding(final Model<?> model) {
        if (model == null) {
            return null;
        }
        final Node2 node = (Node2) model.getState();
        if (node == null) {
            return null;
        }
        // A node whose root holds no node gives no path, just like a null model or a null state.
        if (node.getRoot().getNode() == null) {
            return null;
        }
        return new FixedPath(node);
    }

    public static final class FixedPath implements PathProvider {
        private final Node2 source;

        public FixedPath(final Node2 source) {
            this.source = source;
        }

        @Override
        public final String getFullPath() {
            return source.getPath();
        }
    }
}
