/*
 * Shows one slider per active send of a track's main mix, built from a caller-supplied factory and
 * pooled. Sliders are grouped in stacks of up to 8 and oriented by `expanded` or by the panel's
 * aspect ratio. When each slider gets less than 5 units of space, compact mode shows only sliders
 * flagged `nearEdge`, and `onChange` lays them out again. Touch goes through a `DragHandler`. A
 * tap that follows a slider value change while `locked` is set reports (route index, slider index)
 * to `listener`.
 */
package blob.widget;

import blob.ui.ClickListener;
import blob.abs.LinearLayout2;
import blob.ui.FloatListener;
import blob.ui.ItemSelectListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.ui.SizeListener;
import blob.slider.BaseSlider;
import blob.slider.SliderView;
import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.screen2.ScreenManager;
import blob.gesture.DragHandler;
import blob.widget3.ActorPanel;
import blob.util.Supplier;
import blob.choice.Holder;
import blob.track.Track;
import blob.mixer37.MixerBase;
import blob.sends.SendGroup;

import java.util.List;

public final class ItemGrid extends ActorPanel implements ClickListener, ItemSelectListener<Object>, FloatListener, LongClickListener, SliderView.ChangeListener, Supplier {

	private final ActorPool<SliderView> items;
	private final DragHandler gestures;
	private final ItemFactory factory;
	/**
	 * The number of sliders bound by the last `populate`. It can be smaller than the pool, and the
	 * layout and click scan only use this many.
	 */
	private int itemCount;

	public boolean expanded;
	public boolean locked;
	public SizeListener listener;

	private int groupIndex;
	private float touchX;
	private float touchY;

	private boolean pendingClick;
	private boolean compact;
	@BaseSlider.Style private final int viewType;

	public interface ItemFactory {

		BaseSlider create(ScreenManager context) ;
	}

	public ItemGrid(final ScreenManager em, final ItemFactory factory) {
		super(em);

		// The pool is given this grid as its `Supplier`, so `get()` builds new sliders through
		// `createItem`.
		this.items = new ActorPool<>(this);
		this.gestures = new DragHandler(this, this, this, null, this);
		this.expanded = false;
		this.locked = false;
		this.factory = factory;
		this.viewType = 0;
		this.gestures.scale = 1;
	}

	private SliderView createItem() {
		final BaseSlider slider = factory.create(screenMgr);
		final SliderView item = new SliderView(screenMgr, slider);

		slider.listener = this;
		item.callback = this;
		addChild(item);

		return item;
	}

	public final void populate(final Track track, final MixerBase<?> match) {
		final SendGroup grp = track.mainMix;
		if (grp == null) {
			setVisible(false);
			return;
		}

		final Holder[] sends = grp.getActiveSends(match);

		this.groupIndex = track.route.index;
		// A missing main mix or zero active sends hides the grid and skips binding.
		this.itemCount = sends.length;

		if (itemCount == 0) {
			setVisible(false);
			return;
		}

		final List<SliderView> pool = items.acquire(itemCount);
		for (int nI = 0; nI < itemCount; ++nI) {
			pool.get(nI).bind(match, sends[nI]);
		}

		// A grid that already has a size is laid out again now. Otherwise its first
		// `onBoundsChanged` will place the sliders.
		if (boundsWidth > 0) {
			onBoundsChanged();
		}

		setVisible(true);
	}

	@Override
	public final void onChange() {
		// Outside compact mode, visibility does not depend on `nearEdge`, so a change needs no
		// relayout.
		if (compact) {
			onBoundsChanged();
		}
	}

	@Override
	public final void onBoundsChanged() {
		final List<SliderView> pool = items.items;
		// Layout is skipped until the pool holds at least `itemCount` sliders, which `populate`
		// ensures.
		if (pool.size() < itemCount) return;

		final boolean portrait = expanded || (boundsHeight > boundsWidth);
		for (int nI = 0; nI < itemCount; ++nI) {
			pool.get(nI).setStyle(viewType, portrait ? 1 : 0);
		}

		final float space;
		// Space per slider runs along the long axis. For example, 400 pixels of height with 10
		// sliders in portrait gives 40 each, and compact mode turns on if 40 is below
		// `Metrics.unit` times 5.
		if (portrait) {
			space = boundsHeight / (float) itemCount;
		} else {
			space = boundsWidth / (float) itemCount;
		}

		compact = space < Metrics.unit * 5f;

		final float maxThickness = Math.min(space, Metrics.sliderSize);
		// The sliders are split into stacks of 8. For example, 10 sliders make 2 stacks, holding 8
		// and 2.
		final int numStacks = Math.max(0, (int) Math.ceil(itemCount / 8f));
		final float spacing = Metrics.unit * 3f;

		final LinearLayout2 vertical = new LinearLayout2(portrait ? 2 : 1);
		vertical.gap = spacing;

		int offset = 0;
		for (int kI = 0; kI < numStacks; ++kI) {
			final LinearLayout2 horizontal = new LinearLayout2(portrait ? 2 : 1);

			// `offset` advances over every slider, hidden or not, so each stack starts right after
			// the previous one.
			final int target = Math.min(itemCount - offset, 8);
			int count = 0;

			for (int lI = 0; lI < target; ++lI, ++offset) {
				final SliderView v = pool.get(offset);

				if (compact && !v.nearEdge) {
					v.setVisible(false);
				} else {
					// Each shown slider is given weight 1, and its thickness is capped at the
					// smaller of its share of space and `Metrics.sliderSize`.
					horizontal.addConstrainedChild(v, 1, 0, maxThickness);
					++count;

					v.setVisible(true);
				}
			}

			// A stack whose sliders were all hidden in compact mode adds nothing. Each other stack
			// is weighted by its visible count.
			if (count == 0) {
				continue;
			}

			vertical.addWeightedChild(horizontal.build(), count);
		}

		vertical.build().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final boolean onScroll(final float x, final float y) {
		// While locked, scrolling is refused so drags stay with the sliders.
		if (locked) {
			return false;
		}

		return super.onScroll(x, y);
	}

	@Override
	public final boolean onDown(final int x, final int y, final int ptr, final int button) {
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

		if (pendingClick && locked) {
			pendingClick = false;
			onClick(0);
			return;
		}

		gestures.release();
	}

	@Override
	public final void onClick(final int button) {
		for (final Actor actor : children) {
			actor.getPriority();
		}

		if (listener == null) {
			return;
		}

		final List<SliderView> pool = items.items;
		int index = 0;

		// Every bound slider is tested, so when hits overlap the last one wins. With no hit, 0 is
		// reported.
		for (int nI = 0; nI < itemCount; ++nI) {
			final SliderView view = pool.get(nI);

			view.getPriority();
			if (view.containsPoint(touchX, touchY)) {
				index = view.index;
			}
		}

		listener.onSizeChanged(groupIndex, index);
	}

	@Override
	public final void onValueChanged(final float val) {
		// A value change arms the click that `touchUp` fires while locked.
		pendingClick = true;
	}

	@Override
	public final void onSelect(final int index, final Object last) { }

	@Override
	public final void onLongClick(final int button) {
		gestures.cancel();
	}

	@Override
	public final Object get() {
		return createItem();
	}
}
