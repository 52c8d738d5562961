package blob.ui.tabs;

import blob.scene5.Actor;
import blob.atlas.PathPrefix;
import blob.color.Colors;
import blob.ui.Metrics;
import blob.abs.LinearLayout2;
import blob.menu3.MenuItem;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.widget2.ScrollText;
import blob.widget3.ActorGroup;

/**
 * Two-column menu.
 *
 */
public final class ItemStrip extends ActorGroup<ScrollText> {
	/** Shadow color. */
	private final float shadowColor;
	
	/** Indicator color. */
	private final float indicatorColor;
	
	/** Label color. */
	private final float labelColor;
	
	/** Menu items. */
	private MenuItem[] items;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param elements menu elements
	 */
	public ItemStrip(ScreenManager context, MenuItem[] elements) {
		super(context);
		indicatorColor = Colors.pack(tmpVector.styles.lookup("drag-indicator").getFirstItem("background-color"));
		shadowColor = Colors.argbToFloat(0, 0, 0, 200);
		labelColor = Colors.pack(tmpVector.styles.lookup("label").getFirstItem("color"));
		setItems(elements);
	}
	
	/**
	 * Updates data.
	 * @param newElements menu elements
	 */
	public final void setItems(final MenuItem[] newElements) {
		// Changes run on the main thread so children are not altered during drawing.
		new SyncRunnable(() -> {
			items = newElements;
			// Children are reused; only the difference is created or removed from the front.
			int delta = newElements.length - children.size();
			if (delta > 0) {
				for (int i = 0; i < delta; i++) {
					final ScrollText scrollText = new ScrollText(screenMgr, "", PathPrefix.PREFIX, 0, 1);
					final Actor actor = scrollText;
					scrollText.setIconMode();
					actor.setPreferredSize(-1F, 2.5f * Metrics.rowHeight);
					addChild(scrollText);
				}
			}
			if (delta < 0) {
				for (int i = 0; i < Math.abs(delta); i++) {
					children.remove(0);
				}
			}
			for (int i = 0; i < newElements.length; i++) {
				final MenuItem item = newElements[i];
				final ScrollText scrollText = children.get(i);
				scrollText.setText(item.label);
				scrollText.icon.setLookup(item.key);
			}
			// Relayout only once bounds exist.
			if (boundsWidth > 0F) {
				onBoundsChanged();
			}
		}).runOnMainThread();
	}
	
	/**
	 * Switches highlighted element based on mouse position.
	 * @param lx local X-coordinate
	 * @param ly local Y-coordinate
	 */
	public final void highlightAt(final float lx, final float ly) {
		for (final ScrollText scrollText : children) {
			scrollText.setColor(scrollText.containsPoint(lx, ly) ? indicatorColor : labelColor);
		}
	}
	
	/**
	 * Returns group of the item at the given position.
	 * @param x X-coordinate
	 * @param y Y-coordinate
	 * @return item group, or Integer.MIN_VALUE if none
	 */
	public final int indexAt(final float x, final float y) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).containsPoint(x, y)) {
				// Returns the menu item's group, not the child index.
				return items[i].group;
			}
		}
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Calculates scene.
	 */
	@Override
	public final void onBoundsChanged() {
		// A single item fills the whole area; otherwise items go into rows of two, e.g. 5 items
		// give rows 2, 2, 1.
		if (children.size() == 1) {
			children.get(0).layout(originX, originY, boundsWidth, boundsHeight);
			return;
		}
		final LinearLayout2 total;
		LinearLayout2 sub;
		total = new LinearLayout2(2);
		sub = new LinearLayout2(1);
		for (int i = 0; i < children.size(); i++) {
			if (i > 0 && i % 2 == 0) {
				total.addWeightedChild(sub.build(), 1F);
				sub = new LinearLayout2(1);
			}
			sub.addWeightedChild(children.get(i), 1F);
		}
		if (children.size() > 0) {
			total.addWeightedChild(sub.build(), 1F);
		}
		total.build().layout(originX, originY, boundsWidth, boundsHeight);
	}
	
	/**
	 * Draws content.
	 * @param batch sprite batch
	 * @param delta opacity
	 */
	@Override
	public final void draw(BatchRenderer batch, float delta) {
		if (!enabled) { return; }
		// The pending batch is flushed before the shadow and restored afterwards.
		batch.endFrame();
		batch.a(shadowColor);
		batch.a(pixelRegion, originX, originY, boundsWidth, boundsHeight);
		super.draw(batch, delta);
		batch.restoreState();
	}
}
