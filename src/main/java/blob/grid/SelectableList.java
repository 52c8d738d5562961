/*
 * A scrolling list built on GridTable. Rows go into a vertical scroll pane placed below the header
 * body, and the row picked by touch can be kept in view. Items and rows are indexed in parallel,
 * so matching on an item scrolls to the row at the same position.
 */
package blob.grid;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.matching.RowMatcher;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;

public final class SelectableList<P> extends GridTable<P> {
	// wrap rows in a scroller
	private final ScrollPane scrollPane = new ScrollPaneY(screenMgr);
	
	// scroll the highlighted row into view
	public boolean selectOnChange;
	/**
	 * Starts at 0, so before any touch a layout with selectOnChange scrolls to the first row.
	 */
	private int selectedIndex;
	
	public SelectableList(ScreenManager c1) {
		super(c1);
		
		this.resetRowHeight();
		addChild(scrollPane);
	}
	
	/**
	 * Scrolls to the first item the matcher accepts against the model's current value; with no
	 * match the scroll position is left as it is.
	 */
	public final void selectMatching(Model<Integer> selection, RowMatcher<P> c1) {
		for (int i = 0; i < items.size(); i++) {
			if (c1.matches(items.get(i), selection.getValue())) {
				this.scrollToRow(i);
				return;
			}
		}
	}
	
	/** Scrolls to the first item the test accepts; none accepted leaves the scroll as it is. */
	public final void selectMatching(java.util.function.Predicate<P> test) {
		for (int i = 0; i < items.size(); i++) {
			if (test.test(items.get(i))) {
				this.scrollToRow(i);
				return;
			}
		}
	}
	
	private void scrollToRow(int z) {
		// Items may outnumber rows, so an index with no row is ignored.
		if (z >= rows.size()) return;
		scrollPane.scrollToActor(rows.get(z));
	}
	
	@Override public final void addRow(Table<?, P> t1) {
		rows.add(t1);
		scrollPane.addChild(t1);
		// Relayout only once both bounds are known; the first layout will place the row otherwise.
		if (boundsWidth > 0.0F && boundsHeight > 0.0F) onBoundsChanged();
	}
	
	@Override public final void clearRows() {
		// The count is read once and index 0 is removed on each pass, which drains the list from
		// the front.
		for (int i = 0, sz = rows.size(); i < sz; i++) {
			Table<?, P> temp = rows.remove(0);
			scrollPane.removeChild(temp);
		}
	}
	
	@Override
	public final void removeRow(int idx) {
		Actor temp = rows.get(idx);
		rows.remove(idx);
		scrollPane.removeChild(temp);
		if (boundsWidth > 0.0F && boundsHeight > 0.0F) onBoundsChanged();
	}
	
	@Override public final void onBoundsChanged() {
		super.onBoundsChanged();
		
		// rows start below the header body
		float height = body.originY + body.boundsHeight;
		// The pane starts at the bottom of the header body and takes the rest of the height: with
		// the body at 0 and 40 tall in a 300 high list, the pane sits at 40 and is 260 tall.
		scrollPane.layout(originX, height, boundsWidth, boundsHeight - body.boundsHeight);
		if (selectOnChange && selectedIndex != -1) {
			scrollToRow(selectedIndex);
		}
	}

	@Override public final void draw(BatchRenderer batch, float tpf) {
		if (!enabled) return;
		frame.draw(batch, tpf);
		body.draw(batch, tpf);
		scrollPane.draw(batch, tpf);
		scroller.draw(batch, tpf);
	}

	@Override
	protected final int highlightRow(int touchY) {
		// The result is kept even when it is -1, and a later relayout scrolls back to it when
		// selectOnChange is set.
		selectedIndex = super.highlightRow(touchY);
		if (selectOnChange && selectedIndex != -1) {
			scrollToRow(selectedIndex);
			return selectedIndex;
		}
		return selectedIndex;
	}
	

}
