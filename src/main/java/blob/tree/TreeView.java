package blob.tree;

import blob.scene5.Actor;
import blob.ui.Metrics;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneX;
import blob.scroll.ScrollPaneY;
import blob.containers.StateWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree hierarchy view.
 *
 */
public class TreeView extends StateWidget {
	/** Scroll area. */
	private ScrollPane renderer;
	
	/** Tree layout. */
	private LinearLayout layout;
	
	/** Child widgets. */
	protected final List<Actor> items = new ArrayList<>();
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 */
	public TreeView(ScreenManager context) {
		super(context);
	}
	
	/**
	 * Add child widget.
	 * @param c child widget
	 */
	public final void addTreeItem(Actor c) {
		// Items are always recorded; they reach the scroll area and layout only after onActive or
		// onInactive has built them, and are then added even when not visible, unlike populate.
		items.add(c);
		if (layout != null) {
			renderer.addChild(c);
			layout.addChild(c);
		}
	}
	
	@Override
	public final void onActive() {
		// Each state switch rebuilds renderer and layout from items, so old containers are
		// dropped: horizontal scrolling strip here, full width and panel height.
		children.clear();
		renderer = new ScrollPaneX(screenMgr);
		layout = new HorizontalLayout(0, Metrics.gap);
		layout.crossSizeMode = 1;
		position.x = -1F;
		position.y = Metrics.panelHeight;
		populate();
	}
	
	@Override
	public final void onInactive() {
		// Vertical variant: a column at panel width with unbounded height, scrolled on Y.
		children.clear();
		renderer = new ScrollPaneY(screenMgr);
		layout = new ColumnLayout(0, Metrics.gap);
		layout.crossSizeMode = 1;
		position.x = Metrics.panelWidth;
		position.y = -1F;
		populate();
	}
	
	/**
	 * Adds the visible child widgets to the scroll area and layout.
	 */
	private void populate() {
		for (Actor c : items) {
			if (c.isVisible()) {
				renderer.addChild(c);
				layout.addChild(c);
			}
		}
		// The scroll area is the only direct child; the layout is used just for positioning.
		addChild(renderer);
	}
	
	@Override
	public final void onLayoutChanged() {
		layout.build();
		if (layout instanceof ColumnLayout) {
			// The scrolling axis gets a near-unbounded extent so the layout is not clipped along
			// it; the other axis keeps the widget bounds.
			layout.layout(originX, originY, boundsWidth, 2.14748365E9F);
		} else {
			layout.layout(originX, originY, 2.14748365E9F, boundsHeight);
		}
		renderer.layout(originX, originY, boundsWidth, boundsHeight);
	}

	/**
	 * One change that a selection hands out: the value and the target (a row) that takes it.
	 */
	public static final class Change {
		/** Takes a value (a row applying it through its payload). */
		public interface Target {
			void apply(Object value);
		}

		public final Target target;
		public final Object value;

		public Change(Target target, Object value) {
			this.target = target;
			this.value = value;
		}
	}
}
