package blob.grid;

import blob.anim.Button;
import blob.ui.tabs.ImageWidget;
import blob.model.ComparatorProvider;
import blob.model.Highlighter;
import blob.model.RowFactory;
import blob.model.RowList;
import blob.model.RowModel;
import blob.model3.DataListener;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.renderer.BatchRenderer;
import blob.cells.ItemGroup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.shape.QuadMeshBuilder;
import blob.dnscache.RecordCache.Values;
import blob.ui.Metrics;
import blob.util.StringUtils;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <code>GridTable</code> implements a table-like object. It consists of a row of headers, and a variable number of rows.
 * Each cell in a row is by default represented with a label (override {@link #createRow(ScreenManager, int, Column[])}
 * to change that).
 *
 * @param <P> the type of the objects in the list.
 */
public class GridTable<P> extends ActorPanel implements RowListener<P>, RowFactory<P>, ComparatorProvider<P>,
        DataListener , ListChangeListener<P> {
	
	/**
	 * Marker is kept only in source; it is discarded at compile time and cannot be seen by
	 * reflection.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public static @interface Marker {}
	
	protected CheckableTable<?> body;
	protected List<Table<?, P>> rows = new ArrayList<>();
	protected float rowHeight;
	protected float defaultRowHeight;
	protected ImageWidget scroller;
	/**
	 * 1 makes onBoundsChanged split the height evenly across the header and all rows; 0 keeps
	 * rowHeight fixed.
	 */
	private int sizeMode = 1;
	/**
	 * -1 means unsorted; setColumns resets an out-of-range column to 0.
	 */
	public int sortColumn = -1;

	private boolean sortAscending = true;
	/**
	 * Working copy of the model in display order; sorting reorders this list, never the model
	 * itself.
	 */
	List<P> items;
	
	private RowModel<P> model;
	public RowListener<P> listener;
	private Column[] columns;
	private Model<Integer> selection;
	private Highlighter<P> highlighter;
	/**
	 * Defaults to this table; replace it to build custom rows before setModel fills the table.
	 */
	public RowFactory<P> rowFactory = this;
	public ComparatorProvider<P> comparatorProvider = this;
	
	private final BorderStyle borderStyle = new BorderStyle();
	protected final Button frame = new Button(screenMgr, "table");
	
	/**
	 * Creates a new instance of the <code>GridTable</code>.
	 *
	 * @param screens the screen manager used by the table.
	 */
	public GridTable(ScreenManager screens) {
		super(screens);
		
		Values values = tmpVector.styles.getValues("table");
		borderStyle.applyStyle(values);
		scroller = new ImageWidget(screens, borderStyle.borderColor);
	}

	/**
	 * Call before setModel so the first refresh sorts with the restored column and direction.
	 */
	public final void restoreSortState(SortKey key) {
		this.sortColumn = key.sortColumn;
		this.sortAscending = key.ascending;
	}

	public final SortKey getSortState() {
		return new SortKey(sortColumn, sortAscending);
	}

	/**
	 * Applies the given columns to the header row of the table.
	 *
	 * @param columns the columns to apply to the table header.
	 */
	public final void setColumns(Column... columns) {
		// Existing rows were built for the old column count, so they are dropped before the new
		// header is added.
		if(rows.size() > 0) {
			clearRows();
		}
		
		if(body != null) {
			children.remove(body);
		}
		
		this.columns = columns;
		// Keeps a restored sort column inside the new column array, e.g. column 5 with three
		// columns becomes 0.
		if(sortColumn >= columns.length) {
			sortColumn = 0;
		}
		
		CheckableTable<Actor> headerRow = new CheckableTable<>(screenMgr);
		headerRow.columns = columns;
		
		for(Column column : columns) {
			Label label = new Label(screenMgr, column.title, 0, 2);
			// Only resizable columns get a clickable header cell, and cellClicked sorts only those
			// columns.
			if(column.resizable) {
				headerRow.addChild(new ToggleRow(screenMgr, label));
			} else {
				headerRow.addChild(label);
			}
		}
		
		// Header clicks arrive with row index -1, which cellClicked treats as a sort request.
		headerRow.listener = this;
		this.body = headerRow;
		addChild(headerRow);
	}
	
	/**
	 * Sets the model for the entire table.
	 *
	 * @param model the model to assign to the table.
	 */
	public final void setModel(RowList model) {
		this.model = model;
		refresh();
		// Registered after refresh, so the initial load does not also arrive through onItemAdded.
		model.addChangeListener(this);
	}

	/**
	 * Copies the model, builds one row per item, then reorders if a sort column is set.
	 */
	private void refresh() {
		items = new ArrayList<>(model);
		syncRowCount();
		for(int i=0; i < model.size(); ++i) {
			P value = model.get(i);
			Model<String>[] cells = model.getCells(value);
			rows.get(i).setHeaders(cells, model.get(i));
		}

		if(sortColumn >= 0) {
			applySort();
		}
	}

	/** Synchronizes the row count with the collection. If the collection has more items,
	 * this will add rows; if it has fewer, this will remove rows. */
	private void syncRowCount() {
		int size = rows.size();
		int delta;
		// delta above zero adds rows, below zero removes that many rows from the end; zero does
		// nothing.
		if((delta = items.size() - size) >= 0 ) {
			if(delta > 0) {
				for(int i = 0; i < delta; ++i) {
					Table<?, P> row = rowFactory.createRow(screenMgr, rows.size(), columns);
					row.listener = this;
					addRow(row);
				}
			}
		} else {
			// Counts up from a negative delta, e.g. -2 removes the last row twice.
			for(int i = delta; i != 0; ++i) {
				removeRow(rows.size() - 1);
			}
		}
	}

	/**
	 * Creates a row for the table. By default this method will create a row with a label cell
	 * for every column defined on the table.
	 *
	 * @param screens the screen manager to use to create the row.
	 * @param index the row index to use when creating a row.
	 * @param columns the column array to create the row for.
	 *
	 * @return the row.
	 */
	@Override
	public Table<?, P> createRow(ScreenManager screens, int index, Column[] columns) {
		ItemGroup<P> table = new ItemGroup<>(screens, index);
		
		for(int i = 0; i < columns.length; ++i) {
			table.addChild(new Label(screens, "", 1, 0));
		}
		
		return table;
	}

	/**
	 * Applies a selection model that can be used to highlight selected rows.
	 *
	 * @param selection the selection model.
	 */
	public final void bindSelection(Model<Integer> selection, Highlighter<P> highlighter) {
		this.selection = selection;
		this.highlighter = highlighter;
		// The listener is added before the first highlight so later selection changes also repaint
		// rows.
		selection.addListener(this);
		applyHighlight(selection.getValue());
	}

	/** Switches to fixed row heights derived from the base unit. */
	public final void resetRowHeight() {
		sizeMode = 0;
		// Example: a base unit of 20 gives rows 32 high.
		rowHeight = Metrics.baseUnit * 1.6f;
		defaultRowHeight = rowHeight;
	}

	/** Sets the header row height (used when rows are not sized automatically). */
	public final void setDefaultRowHeight(float height) {
		defaultRowHeight = height;
	}

	/**
	 * The scroll position the page that holds the table starts it at, as a share of its length
	 * (0 top, 1 bottom); -1, the default, keeps the position the page last had.
	 */
	public float scrollPosition = -1f;

	/** Sets the scroll position the table starts at; see {@link #scrollPosition}. */
	public final void setScrollPosition(float position) {
		this.scrollPosition = position;
	}

	/** Sets the height of each row for the table. */
	public final void setRowHeight(float height) {
		this.rowHeight = height;
	}

	/** Adds a row to the table. */
	public void addRow(Table<?, P> row) {
		rows.add(row);
		addChild(row);
	}

	/** Removes all rows from the table. */
	public void clearRows() {
		// The length is read once, because each remove(0) shrinks the list.
		for(int i = 0, l = rows.size(); i < l; ++i) {
			children.remove(rows.get(0));
			rows.remove(0).dispose();
		}
	}

	/** Removes the row at the given index. */
	void removeRow(int index) {
		rows.remove(index).dispose();
		children.remove(index + 1);
	}

	@Override
	public final void dispose() {
		if(selection != null) {
			selection.removeListener(this);
		}
		
		// body must be set through setColumns first, otherwise this throws.
		body.dispose();

		for(Table<?, P> row : rows) {
			row.dispose();
		}
		
		if(model != null) {
			model.removeChangeListener(this);
			model.dispose();
		}
	}

	@Override
	public void onBoundsChanged() {
		QuadMeshBuilder rowMesh = new QuadMeshBuilder(1);
		QuadMeshBuilder hLineMesh = new QuadMeshBuilder(rows.size());
		QuadMeshBuilder vLineMesh = new QuadMeshBuilder(columns.length - 1);
		
		float cursY;
		// Origin is rounded up and size down so lines fall on whole pixels.
		float cursX = (float) Math.ceil(originX);
		cursY = (float) Math.ceil(originY);
		float boundsWidth = (float) Math.floor(this.boundsWidth);
		float boundsHeight = (float) Math.floor(this.boundsHeight);

		frame.resetOffset();
		frame.box.clearRadii();
		frame.layout(cursX, cursY, boundsWidth, boundsHeight);

		float borderWidthV = borderStyle.borderWidthV * Metrics.scale;
		float borderWidthH = borderStyle.borderWidthH * Metrics.scale;
		
		// With sizeMode 0 the header uses defaultRowHeight and body rows use this.rowHeight.
		float rowHeight = defaultRowHeight;
		switch(sizeMode) {
			case 1 :
				// Header counts as one row: a height of 500 with 4 rows gives floor(500 / 5) = 100
				// each.
				this.rowHeight = rowHeight = (float)Math.floor(boundsHeight / (rows.size() + 1));
			break;
		}

		// Layout the header.
		CheckableTable<?> header = body;
		header.spacing = borderWidthH;
		header.layout(cursX, cursY, boundsWidth, rowHeight);

		float y2 = cursY + rowHeight;
		rowMesh.addLine(cursX, y2, cursX + boundsWidth, y2, borderWidthV);
		
		// Layout the rows.
		for(Table<?, P> row : rows) {
			// Propagate the columns to the row.
			row.columns = columns;
			row.spacing = borderWidthH;
			row.layout(cursX, y2, boundsWidth, this.rowHeight);
			y2 += this.rowHeight;
			hLineMesh.addLine(cursX, y2, cursX + boundsWidth, y2, borderWidthV);
		}

		// Vertical separators between the header cells.
		y2 = Math.min(y2, cursY + boundsHeight) - borderWidthH;
		
		// One separator per gap, so the last header cell gets none; this matches columns.length -
		// 1 quads.
		for (int i = 0, l = header.getChildCount() - 1; i < l; ++i) {
			Actor actor = header.getChild(i);
			float x2 = actor.originX + actor.boundsWidth;
			vLineMesh.addLine(x2, cursY, x2, y2, borderWidthH);
		}

		scroller.image = vLineMesh.build(pixelRegion);
	}

	/**
	 * Renders the table.
	 * @param batch the batch to render to.
	 * @param parentAlpha the opacity of the parent to be applied.
	 */
	@Override
	public void draw(BatchRenderer batch, float parentAlpha) {
		// Order sets stacking: frame behind, children in the middle, separator lines on top.
		frame.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
		scroller.draw(batch, parentAlpha);
	}

	/** Forwards a remove event to the parent listener. */
	@Override
	public final void rowRemoved(int index, P object) {
		if(index == -1) {
			return;
		}

		if (this.listener != null) {
			// Row events can name an index past items after removals, so those are ignored.
			if(index >= items.size()) {
				return;
			}
			this.listener.rowRemoved(index, items.get(index));
		}
	}

	/** Forwards a click event to the parent listener or sorts on the given column. */
	@Override
	public final void cellClicked(int index, int column, P object) {
		// Index -1 is the header row; clicking it toggles the sort instead of forwarding.
		if(index == -1) {
			if(! this.columns[column].resizable) {
				return;
			}

			sortByColumn(column);
			return;
		}

		if (this.listener != null) {
			if(index >= items.size()) {
				return;
			}
			this.listener.cellClicked(index, column, items.get(index));
		}
	}

	/** Forwards an add event to the parent listener. */
	@Override
	public final void rowAdded(int index, P object) {
		if(index == -1) {
			return;
		}

		if(this.listener != null) {
			this.listener.rowAdded(index, items.get(index));
		}
	}

	/** Sets the highlight state for each row. */
	private void applyHighlight(Integer value) {
		highlightRow(value);
	}

	/** Highlights the rows matching the given selection and returns the index of the last highlighted row. */
	protected int highlightRow(int index) {
		int selectedIndex = -1;
		
		for(int i = 0; i < rows.size(); ++i) {
			P data = items.get(i);
			boolean selected;
			rows.get(i).setEnabledState(selected = highlighter.highlight(data, index));
			if(selected) {
				selectedIndex = i;
			}
		}
		
		return selectedIndex;
	}
	
	@Override
	public final boolean onItemAdded(P added, ObservableList<P> source, int start, int length) {
		// For a batch the new items are read from the model; a single add uses the passed item.
		if(length > 1) {
			for(int i = start; i < start + length; ++i) {
				items.add(model.get(i));
			}
		} else {
			items.add(added);
		}

		syncRowCount();
		applySort();
		return false;
	}
	
	@Override
	public final void onItemChanged(P replaced, P added, ObservableList<P> source, int index) {
		// Fails if replaced is not in items, because indexOf returns -1.
		int indexOf = items.indexOf(replaced);
		items.set(indexOf, added);
		applySort();
	}
	
	@Override
	public final void onItemRemoved(P removed, ObservableList<P> source, int start, int length) {
		int indexOf;
		if((indexOf = items.indexOf(removed)) == -1) {
			return;
		}
		
		items.remove(indexOf);
		
		syncRowCount();
		applySort();
	}
	
	/**
	 * Clicking the current sort column flips direction; a new column starts ascending.
	 */
	private void sortByColumn(int column) {
		if(sortColumn == column) {
			sortAscending = !sortAscending;
		} else {
			sortColumn = column;
			sortAscending = true;
		}
		
		applySort();
	}
	
	private void applySort() {
		if(sortColumn == -1) {
			updateRows();
		} else {
			Comparator<P> comparator = comparatorProvider.getComparator(sortColumn, sortAscending);
			// Descending is applied here by reversing the comparator, besides the flag passed to
			// the provider.
			if(!sortAscending) {
				comparator = Collections.reverseOrder(comparator);
			}
			Collections.sort(items, comparator);
			updateRows();
			// Marks the sort column in the header with the current direction.
			body.setCheckedAt(sortColumn, sortAscending);
			
			if(selection != null) {
				// Rows have moved, so the highlight is recomputed against the new order.
				highlightRow(selection.getValue());
			}
		}
	}
	
	private Comparator<P> columnComparator(int column, boolean ascending) {
		// Compares the cell text in the given column; null values are handled by compareNullable.
		return (v0, v1) -> {
			Model<String>[] model0 = model.getCells(v0);
			Model<String>[] model1 = model.getCells(v1);
			return StringUtils.compareNullable(model0[column].getValue(), model1[column].getValue(), ascending);
		};
	}
	
	@Override
	public Comparator<P> getComparator(int column, boolean ascending) {
		return columnComparator(column, ascending);
	}
	
	/**
	 * Updates the rows in the grid to match a new sorting strategy applied to the table.
	 */
	private void updateRows() {
		// Each row is cleared and refilled from items, so row i always shows items[i].
		for(int i = 0; i < items.size(); ++i) {
			Table<?, P> row = rows.get(i);
			row.dispose();
			P item = items.get(i);
			row.setHeaders(model.getCells(item), item);
		}
	}
	
	@Override
	public void dataChanged(Object source, Object newValue) {
		// The selection index comes in as the source argument, not as newValue.
		applyHighlight((Integer) source);
	}
}
