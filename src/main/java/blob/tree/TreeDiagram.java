package blob.tree;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.ui.Metrics;
import blob.common.Tree;
import blob.geom.Rect;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.renderer.BatchRenderer;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rectangle tree diagram.
 *
 */
public final class TreeDiagram extends ActorPanel {
	/** Tree hierarchy. */
	private final Tree<Actor> tree;
	
	/** Leaf weights. */
	private final List<Float> weights = new ArrayList<>();
	
	/** Grid color. */
	private final float gridColor;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param children child structure
	 */
	public TreeDiagram(ScreenManager context, Tree<Actor> children) {
		super(context);
		// The grid color is read once from the style sheet, so later style changes are not picked
		// up.
		gridColor = Colors.pack(tmpVector.styles.lookup("area diagram-grid").getFirstItem("color"));
		tree = children;
		addNodes(children);
	
		// One weight per top-level child, starting at 0, which means no extra vertical padding.
		for (int i = 0; i < children.children.size(); i++) {
			weights.add(0F);
		}
	}
	
	/**
	 * Sets value of i-th node.
	 * @param i node index
	 * @param weight leaf weight
	 */
	public final void setValue(int i, float weight) {
		// Indexes past the top-level children are ignored; negative indexes are not checked.
		if (i >= weights.size()) {
			return;
		}
		weights.set(i, weight);
		resetScene();
	}
	
	/**
	 * Returns dimensions of node including its subtree.
	 * @param i node index
	 * @return dimensions
	 */
	public final Rect getBounds(int i) {
		if (i >= tree.children.size()) {
			return new Rect();
		}
		final Tree<Actor> node;
		// For a node with children, width and height are stretched to reach the subtree's best and
		// deepest last nodes, e.g. x 10, best node x 40 width 20 gives width 50.
		Rect bounds = (node = tree.children.get(i)).value.getBounds();
		if (node.children.isEmpty()) {
			return bounds;
		}
		Rect topLeft = node.getBestValue().value.getBounds();
		Rect bottomRight = node.getDeepestLast().value.getBounds();
		bounds.width = topLeft.x - bounds.x + topLeft.width;
		bounds.height = bottomRight.y - bounds.y + bottomRight.height;
		return bounds;
	}
	
	/**
	 * Recursively add all nodes in hierarchy.
	 * @param node node being traversed
	 */
	private void addNodes(Tree<Actor> node) {
		addChild(node.value);
		for (final Tree<Actor> c : node.children) {
			addNodes(c);
		}
	}
		
	@Override
	public final void draw(BatchRenderer batch, float delta) {
		super.draw(batch, delta);
		drawNode(batch, tree);
	}
	
	/**
	 * Draws child nodes.
	 * @param batch sprite batch
	 * @param node parent node
	 */
	private void drawNode(final BatchRenderer batch, final Tree<Actor> node) {
		if (!node.hasChildren()) {
			return;
		}
		// Each parent draws one vertical line down from its bottom center to the middle of its
		// last child, then a horizontal stub to each child.
		batch.a(gridColor);
		final float halfPadding = Metrics.gap;
		final float centerX, bottomY;
		final Actor parent;
		final Tree<Actor> t;
		centerX = (parent = node.value).originX + 0.5F * parent.boundsWidth;
		bottomY = parent.originY + parent.boundsHeight + halfPadding;
		batch.a(pixelRegion, centerX, bottomY, Metrics.line,
		(t = node.children.get(node.children.size() - 1)).value.originY
		+ 0.5F * t.value.boundsHeight - bottomY);
		for (final Tree<Actor> z : node.children) {
			final float leftX = z.value.originX - halfPadding;
			final float middleY = z.value.originY + 0.5F * z.value.boundsHeight;
			batch.a(pixelRegion, centerX, middleY, leftX - centerX, Metrics.line);
			drawNode(batch, z);
		}
	}
	
	@Override
	public final LayoutItem createScene() {
		return buildGroup(tree, 0);
	}
	
	/**
	 * Wraps an item with padding relative to its parent item.
	 * @param item actor
	 * @param parent parent item
	 * @param weight leaf vertical weight
	 * @return decorated actor
	 */
	private static BaseLayout makeConnector(LayoutItem item, final LayoutItem parent, float weight) {
		final float breadth, length;
		// Children are indented by 80% of the parent's width.
		breadth = 0.8F * parent.getBytes().x;
		// A positive weight pads below the item up to that height, e.g. weight 100 and item height
		// 60 give 40; weights smaller than the item give negative padding.
		length = weight > 0F ? weight - item.getBytes().y : 0F;
		final PaddedNode padded = new PaddedNode(item).setMargins(0F);
		padded.leftMargin = breadth;
		padded.bottom = length;
		return padded.build();
	}
	
	/**
	 * Builds hierarchy diagram.
	 * @param node node to be processed
	 * @param depth level depth
	 * @return diagram
	 */
	private BaseLayout buildGroup(final Tree<Actor> node, int depth) {
		final LinearLayout group = new ColumnLayout(0, 4F * Metrics.gap);
		group.crossAlign = 1;
		group.addChild(node.value);
		for (int i = 0; i < node.children.size(); i++) {
			final Tree<Actor> z;
			// Weights apply only to top-level children; deeper levels get none.
			final float weight = depth == 0 ? weights.get(i) : 0F;
			if ((z = node.children.get(i)).hasChildren()) {
				group.addChild(makeConnector(buildGroup(z, depth + 1), node.value, weight));
			} else {
				group.addChild(makeConnector(z.value, node.value, weight));
			}
		}
		return group.build();
	}
}
