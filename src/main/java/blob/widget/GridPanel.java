/*
 * Lays out a track's active main-mix sends as a row or column of cells, each showing one chunk of
 * sliders under a header. `populate` splits the sends into chunks, with the chunk size chosen from
 * the send count, and binds one pooled cell per chunk. `onBoundsChanged` hands the panel's
 * `LayoutSelector` to every cell before laying them out, and each cell's own layout reads it. A
 * tap inside a cell resolves to (route index, slider index). The cell passes that to this panel,
 * which forwards it to `listener`.
 */
package blob.widget;

import blob.abs.HeaderFooterLayout;
import blob.abs.LayoutSelector;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.anim.Button;
import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;
import blob.util.Supplier;
import blob.choice.Holder;
import blob.track.Track;
import blob.mixer37.MixerBase;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.mixer14.Channel;
import blob.ui.ClickListener;
import blob.ui.FloatListener;
import blob.ui.ItemSelectListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.ui.SizeListener;
import blob.widget2.Label;
import blob.slider.BaseSlider;
import blob.slider.SliderView;
import blob.gesture.DragHandler;
import blob.timing2.SyncRunnable;

import java.util.ArrayList;
import java.util.List;

public final class GridPanel extends ActorPanel implements SizeListener, Supplier {

	/**
	 * The pool is built with this panel as its `Supplier`, so `get()` creates new cells, each
	 * already wired back to this panel and added as a child.
	 */
	private final ActorPool<GridCell> cells;

	public SizeListener listener;

	public GridPanel(final ScreenManager em) {
		super(em);
		this.cells = new ActorPool<>(this);
	}

	private GridCell createCell() {
		final GridCell cell = new GridCell(screenMgr);
		cell.listener = this;
		addChild(cell);
		return cell;
	}

	public final void populate(final Track track, final MixerBase<?> match) {
		// The chunk layout runs inside a `SyncRunnable`, and `runAndWait` returns only after it
		// has finished.
		new SyncRunnable(() -> layoutChunks(track, match)).runAndWait();
	}

	private void layoutChunks(final Track track, final MixerBase<?> match) {
		// A track without a main mix hides the whole panel and binds nothing.
		final SendGroup group = track.mainMix;
		if (group == null) {
			setVisible(false);
			return;
		}

		setVisible(true);
		final Holder[] sends = group.getActiveSends(match);

		// The chunk size grows with the send count. Up to 16 sends gives 4 per chunk, 17 to 32
		// gives 8, and more gives 16. For example, 20 sends fall into the middle case, so cells
		// hold 8 sliders each.
		int maxPerChunk = 16;
		if (sends.length <= 16) {
			maxPerChunk = 4;
		} else if (sends.length <= 32) {
			maxPerChunk = 8;
		}

		final List<Channel.Section<Channel.Piece<Channel>>> chunks = Channel.split(SendGroup.groupSendsByPosition(sends, match), maxPerChunk);
		final List<GridCell> pool = cells.acquire(chunks.size());

		int slot = 0;
		for (final Channel.Section<Channel.Piece<Channel>> section : chunks) {
			final GridCell cell = pool.get(slot++);
			// Each cell builds 16 sliders, but only the first `itemCount` of them are placed by
			// its `onBoundsChanged`.
			cell.itemCount = maxPerChunk;
			// The full `sends` array goes with each section, because the section's pieces address
			// sends by absolute offset.
			cell.bindChunk(section, track, match, sends);
			cell.setVisible(true);
		}
	}

	@Override
	public final void onBoundsChanged() {
		final LayoutSelector selector = layoutSelector();
		final LinearLayout columns = selector.createItem(1, 2, Metrics.gap);
		final float size = Metrics.cellSize;

		// Sets `crossSizeMode` to 1 before any cell is added to the layout.
		columns.crossSizeMode = 1;
		for (final GridCell cell : cells.items) {
			final Actor a = cell;

			// The selector is assigned even to hidden cells, because `GridCell.onBoundsChanged`
			// dereferences `layout` whenever it runs.
			cell.layout = selector;
			if (!a.isVisible()) {
				continue;
			}

			// In portrait, a cell's height is fixed to one label plus one slider. In landscape,
			// its width is fixed to `Metrics.cellSize`.
			if (selector.portrait) {
				a.setPreferredHeight(Metrics.labelSize + Metrics.sliderSize);
			} else{
				a.setPreferredWidth(size);
			}

			columns.addChild(a);
		}

		columns.build().layout(originX, originY, boundsWidth, boundsHeight);
	}

	/**
	 * A single chunk of the grid: a header label, a spacer button and a fixed set of 16 sliders.
	 * Touch is fed both to the inherited handlers and to a `DragHandler`. A slider value change
	 * marks a pending click, which `touchUp` turns into a selection report.
	 */
	public static final class GridCell extends ActorPanel implements ClickListener, ItemSelectListener<Object>, FloatListener, LongClickListener {

		private final Label header;
		private final List<SliderView> items;
		private final Button spacer;
		private final DragHandler gestures;

		LayoutSelector layout;
		SizeListener listener;

		private int chunkIndex;
		private float touchX;
		private float touchY;
		private boolean locked;
		private boolean pendingClick;
		int itemCount;

		public GridCell(final ScreenManager em) {
			super(em);

			this.items = new ArrayList<SliderView>();
			this.spacer = new Button(screenMgr);
			this.gestures = new DragHandler(this, this, this, null, this);
			this.gestures.scale = 1;
			this.itemCount = 16;

			addChild(spacer);
			header = new Label(em, "", 0 , 0);
			addChild(header);

			for (int nI = 0; nI < itemCount; ++nI) {
				final BaseSlider slider = new BaseSlider(em);
				slider.listener = this;

				final SliderView v = new SliderView(em, slider);
				addChild(v);

				items.add(v);
			}
		}

		public final void bindChunk(final Channel.Section<Channel.Piece<Channel>> entry, final Track route, final MixerBase<?> match, final Holder<SendSlot>[] sends) {
			// The reported index is the track's route index, not the chunk's position in the
			// panel.
			this.chunkIndex = route.route.index;

			header.setText(entry.label());
			int slot = 0;

			// Each piece binds `width` consecutive sends starting at `baseOffset`. For example, a
			// piece with `baseOffset` 4 and `width` 2 binds `sends[4]` and `sends[5]` to the next
			// two sliders.
			for (Channel.Piece<Channel.Piece<Channel>> e : entry.pieces) {
				for (int nI = 0; nI < e.width; ++nI) {
					final int index = e.baseOffset + nI;
					items.get(slot++).bind(match, sends[index]);
				}

				// The slider count is checked only after a whole piece has been bound.
				if (slot >= items.size()) {
					break;
				}
			}

			// Sliders left over after binding are hidden. `onClick` relies on this, since its scan
			// stops at the first hidden slider.
			for (int nI = slot; nI < items.size(); ++nI) {
				items.get(nI).setVisible(false);
			}
		}

		@Override
		public final void onBoundsChanged() {
			final boolean horizontal = !layout.portrait;
			// The sliders share the height or width equally (weight 1 each), and are styled
			// horizontal when the selector is not portrait.
			final LinearLayout2 slots = layout.createLinearLayout(2);

			for (int nI = 0; nI < itemCount; ++nI) {
				final SliderView view = items.get(nI);
				final BaseSlider slider = view.wrapped;

				slider.setStyle(0, horizontal ? 1 : 0);
				slots.addWeightedChild(view, 1);
			}

			new HeaderFooterLayout(header, spacer, slots.build()).build().layout(originX, originY, boundsWidth, boundsHeight);
		}

		@Override
		public final boolean onDown(final int x, final int y, final int ptr, final int button) {
			// The cell's own handler always runs first. Its result is returned directly when
			// `locked` is set; otherwise the event also goes to the inherited handler.
			final boolean v = handleDown(x, y, ptr, button);

			if (locked) {
				return v;
			}

			return super.onDown(x, y, ptr, button);
		}

		@Override
		public final boolean onDragged(final int x, final int y, final int ptr) {
			final boolean v = handleDrag(x, y, ptr);

			if (locked) {
				return v;
			}

			super.onDragged(x, y, ptr);
			return true;
		}

		@Override
		public final boolean onUp(final int x, final int y, final int ptr, final int button) {
			final boolean v = handleUp(x, y, ptr, button);

			if (locked) {
				return v;
			}

			super.onUp(x, y, ptr, button);
			return true;
		}

		@Override
		public final boolean touchDown(final float x, final float y, final int ptr) {
			gestures.begin(x, y, ptr);
			return true;
		}

		@Override
		public final void touchDragged(final float x, final float y) {
			gestures.hitTest(x, y);
		}

		@Override
		public final void touchUp(final float x, final float y, final int ptr) {
			// update touch position.
			this.touchX = x + originX;
			this.touchY = y + originY;

			// A slider change during this touch, while locked, is reported as a click, and the
			// gesture is not released.
			if (pendingClick && locked) {
				pendingClick = false;
				onClick(0);
				return;
			}

			gestures.release();
		}

		@Override
		public final void onClick(final int button) {
			if (listener == null) {
				return;
			}

			int index = 0;
			boolean found = false;

			// Scans sliders in order and stops at the first hidden one. The first visible slider
			// that contains the touch point supplies the index.
			for (int nI = 0; nI < items.size(); ++nI) {
				final SliderView view = items.get(nI);

				if (!view.isVisible()) {
					break;
				}

				view.getPriority();
				if (view.containsPoint(touchX, touchY)) {
					index = view.index;
					found = true;
					break;
				}
			}

			// With no hit, the index falls back to the first slider's index if it is visible, and
			// otherwise stays 0.
			if (!found) {
				final SliderView v = items.get(0);
				if (v.isVisible()) {
					index = v.index;
				}
			}

			listener.onSizeChanged(chunkIndex, index);
		}

		@Override
		public final void onLongClick(final int button) {
			gestures.cancel();
		}

		@Override
		public final void onValueChanged(final float val) {
			// Any slider value change arms the click that `touchUp` may fire.
			pendingClick = true;
		}

		@Override
		public final void onSelect(final int index, final Object last) { }
	}

	@Override
	public final void onSizeChanged(final int index, final int selected) {
		if (listener != null) {
			listener.onSizeChanged(index, selected);
		}
	}

	@Override
	public final Object get() {
		return createCell();
	}
}
