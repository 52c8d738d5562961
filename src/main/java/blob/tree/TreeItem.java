package blob.tree;

import blob.devson.JsonObject;
import blob.menu.MenuNode;

import java.util.Stack;

/**
 * One entry of the tree of views that a view-opening control offers (navpage.OpenView): a
 * MenuNode built under the names that control uses. kind is the key that the chosen child's
 * params are written under ("params" for a group of pages, "appLink" for the app-link toggle, as
 * OpenView.readConfig reads them back), params the page config the entry stands for (the
 * MenuNode value), flags the entry's counter (1: a plain choice, as the OpenView subclasses set
 * on the MenuNodes they add beside these), expanded whether the group is shown open. kind, params
 * and flags are copied onto key, value and counter, through the whole subtree, whenever the tree
 * is filtered, prepared or searched, so the option views see them.
 */
public class TreeItem extends MenuNode {
	/** Key the chosen child's params are written under. */
	public String kind;
	/** The page config this entry stands for. */
	public JsonObject params;
	/** The entry's counter. */
	public int flags;
	/** Whether the group is shown open. */
	public boolean expanded;

	public TreeItem(String title) {
		super(title);
	}

	public static TreeItem of(String title) {
		return new TreeItem(title);
	}

	@Override
	public Stack<Integer> findPath(JsonObject data) {
		sync();
		return super.findPath(data);
	}

	@Override
	public void applyFlags(int[] tags) {
		sync();
		super.applyFlags(tags);
	}

	@Override
	public void prepare() {
		sync();
		super.prepare();
	}

	/** Copies kind, params and flags onto key, value and counter, here and in the children. */
	private void sync() {
		key = kind;
		value = params;
		counter = flags;
		for (MenuNode child : children) {
			if (child instanceof TreeItem) ((TreeItem) child).sync();
		}
	}
}
