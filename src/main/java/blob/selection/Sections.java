/*
 * Holds the ordered list of section nodes that the selection views share.
 */
package blob.selection;

import java.util.ArrayList;
import java.util.List;

public final class Sections<T>
{
    public final List<TreeNode<T>> list = new ArrayList<>();
}
