/*
 * Combines file filters: the base class accepts a file only when every added filter accepts it, so
 * an empty list accepts everything. The nested AnyFileFilter accepts a file when at least one
 * filter accepts it. Both read the same list, which addFilter fills.
 */
package blob.files;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class CompositeFileFilter implements FileFilter {
    final List<FileFilter> filters = new ArrayList<>();

    public final void addFilter(SuffixFileFilter filter) {
        filters.add(filter);
    }

    @Override
    public boolean accept(File pathname) {
        for (FileFilter filter : filters) {
            if (!filter.accept(pathname)) {
                return false;
            }
        }
        return true;
    }

    public static final class AnyFileFilter extends CompositeFileFilter {
        /**
         * Any-of rule: with no filters added, every file is rejected.
         */
        @Override
        public final boolean accept(File pathname) {
            for (FileFilter filter : filters) {
                if (filter.accept(pathname)) {
                    return true;
                }
            }
            return false;
        }
    }
}
