package blob.tree;

import blob.menu.MenuNode;

/**
 * One entry of the tree of views that a view-opening control offers (navpage.OpenView): a
 * MenuNode that also records whether its group is shown open.
 */
public class TreeItem extends MenuNode {
	/** Whether the group is shown open. */
	public boolean expanded;

	public TreeItem(String title) {
		super(title);
	}

	public static TreeItem of(String title) {
		return new TreeItem(title);
	}
}
