/*
 * One table row, or a header when the row index is negative, made of actor cells laid out side by
 * side with a Button skin drawn behind them. The row index picks a style name, which is pushed to
 * text children and used to restore the skin after a highlight. Touch goes through a TouchButton:
 * a press highlights the row, and on click the cells under the press and the release are compared
 * before the listener is told. Columns are read by child position, so they must be set and cover
 * every child before layout.
 */
package blob.grid;

import blob.scene5.Actor;
import blob.callback.TextListener;
import blob.screen2.ScreenManager;
import blob.gesture.TouchButton;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.element.LayoutItem;
import blob.anim.Button;
import blob.dnscache.RecordCache;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorGroup;

public class Table<T extends Actor, P> extends ActorGroup<T> implements ClickListener, LongClickListener {

	public int rowIndex;
	RowListener<?> listener;
	
	private final TouchButton touchHandler = new TouchButton(this, this, this);
	private boolean rowHighlighted = false;
	Column[] columns;
	
	// Object provided by caller
	protected P data;
	/**
	 * Cell positions under the press and the release, or -1 when the point is over no cell.
	 */
	private int pressedIndex, releasedIndex;
	
	protected Button skin;
	private final RecordCache.Record styleKey;
	private final String styleName;
	float spacing;
	protected float padding = Metrics.smallGap * 4f;
	
	public Table(ScreenManager c1, int row) {
		super(c1);
		this.rowIndex = row;
		
		String s = "table";
		// Row 3, for example, gives "table tr odd", and row 0 gives "table tr even".
		if (row < 0) s += " th";
		else {
			s += " tr " + ((row % 2) == 0 ? "even" : "odd");
		}
		this.styleName = s;
		// Looked up once; updateStyle compares the skin's style to this key by identity to know
		// whether it still shows the default.
		this.styleKey = tmpVector.styles.lookup(s);
		
		skin = new Button(c1, styleKey);
		
	}
	
	@Override public final void addChild(T t1) {
		super.addChild(t1);
		// Text children receive the row's style name; addRawItem skips this step.
		if (t1 instanceof TextListener) ((TextListener) t1).onText(styleName);
	}
	
	public final void addRawItem(T t1) {
		super.addChild(t1);
	}
	
	public final void setEnabledState(boolean v) {
		this.rowHighlighted = v;
		updateStyle();
	}
	
	public void setHeaders(Model<String>[] headers, P tag) {
		this.data = tag;
	}
	
	@Override public void onBoundsChanged() {
		buildRenderState()
			.layout(originX, originY, boundsWidth, boundsHeight);
		skin.layout(originX, originY, boundsWidth, boundsHeight);
	}
	
	private void updateStyle() {
		// The row shows the highlight style while setEnabledState(true) is in force or the button
		// is pressed; the style is swapped only from the default, so repeated calls do no new
		// lookup.
		if (rowHighlighted || touchHandler.pressed) {
			if (skin.style == styleKey) {
				skin.onSelected(tmpVector.styles.lookup("table tr enabled"));
			}
			
		} else if (skin.style != styleKey) {
			// restore input default
			skin.onSelected(this.styleKey);
		}
	}

	@Override public final void draw(BatchRenderer batch, float tpf) {
		this.skin.draw(batch, tpf);
		for (Actor t1 : children) {
			t1.draw(batch, tpf);
		}
	}

	private LinearLayout2 buildRenderState() {
		LinearLayout2 root = new LinearLayout2(1);
		// Half the spacing plus the padding on each side of a cell: with a spacing of 8, each side
		// gets 4 plus the padding.
		float offset = spacing * 0.5f + padding;
		
		int i = 0, sz = children.size();
		while (i < sz) {
			Actor child = children.get(i);
			Column colInfo = columns[i];
			PaddedNode w = new PaddedNode(child)
				.setMargins(0.0f)
				.setHorizontalMargins(offset);
			
			// Both limits must be positive to constrain the width; otherwise the cell grows by
			// weight alone.
			if (colInfo.minWidth > 0.0F && colInfo.maxWidth > 0.0F) {
				root.addConstrainedChild(w, colInfo.weight, colInfo.minWidth, colInfo.maxWidth);
			} else {
				root.addWeightedChild(w, colInfo.weight);
			}
			
			i += 1;
		}
		
		root.build();
		return root;
	}

	@Override public boolean getPriority() {
		// Cancels any press and drops its highlight, then claims priority.
		touchHandler.cancel();
		updateStyle();
		return true;
	}
	
	@Override public final boolean onDown(int mouseButton, int phase, int screenX, int screenY) {
		// Children get the event first, and the row handles it only when none of them did.
		if (!super.onDown(mouseButton, phase, screenX, screenY)) {
			return this.handleDown(mouseButton, phase, screenX, screenY);
		}
		return true;
	}
	
	@Override
	public final boolean onDragged(int pointerId, int screenX, int screenY) {
		if (!super.onDragged(pointerId, screenX, screenY))
			return this.handleDrag(pointerId, screenX, screenY);
		return true;
	}
	
	@Override
	public final boolean onUp(int mouseButton, int phase, int screenX, int screenY) {
		// Release is always passed to the row's own handler, whatever the children return, so the
		// press state is cleared.
		super.onUp(mouseButton, phase, screenX, screenY);
		return this.handleUp(mouseButton, phase, screenX, screenY);
	}
	
	@Override public boolean touchDown(float x, float y, int mode) {
		this.pressedIndex = cellIndexAt(x, y);
		touchHandler.setMode(mode);
		updateStyle();
		return true;
	}
	
	@Override public final void touchDragged(float x, float y) {
		touchHandler.hitTest(x, y);
	}

	@Override
	public void touchUp(float x, float y, int mode) {
		this.releasedIndex = cellIndexAt(x, y);
		touchHandler.release();
		updateStyle();
	}

	@Override public void onClick(int phase) {
		if (listener != null) {
			// rowRemoved is reported for every click, before the drag check.
			listener.rowRemoved(rowIndex, null);
			// A release over a different cell from the press, or outside all cells, counts as a
			// drag and reports no cell.
			if (releasedIndex != pressedIndex) return; // drag
			// A press and a release both outside every cell are equal at -1 and are skipped here.
			if (releasedIndex != -1) { // valid cell
				listener.cellClicked(rowIndex, releasedIndex, null);
			}
		}
	}

	@Override public void onLongClick(int phase) {
		if (listener != null) {
			listener.rowAdded(rowIndex, null);
		}
	}
	
	private int cellIndexAt(float x, float y) {
		// The point is shifted by the row's origin before the cells test it.
		x += originX;
		y += originY;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).containsPoint(x, y)) return i;
		}
		return -1;
	}

	@Override
	public final LayoutItem createScene() {
		// Each call builds a new layout from the current children and columns.
		return buildRenderState();
	}
}
