/*
 * Lays out one ActionButton for each TabItem and keeps the selection in an integer model that
 * holds tab ids. A click writes the tab's id into the model. Model changes mark each button whose
 * tab id or alias matches, and move the TabIndicator to it. Buttons are built on the main thread,
 * and only when a different array is passed. The scene arranges tabs in rows stacked in a column
 * when scrollable, or in one column otherwise, framed by the indicator's border width.
 */
package blob.ui.tabs;

import blob.color.Colors;
import blob.widget3.ActorGroup;
import blob.geom.Rect;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.element.LayoutItem;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache;
import blob.widget2.Label;
import blob.widget2.ScrollText;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.buttons.ActionButton;
import blob.buttons.PickerFactory;

public class TabBar extends ActorGroup<ActionButton>
implements ClickListener, DataListener {
	/**
	 * The latest array given to setTabs; clicks index into it, while builtTabs is the array the
	 * buttons were made from.
	 */
	TabItem[] tabs;
	/**
	 * The tab last found selected; it is kept when no tab matches.
	 */
	public TabItem selectedTab;
	/**
	 * Holds a tab id, not a position.
	 */
	Model<Integer> selectionModel;

	private final TabIndicator indicator = new TabIndicator(screenMgr);
	/**
	 * True stacks horizontal rows of tabs in a column. False lays all tabs in one column and gives
	 * the indicator its side shape.
	 */
	private boolean scrollable = true;
	private TabItem[] builtTabs;

	public TabBar(ScreenManager context) { super(context); }

	public TabBar(ScreenManager context, TabItem[] tabs) {
		this(context);
		setTabs(tabs);
	}

	/**
	 * Returns this for chaining. getScene reads the flag, so a call after layout shows only at the
	 * next scene build.
	 */
	public TabBar disableScrolling() {
		this.scrollable = false;
		indicator.visible = scrollable;
		return this;
	}

	/**
	 * Counts built buttons, so it changes only after the updater from setTabs has run.
	 */
	public boolean hasTabs() { return !children.isEmpty(); }

	public void setTabs(TabItem[] tabs) {
		this.tabs = tabs;
		// The array is stored at once, but buttons are built by a TabsUpdater run on the main
		// thread.
		SyncRunnable updater = new SyncRunnable(new TabsUpdater(tabs, this));
		updater.runOnMainThread();
	}

	public void setSelectionModel(Model<Integer> model) {
		this.selectionModel = model;
		// setTabs must come first, because updateSelection reads tabs.length.
		model.addListener(this);
		updateSelection();
	}

	@Override public void dispose() {
		super.dispose();
		if (selectionModel != null) selectionModel.removeListener(this);
	}

	public void setTabHeight(float height) {
		// The value is stored as both boundsWidth and position.x, then the scene is cleared and
		// measured.
		this.boundsWidth = height;
		clearScene();
		getBytes();
		position.x = height;
	}

	/**
	 * The band the tab rows take above the content, measured at the width last given to
	 * setTabHeight.
	 */
	public Gap getGap() {
		// Builds a new scene on each call and takes its y extent.
		return new Gap(getScene().getBytes().y);
	}

	/** Height of the band a tab bar takes above its content. */
	public static final class Gap {
		public final float size;

		Gap(float size) { this.size = size; }
	}

	@Override public void onClick(int buttonIndex) {
		if (selectionModel == null) return;

		// The tab's id, not the index, goes into the model with this bar as source; buttons are
		// updated only through dataChanged.
		TabItem tab = tabs[buttonIndex];
		selectionModel.setValue(tab.id, this);
	}

	/** Selects the tab with the given id, as a click on that tab does. */
	public void select(int id) {
		int index = indexOfId(id);
		// An unknown id changes nothing.
		if (index >= 0) onClick(index);
	}

	/** The position of the tab with the given id among the tabs, or -1 when there is none. */
	public int indexOfId(int id) {
		if (tabs == null) return -1;
		// When ids repeat, the first match wins.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i].id == id) return i;
		}
		return -1;
	}

		protected int getSelectedIndex() {
		// Returns the model's value, which onClick fills with a tab id, or 0 when there is no
		// model.
		if (selectionModel == null) return 0;
		return selectionModel.getValue();
	}

	private void updateSelection() {
		// Skipped while the button count differs from the tab count, e.g. while a new array waits
		// for its updater; the updater calls this again after building.
		if (children.size() != tabs.length) return;
		int selectedId = getSelectedIndex();
		for (int i = 0; i < tabs.length; i++) {
			TabItem tab = tabs[i];
			ActionButton btn = children.get(i);
			// Each button's clickIndex is reset to its position, which onClick maps back to tabs.
			btn.clickIndex = i;
			boolean sel = isTabSelected(tab, selectedId);
			btn.setSelected(sel);
			// With several matches, the last one becomes selectedTab and the indicator target.
			if (sel) {
				this.selectedTab = tab;
				indicator.setTarget(btn);
			}
		}
	}

	protected boolean isTabSelected(TabItem tab, int type) {
		// A tab counts as selected when its id or any of its aliases equals the value.
		if (tab.id == type) return true;
		if (tab.aliases != null) {
			for (int i = 0; i < tab.aliases.length; i++) {
				if (tab.aliases[i] == type) return true;
			}
		}
		return false;
	}

	@Override public final void layout (float x, float y, float w, float h) {
		super.layout(x, y, w, h);
		// The indicator spans the whole bar.
		indicator.layout(x, y, w, h);
	}

	@Override public final LayoutItem getScene() {
		int buttonsPerRow = children.size();
		int numRows = 1;
		int n = children.size();
		// Candidate row lengths: every tab in one row, then 8, then 4.
		int[] OPTIONS_2 = {n, 8, 4};
		float m = Metrics.spacing;
		final LinearLayout layout;
		if (scrollable) {
			layout = new ColumnLayout(0, m);
			layout.crossSizeMode = 1;
			// take the first row length whose tabs are wide enough, else the last option
			for (int attempt = 0; attempt < OPTIONS_2.length; attempt++) {
				buttonsPerRow = OPTIONS_2[attempt];
				// E.g. 10 tabs, width 500 and controlWidth 100: 500/10 = 50 is below 80, and 500/8
				// = 62.5 is still below 80. So 4 is taken as the last option, giving ceil(10/4) =
				// 3 rows.
				if (!(boundsWidth / buttonsPerRow >= Metrics.controlWidth * 0.8f)
					&& attempt + 1 != OPTIONS_2.length) continue;
				numRows = (int)Math.ceil(children.size()/(double)buttonsPerRow);
				break;
			}
		}
		else {
			// With numRows 1 and every tab in one row, a single ColumnLayout holds all tabs inside
			// this HorizontalLayout.
			layout = new HorizontalLayout(0, m);
			layout.crossSizeMode = 1;
		}
		int c = 0;
		for (int i = 0; i < numRows; i++) {
			final LinearLayout row;
			if (scrollable) {
				row = new HorizontalLayout(2, m);
			}
			else {
				row = new ColumnLayout(0, m);
			}
			for (int j = 0; j < buttonsPerRow; j++) {
				if (c >= children.size()) {
					// Short last rows are padded with Spacers made from the first button; a single
					// row just stops.
					if (numRows > 1) {
						row.addChild(new Spacer(screenMgr, children.get(0)));
					}
					else break; // not if only 1 row!
				}
				else row.addChild((Actor) children.get(c));
				c++;
			}
			row.build();
			if (scrollable) row.setPreferredHeight(Metrics.tabRowHeight);
			layout.addChild(row);
		}
		// The padded node uses the indicator's border width as its margin. Its main extent is then
		// grown by one more border width.
		float inset = indicator.borderWidth;
		layout.build();
		if (scrollable) layout.setPreferredWidth(-1);
		else layout.setPreferredHeight(-1);
		LayoutItem margins = new PaddedNode(layout).setMargins(inset).build();
		if (scrollable) margins.setPreferredHeight(margins.getBytes().y+inset);
		else margins.setPreferredWidth(margins.getBytes().x + inset);
		return margins;
	}

	@Override public final void draw(BatchRenderer b, float opacity) {
		super.draw(b, opacity);
		// The indicator is drawn after the buttons, over them.
		indicator.draw(b, opacity);
	}

	@Override public void dataChanged(Object newValue, Object oldValue) {
		// The value is not used; updateSelection re-reads the model.
		Integer selectedId = (Integer)newValue;
		updateSelection();
	}

	final class TabsUpdater implements Runnable {
		private final TabItem[] tabs;
		private final ClickListener listener;

		TabsUpdater(TabItem[] tabs, TabBar listener) {
			this.tabs = tabs;
			this.listener = listener;
		}

		@Override public final void run() {
			// Buttons are only recreated when a different tabs array is given. Passing the same
			// array again keeps the old buttons and their labels.
			boolean change = builtTabs != tabs;
			if (change) {
				builtTabs = tabs;
				// Old buttons are disposed before the list is cleared.
				for (ActionButton b : children) b.dispose();
				children.clear();
				for (TabItem tab : tabs) {
					ActionButton tabButton = new ActionButton(screenMgr, "", "tab",
						new TabItemFactory(tab));
					// A fixed label wins; otherwise the button follows labelModel.
					if (tab.label != null) tabButton.setLabelText(tab.label);
					else tabButton.bindLabel(tab.labelModel);
					// Each button reports clicks to this bar.
					tabButton.clickListener = listener;
					addChild(tabButton);
				}
			}
			// The selection is re-applied even when buttons are kept, so a repeated setTabs
			// refreshes the highlight.
			updateSelection();
			if (boundsWidth > 0 && boundsHeight > 0
			&& change) {
				// update if things were added after parent had size
				onBoundsChanged();
			}
		}
	}

	public static final class TabItemFactory implements PickerFactory {
		private final TabItem item;

		private TabItemFactory(TabItem item) { this.item = item; }

		@Override public final Label createPicker(ScreenManager context, String groupName) {
			// A styled item gets a ScrollText with a two-density-unit icon gap; a null style gives
			// a plain Label.
			if (item.style != null) {
				ScrollText label = new ScrollText(context, groupName, item.style,
					0, 3);
				label.iconGap = Metrics.density * 2;
				return label;
			}
			return new Label(context, groupName, 0, 0);
		}
	}

	/**
	 * Draws five border strokes around the target button. When visible is true, a line at strokeY
	 * runs across the bar, broken by the target, and the target is edged on both sides and along
	 * its originY edge. Otherwise a vertical line at the target's right edge is broken at the
	 * target, which is edged on its left, bottom and top.
	 */
	public static final class TabIndicator extends Actor {
		private Actor target;
		/**
		 * All five entries are replaced on each update.
		 */
		private Rect[] rects = new Rect[5];
		private final float borderColor;
		public final float borderWidth;
		/**
		 * Chooses the stroke shape rather than hiding the indicator; draw does not read it.
		 */
		boolean visible = true;

		public TabIndicator(ScreenManager context) {
			super(context);
			RecordCache.Values th = tmpVector.styles.getValues("active-tab");
			borderColor = Colors.pack(th.getFirstItem("border-color"));
			float b = th.getFloat("border-width");
			// The style's width is scaled by density and rounded, with a minimum of 1; e.g. 1.5 at
			// density 2 gives 3.
			borderWidth = Math.max(1, Math.round(b * Metrics.density));
			for (int i = 0; i < rects.length; i++) {
				rects[i] = new Rect();
			}
		}

		public final void setTarget(Actor target) {
			this.target = target;
			updateRects();
		}

		@Override public final void onBoundsChanged() {
			updateRects();
		}

		private void updateRects() {
			// Without a target there is nothing to place, and draw also skips.
			if (target == null) return;
			float probeRadius = borderWidth * 0.5f;
			if (visible) {
				float strokeOffset = boundsHeight - borderWidth*2;
				float strokeLen = target.originX - originX + borderWidth;
				float strokeY = originY + strokeOffset;
				// top left
				rects[0] = new Rect(originX, originY+strokeOffset, strokeLen, borderWidth);
				strokeLen = originX + boundsWidth - (target.originX + target.boundsWidth);
				// top right
				rects[1] = new Rect(target.originX + target.boundsWidth, strokeY, strokeLen, borderWidth);
				// left stroke
				rects[2] = new Rect(target.originX, target.originY,
					borderWidth, strokeY - target.originY);
				rects[3] = new Rect(target.originX, target.originY,
					target.boundsWidth + borderWidth, borderWidth);
				rects[4] = new Rect(target.originX+target.boundsWidth, target.originY,
					borderWidth, strokeY - target.originY);
			}
			else {
				float strokeLen = target.originY - originY + probeRadius;
				rects[0] = new Rect(originX+target.boundsWidth, originY,
					borderWidth, strokeLen);
				strokeLen = originY + boundsHeight -
					(target.originY + target.boundsHeight - probeRadius);
				rects[1] = new Rect(originX + target.boundsWidth,
					target.originY + target.boundsHeight - probeRadius,
					borderWidth, strokeLen);
				rects[2] = new Rect(target.originX, target.originY,
					target.boundsWidth, borderWidth);
				rects[3] = new Rect(target.originX, target.originY+target.boundsHeight-probeRadius,
					target.boundsWidth, borderWidth);
				rects[4] = new Rect(target.originX, target.originY,
					borderWidth, target.boundsHeight);
			}
		}

		@Override public final void draw(BatchRenderer b, float opacity) {
			if (target == null) return;
			b.a(borderColor);
			for (int i = 0; i < rects.length; i++) {
				Rect r = rects[i];
				b.a(pixelRegion, r.x, r.y, r.width, r.height);
			}
		}

		@Override public boolean touchDown(float x, float y, int pointer) { return false; }

		@Override public void touchDragged(float x, float y) {}

		@Override public void touchUp(float x, float y, int pointer) {}

		@Override public void dispose() {}
	}
}
