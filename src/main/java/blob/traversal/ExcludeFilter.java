/*
 * Decides from a node's path and the node whether a traversal skips it. The composite excludes a
 * node as soon as one of its filters does and does not ask the rest.
 */
package blob.traversal;

import blob.nodes2.Node2;

import java.util.ArrayList;
import java.util.List;

public interface ExcludeFilter {

    boolean excludeNode(String nodePath, Node2 node);

    final class CompositeFilter implements ExcludeFilter {

        private final List<ExcludeFilter> filters = new ArrayList<>();

        /**
         * Copies the other composite's filters as they are now; filters added to it afterwards are
         * not seen here.
         */
        public final void addFilters(CompositeFilter that) {
            filters.addAll(that.filters);
        }

        public final void addFilter(ExcludeFilter filter) {
            filters.add(filter);
        }

        @Override
        public final boolean excludeNode(String nodePath, Node2 node) {
            for (ExcludeFilter filter : filters) {
                if (filter.excludeNode(nodePath, node)) {
                    return true;
                }
            }
            return false;
        }
    }
}
