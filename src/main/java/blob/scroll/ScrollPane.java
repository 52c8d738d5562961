/*
 * Provides a container whose children slide inside a clipped view, in one or two axes chosen by
 * subclasses. `onBoundsChanged` derives the scroll limits and thumb ratios from the children's
 * furthest edges. `applyScroll` moves the offset within those limits, lets the subclass's
 * `clampX`/`clampY` adjust the step and place the scrollbar, and then recomputes which children
 * overlap the view. Touch input starts a drag once `isDragStarted` and `getPriority` agree, and
 * releasing a drag starts a `FlingThread` that keeps calling `applyScroll`. The `items` list is
 * locked on itself wherever it is walked or changed, because the fling thread also updates
 * visibility.
 */
package blob.scroll;

import blob.scene5.Actor;
import blob.anim.Box;
import blob.core.Gdx;
import blob.geom.Vector2;
import blob.velocity.VelocityTracker;
import blob.widget3.ActorPanel;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache;
import blob.ui.Metrics;
import blob.common.FilteredIterator;

import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ScrollPane extends ActorPanel implements InputSink, Iterable<Actor> {
	/**
	 * Set once a drag passes the threshold and priority is granted; cleared by the next
	 * `touchDown` and when a fling thread finishes.
	 */
	public boolean dragging;

	/** The scrollbar's reference frame. */
	protected final Box scrollbar = new Box();

	/**
	 * The "scrollbar" style values, applied to `scrollbar` here and read again by subclasses for
	 * the bar width.
	 */
	protected final RecordCache.Values scrollbarStyle;

	/** The current scroll offset coordinates. */
	protected volatile float scrollX = 0.0f, scrollY = 0.0f;

	/** The coordinates of the minimum scrolling distance, negative when the content overflows. */
	protected float minX, minY;

	/** The maximum scroll offset, taken from the padding. */
	protected float paddingX, paddingY;

	/** The scroll bar's ratio to the view area. */
	protected float thumbRatioX, thumbRatioY;

	/** Set in <code>onBoundsChanged</code> from <code>isScrollable(minX, minY)</code>. */
	protected boolean scrollable = false;

	/**
	 * Reused each frame: a copy of the batch projection translated by the scroll offset.
	 */
	protected final Matrix4 transform = new Matrix4();
	/**
	 * Frames left to draw the scrollbar. Every scroll step resets it to 30, and each
	 * `drawScrollbar` call with a scrollable pane counts it down.
	 */
	protected int fadeTimer = 0;

	/**
	 * Pairs a child with the list size at the time it was added and with whether it overlapped the
	 * view at the last visibility update.
	 */
	protected static final class Item {
		public final Actor actor;
		public final int index;
		public boolean visible = false;

		private Item(Actor actor, int index) {
			this.actor = actor;
			this.index = index;
		}
	}

	/**
	 * Kept in step with the panel's children by the overridden add and remove methods.
	 */
	protected final List<Item> items = new ArrayList<>();

	/** Receives touch events, shifted by the scroll offset, while the pane is not dragging. */
	public InputSink listener = this;

	/** The listener to notify when an <code>Actor</code> changes visibility. */
	public VisibilityListener visibilityListener = null;

	/**
	 * Extra room past the furthest child; it also becomes the positive scroll limit.
	 */
	public Vector2 padding = new Vector2(0, 0);

	/**
	 * While true, touch events are ignored and wheel events go to the children. It is set by
	 * `setScrollLocked`, or for the rest of a gesture when `getPriority` refuses a drag.
	 */
	private boolean cancelled;
	private Thread flingThread;
	public ScrollPane(ScreenManager context) {
		super(context);
		this.scrollbarStyle = tmpVector.styles.getValues("scrollbar");
		scrollbar.applyStyle(scrollbarStyle);
	}

	/**
	 * Returns a new vector, so changing it does not move the pane.
	 */
	public final Vector2 getScrollOffset() {
		return new Vector2(scrollX, scrollY);
	}

	public final void setScrollOffset(Vector2 value) {
		// Turns the absolute target into a relative step so the limits and subclass clamps still
		// apply. For example, scrollY 0 with a target of -200 becomes a step of -200, which is cut
		// at minY.
		applyScroll(value.x - scrollX, value.y - scrollY);
	}

	@Override
	public final void addChild(Actor item) {
		synchronized (items) {
			items.add(new ScrollPane.Item(item, items.size()));
			super.addChild(item);
		}
	}

	@Override
	public final void removeChild(Actor item) {
		// The fling is stopped before the list changes so that no scroll step runs against a
		// half-updated list.
		stopFling();
		synchronized (items) {
			super.removeChild(item);
			// Only the first item holding this actor is removed.
			for (ScrollPane.Item a : items)
				if (a.actor == item) {
					items.remove(a);
					break;
				}
		}
	}

	@Override
	public final void clearSelection() {
		stopFling();
		synchronized (items) {
			items.clear();
			super.clearSelection();
		}
	}

	@Override
	public final void removeChildren(List<? extends Actor> rm) {
		synchronized (items) {
			// Each actor to remove is looked up from the start of the list.
			for (Actor m : rm) {
				Iterator<? extends ScrollPane.Item> it = items.iterator();
				while (it.hasNext()) {
					ScrollPane.Item item = it.next();
					if (item.actor == m) {
						it.remove();
						break;
					}
				}
			}
			super.removeChildren(rm);
		}
	}

	@Override
	public final void resetScene() {
		// Recomputes the limits and re-clamps the current offset.
		onBoundsChanged();
	}

	@Override
	public void dispose() {
		synchronized (items) {
			super.dispose();
		}
	}
	@Override
	public void fireListeners() {
		synchronized (items) {
			super.fireListeners();
		}
	}

	/** The pane's right and bottom edges. */
	private float contentMaxX, contentMaxY;

	@Override
	public void onBoundsChanged() {
		contentMaxX = originX + boundsWidth;
		contentMaxY = originY + boundsHeight;
		float maxX = 0, maxY = 0;
		int l;
		// With no children, the pane becomes unscrollable and returns early, leaving the old
		// limits and offset as they were.
		if ((l = items.size()) == 0) {
			scrollable = false;
			return;
		}
		int selX = 0, selY = 0;
		// Picks the child with the largest right edge and the child with the largest bottom edge.
		// Both maxima start at 0, so if no edge is positive, index 0 is used.
		for (int i = 0; i < l; i++) {
			Actor a = items.get(i).actor;
			float fx = a.originX, fy = a.originY;
			float ux = fx + a.boundsWidth, uy = fy + a.boundsHeight;
			if (ux > maxX) {
				maxX = ux;
				selX = i;
			}
			if (uy > maxY) {
				maxY = uy;
				selY = i;
			}
		}
		Actor a = items.get(selX).actor;
		float ux = a.originX + a.boundsWidth, ux2 = ux - originX;
		// For example, boundsWidth 300, a furthest edge 500 past originX and padding.x 20 give
		// minX = 300 - 520 = -220. The thumb ratio is then 300 / (500 + 20 + 20) ≈ 0.56, because
		// the padding is counted at both ends.
		minX = boundsWidth - (ux2 + padding.x);
		paddingX = padding.x;
		thumbRatioX = boundsWidth / (ux2 + padding.x + paddingX);
		a = items.get(selY).actor;
		float uy = a.originY + a.boundsHeight, uy2 = uy - originY;
		minY = boundsHeight - (uy2 + padding.y);
		paddingY = padding.y;
		thumbRatioY = boundsHeight / (uy2 + padding.y + paddingY);
		// The subclass decides which axes count; when neither does, the offset snaps back to zero.
		scrollable = isScrollable(minX, minY);
		if (!scrollable) {
			scrollX = 0;
			scrollY = 0;
		}
		// A zero step refreshes item visibility. When scrollable, it also pulls an offset that now
		// lies below minX back up to minX, redraws the scrollbar and restarts the fade timer.
		applyScroll(0, 0);
	}

	protected abstract boolean isScrollable(float mx, float my);

	private float flingVelocityX, flingVelocityY;

	private final VelocityTracker velocityTracker = new VelocityTracker();

	/**
	 * The interrupt ends the fling loop at its next `isInterrupted` check or during its 20 ms
	 * sleep.
	 */
	private void stopFling() {
		if (flingThread != null) {
			flingThread.interrupt();
			flingThread = null;
		}
	}

	/** The locked state that <code>cancelled</code> returns to after a touch ends. */
	private boolean cancelOnDrag;

	/**
	 * Sets the {@link ScrollPane} to a locked state.
	 * @param value <tt>true</tt> when input is blocked, default <tt>false</tt>
	 */
	public final void setScrollLocked(boolean value) {
		// `cancelOnDrag` remembers the lock so that `touchUp` can restore `cancelled` after a
		// refused gesture ends.
		this.cancelOnDrag = cancelled = value;
	}

	protected final void scrollToOffset(float x, float y, float width) {
		// `cx` holds the y step and `cy` the x step, and they are passed as (x, y). If scrollY is
		// 0 and y is -200, the step is -200. For x past the view, the step aligns the item's right
		// edge with the view's right edge: scrollX 0, x -400, boundsWidth 300 and width 100 give a
		// step of -200.
		float cx = scrollY > y ? -(scrollY - y) : Math.abs(scrollY - y);
		float cy = scrollX > x ? -(scrollX - x - boundsWidth + width) : Math.abs(scrollX - x);
		fadeTimer = 30;
		applyScroll(cy, cx);
	}

	@Override
	public void draw(BatchRenderer d1, float ca) {
		if (!enabled) return;
		// Unscrollable content is drawn in the current batch, with no clipping and no visibility
		// filter.
		if (!scrollable) {
			synchronized (items) {
				int l = items.size();
				for (int i = 0; i < l; i++)
					items.get(i).actor.draw(d1, ca);
			}
			return;
		}
		LayerPolygonSpriteBatch before = d1.currentEntry.batch;

		Matrix4 m = d1.spriteBatch.projectionMatrix;
		// A separate batch lets the scissor and translated projection apply only to the scrolled
		// children; `endBatch(before)` returns to the earlier batch afterwards.
		LayerPolygonSpriteBatch sb = d1.nextEntry().batch;
		transform.set(m);
		transform.translate(scrollX, scrollY, 0);

		// The batch's offset matrix is in window pixels (identity, or a parent's scroll and scale).
		float[] t = m.val;
		float scale = m.getScaleX();
		// For example, scale 2, originX 10 and an M03 of 5 give a scissor x of 25 pixels.
		int x = (int) (scale * originX + t[Matrix4.M03]);
		// The y coordinate is counted from the bottom of the screen.
		int y = Math.round(Gdx.graphics.getHeight() - (originY + boundsHeight) * scale - t[Matrix4.M13]);

		sb.setScissor(x, y, (int)(scale * boundsWidth), (int)(scale * boundsHeight));
		sb.setProjectionMatrix(transform);
		sb.begin();
		synchronized (items) {
			int l = items.size();
			for (int i = 0; i < l; i++) {
				ScrollPane.Item a = items.get(i);
				// Only items flagged by `updateItemVisibility` are drawn.
				if (a.visible) a.actor.draw(d1, ca);
			}
		}
		d1.endBatch(before);
		// The scrollbar is drawn after the clipped batch ends, so it is neither clipped nor
		// translated.
		drawScrollbar(d1);
	}

	private boolean overlapsView(float x, float y, float maxX, float maxY) {
		// The comparisons are strict, so a child that only touches the view's edge counts as
		// hidden.
		return originX < maxX && contentMaxX > x && originY < maxY && contentMaxY > y;
	}

	public void drawScrollbar(BatchRenderer d1) {
		if (fadeTimer > 0 && scrollable) {
			scrollbar.render(d1);
			--fadeTimer;
		}
	}

	@Override
	public final boolean onDown(int x, int y, int pointer, int button) {
		// `handleDown` runs first, and then the listener receives coordinates shifted into content
		// space. For example, x 100 with scrollX -40 reaches the listener as 140.
		boolean activated = super.handleDown(x, y, pointer, button);
		if (listener != null && !dragging && touched) {
			listener.touchDown(Math.round(x - scrollX), Math.round(y - scrollY), pointer, button);
			return true;
		}
		if (dragging) getPriority();
		return activated;
	}

	@Override
	public final boolean onDragged(int x, int y, int pointer) {
		handleDrag(x, y, pointer);
		if (listener != null && touched) listener.touchDragged(Math.round(x - scrollX), Math.round(y - scrollY), pointer);
		return true;
	}

	@Override
	public final boolean onUp(int x, int y, int pointer, int button) {
		// `touched` is read before `handleUp` so the forwarding decision uses the state from
		// before the release.
		boolean t = this.touched;
		handleUp(x, y, pointer, button);
		if (listener != null && t && !dragging) listener.touchUp(Math.round(x - scrollX), Math.round(y - scrollY), pointer, button);
		return true;
	}

	@Override
	public final boolean onMoved(int x, int y) {
		return super.onMoved(Math.round(x - scrollX), Math.round(y - scrollY));
	}

	private float touchStartX, touchStartY;
	private boolean wheelEnabled;

	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		if (cancelled) return true; // Ignore input while cancelled.
		// Each new touch ends any running fling and starts a fresh velocity sample.
		dragging = false;
		stopFling();
		velocityTracker.clear();
		touchStartX = x;
		touchStartY = y;
		return true;
	}
	@Override
	public final void touchDragged(float x, float y) {
		if (cancelled) return; // Ignore input while cancelled.
		velocityTracker.add(x, y);
		if (!dragging) {
			// Nothing scrolls until the threshold is passed. If priority is refused, the whole
			// gesture is cancelled until `touchUp`.
			if (!isDragStarted(touchStartX, touchStartY, x, y)) return;
			else if (!getPriority()) {
				cancelled = true;
				return;
			}
			dragging = true;
			// The start point is reset so the distance used to pass the threshold is not applied
			// as a jump.
			touchStartX = x;
			touchStartY = y;
			return;
		}
		// Scrolls by the movement since the last event. For example, moving x from 100 to 112
		// gives a step of +12.
		float off = x - touchStartX;
		touchStartX = x;
		float off2 = y - touchStartY;
		touchStartY = y;
		applyScroll(off, off2);
	}
	@Override
	public final void touchUp(float x, float y, int pointer) {
		if (cancelled) {
			// Stay cancelled only while the pane is locked.
			cancelled = this.cancelOnDrag;
			return;
		}
		// Only a drag starts a fling; a tap just ends the gesture.
		if (dragging) {
			velocityTracker.add(x, y);
			velocityTracker.computeVelocity();
			this.flingVelocityX = velocityTracker.x;
			this.flingVelocityY = velocityTracker.y;
			flingThread = new FlingThread();
			flingThread.start();
		}
	}
	@Override
	public final boolean onScroll(float x, float y) {
		if (cancelled) {
			// While locked, the wheel goes to the children in order until one of them consumes it.
			for (ScrollPane.Item a : items)
				if (a.actor.onScroll(x, y)) return true;
			return false;
		}
		if (wheelEnabled) {
			// The vertical wheel step is scaled by an extra 1.5 factor; both steps are negated.
			applyScroll(-x * Metrics.WHEEL_X, -y * Metrics.WHEEL_Y * 1.5f);
			return true;
		}
		return false;
	}

	@Override
	public void onActivate(boolean value) {
		super.onActivate(value);
		wheelEnabled = value;
	}

	/**
	 * With the default listener set to this pane, the shifted events reach the superclass handlers
	 * and not the overrides above.
	 */
	@Override
	public void touchDown(int x, int y, int pointer, int button) {
		super.onDown(x, y, pointer, button);
	}

	@Override
	public void touchDragged(int x, int y, int pointer) {
		super.onDragged(x, y, pointer);
	}

	@Override
	public void touchUp(int x, int y, int pointer, int button) {
		super.onUp(x, y, pointer, button);
	}

	/**
	 * Every 20 ms, each velocity is multiplied by 0.91 and applied as a step; an axis stops once
	 * its magnitude is 0.1 or less. A velocity of 10 takes about 49 steps, roughly one second. The
	 * loop also ends when `applyScroll` reports no free movement or when the thread is
	 * interrupted.
	 */
	final class FlingThread extends Thread {
		private FlingThread() {}
		@Override
		public final void run() {
			float velocity0 = flingVelocityX, velocity1 = flingVelocityY;
			boolean x = false, y = false;
			while (!isInterrupted()) {
				fadeTimer = 30;
				velocity0 *= 0.91f;
				if (velocity0 == 0) x = true;
				else if (velocity0 > 0) {
					if (velocity0 <= 0.1f) {
						velocity0 = 0;
						x = true;
					}
				} else if (velocity0 < 0) {
					if (velocity0 >= -0.1f) {
						velocity0 = 0;
						x = true;
					}
				}
				velocity1 *= 0.91f;
				if (velocity1 == 0) y = true;
				else if (velocity1 > 0) {
					if (velocity1 <= 0.1f) {
						velocity1 = 0;
						y = true;
					}
				} else if (velocity1 < 0) {
					if (velocity1 >= -0.1f) {
						velocity1 = 0;
						y = true;
					}
				}
				// `applyScroll` returns false once both axes either hit a limit or moved nothing.
				if ((x && y) || !applyScroll(velocity0, velocity1)) break;
				try {
					Thread.sleep(20);
				} catch (InterruptedException ex) {
					break;
				}
			}
			dragging = false;
		}
	}

	/**
	 * Subclasses compare the touch start with the current point against their drag threshold.
	 */
	protected abstract boolean isDragStarted(float x, float y, float screenX, float screenY);

	/**
	 * Each clamp returns the step to apply on its axis and positions the scrollbar for it.
	 */
	protected abstract float clampY(float my);
	protected abstract float clampX(float mx);

	/**
	 * Applies a scroll step within the scroll limits.
	 * Returns <code>true</code> if either axis moved without reaching a limit.
	 */
	private boolean applyScroll(float posX, float posY) {
		if (items.size() == 0) return false;
		else if (!scrollable) {
			updateItemVisibility();
			return false;
		}
		// Enforce the scroll limits, lock the scrolling on that axis.
		boolean cx = false, cy = false;
		// The offset stays between minX and paddingX. For example, scrollX -200, minX -220 and a
		// step of -50 give a step cut to -20, leaving scrollX at -220 and flagging the axis as
		// limited.
		if (posX > 0 && posX + scrollX > paddingX) {
			posX = paddingX - scrollX;
			cx = true;
		}
		if (posX <= 0 && posX + scrollX < minX) {
			posX = minX - scrollX;
			cx = true;
		}
		float res0 = clampX(posX);
		// The offset is rounded to whole units after every step.
		scrollX = Math.round(scrollX + res0);
		if (posY > 0 && posY + scrollY > paddingY) {
			posY = paddingY - scrollY;
			cy = true;
		}
		if (posY <= 0 && posY + scrollY < minY) {
			posY = minY - scrollY;
			cy = true;
		}
		float res1 = clampY(posY);
		scrollY = Math.round(scrollY + res1);
		fadeTimer = 30;
		updateItemVisibility();
		// True only if an axis moved without being cut at a limit, which is what keeps a fling
		// running.
		if ((res0 != 0 && !cx) || (res1 != 0 && !cy)) return true;
		return false;
	}

	private void updateItemVisibility() {
		synchronized (items) {
			int l = items.size();
			for (int i = 0; i < l; i++) {
				Item e = items.get(i);
				Actor a = e.actor;
				float x = a.originX + scrollX, y = a.originY + scrollY;
				setItemVisible(e, overlapsView(x, y, x + a.boundsWidth, y + a.boundsHeight));
			}
		}
	}

	/**
	 * The listener is called only when the flag changes, and the field is read once so a
	 * concurrent reset cannot cause a call through null.
	 */
	private void setItemVisible(ScrollPane.Item item, boolean visible) {
		if (item.visible != visible) {
			item.visible = visible;
			VisibilityListener l = visibilityListener;
			if (l == null) return;
			if (visible) l.onShow(item.actor);
			else l.onHide(item.actor);
		}
	}

	public abstract void scrollToIndex(int index);

	/**
	 * `scrollToIndex` is called for every item holding the actor.
	 */
	public final void scrollToActor(Actor actor) {
		int l = items.size();
		for (int i = 0; i < l; i++)
			if (items.get(i).actor == actor)
				scrollToIndex(i);
	}

	public static interface VisibilityListener {
		void onShow(Actor actor);
		void onHide(Actor actor);
	}

	@Override
	public Iterator<Actor> iterator() {
		// Yields the actors of the items in list order.
		return new FilteredIterator<>(items, item -> item.actor);
	}
}
