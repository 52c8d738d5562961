package blob.scene5;

import blob.actions.Action;
import blob.annotation.MethodOrParamMarker;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.graphics.Color2;
import blob.input.InputListener;
import blob.element.LayoutItem;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.theme6.Theme;
import blob.ui.Metrics;

import com.badlogic.gdx.graphics.g2d.ae;

import java.util.ArrayList;
import java.util.List;

/**
 * A rectangular scene element with a visibility flag, a preferred size and
 * pointer tracking for touch input.
 */
public abstract class Actor implements InputListener, LayoutItem {
	/** Position: (originX, originY), size: (boundsWidth, boundsHeight). */
	public float originX;
	public float originY;
	public float boundsWidth;
	public float boundsHeight;
	/** Preferred size. */
	protected final Vector2 position = new Vector2(Metrics.baseX, Metrics.baseY);
	/** Whether this actor is visible and accepts touch input. */
	public boolean enabled = true;
	/** The screen context this actor belongs to. */
	public final ScreenManager screenMgr;
	/** Pixel texture region used to fill rectangles. */
	public static ae pixelRegion;
	public final static Theme tmpVector = new Theme();
	/** The same theme, under the name the value widgets read their colours by. */
	public final static Theme theme = tmpVector;
	/** Actions registered via {@link #onSelected(Action)}. */
	private final List<Action> listeners = new ArrayList<>();
	/** How the actor sits in its container's layout; see {@link #getLayout()}. */
	private final LayoutInfo layoutInfo = new LayoutInfo();
	/** Index of the pointer currently tracked. */
	protected int pointerId;
	/** Whether this actor is currently being touched. */
	protected boolean touched = false;
	private static final float[] tmpFloats = new float[20];

	public Actor(ScreenManager context) {
		this.screenMgr = context;
		// Every construction overwrites the shared static region, so all actors draw with the
		// region of the most recently built context.
		pixelRegion = context.game.getCanvas().whitePixel;
	}

	/** Registers an action that {@link #fireListeners()} performs. */
	public final void onSelected(Action action) {
		this.listeners.add(action);
	}

	/**
	 * Finds a previously registered listener of the given type.
	 *
	 * @param type listener class to match
	 * @param <T>  listener type
	 * @return first matching listener or {@code null} if none found
	 */
	public final <T extends Action> T findListener(Class<T> type) {
		for (Object o : this.listeners) {
			// Subclasses match too; the first registered match wins.
			if (type.isAssignableFrom(o.getClass())) {
				try {
					return type.cast(o);
				} catch (ClassCastException ignored) {
				}
			}
		}

		return null;
	}

	public boolean getPriority() {
		return true;
	}

	/** Checks if this actor is visible. */
	@Override
	public boolean isVisible() {
		return this.enabled;
	}

	/** Sets the visibility of this actor. */
	@Override
	public void setVisible(boolean visible) {
		this.enabled = visible;
	}

	/**
	 * Takes the actor off the screen when its holder drops it (a slot replacing its widget): it is
	 * hidden, so it is neither drawn nor given input.
	 */
	public void remove() {
		setVisible(false);
	}

	/** Returns a new rectangle with this actor's bounds. */
	@Override
	public Rect getBounds() {
		return new Rect(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
	}

	public void onLayer(int layer) {
	}

	/** Drops the touch in progress, as when the actor is taken off the screen or rebuilt. */
	public void reset() {
		this.touched = false;
	}

	@Override
	public void setPreferredSize(float width, float height) {
		this.position.set(width, height);
	}

	@Override
	@MethodOrParamMarker
	public void setPreferredWidth(float width) {
		this.position.x = width;
	}

	@Override
	@MethodOrParamMarker
	public void setPreferredHeight(float height) {
		this.position.y = height;
	}

	@Override
	public Vector2 getBytes() {
		return this.position;
	}

	/** Returns the preferred size (x = width, y = height), the same vector as {@link #getBytes()}. */
	public Vector2 getPreferredSize() {
		return this.getBytes();
	}

	/**
	 * Checks whether a point lies inside the actor rectangle.
	 *
	 * @param x X coordinate of the point
	 * @param y Y coordinate of the point
	 * @return {@code true} if the point is inside this actor
	 */
	public boolean containsPoint(float x, float y) {
		// Edges are inclusive, so a point exactly on the right or top border still counts as
		// inside.
		return x >= this.originX && y >= this.originY
				&& x <= this.originX + this.boundsWidth
				&& y <= this.originY + this.boundsHeight;
	}

	/**
	 * Converts a coordinate local to this actor into global space and tests it.
	 *
	 * @param x X coordinate relative to this actor
	 * @param y Y coordinate relative to this actor
	 * @return {@code true} if the corresponding screen point is inside this actor
	 */
	public boolean containsLocal(float x, float y) {
		// The arguments are offsets from the origin, so (0, 0) tests the actor's own corner.
		return this.containsPoint(this.originX + x, this.originY + y);
	}

	protected static boolean isNear(float x, float y, float cx, float cy, float tolerance) {
		// Tolerance applies per axis, giving a square of side 2 * tolerance rather than a circle.
		return x <= cx + tolerance && x >= cx - tolerance && y <= cy + tolerance && y >= cy - tolerance;
	}

	/** Performs all registered actions. */
	public void fireListeners() {
		for (Action listener : this.listeners) {
			listener.perform();
		}
	}

	@Override
	public boolean onDown(int screenX, int screenY, int pointer, int button) {
		return handleDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean onDragged(int screenX, int screenY, int pointer) {
		return handleDrag(screenX, screenY, pointer);
	}

	@Override
	public boolean onUp(int screenX, int screenY, int pointer, int button) {
		return handleUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean onMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean onScroll(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyPressed(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	public boolean isHovered() {
		return false;
	}

	public void onActivate(boolean active) {
	}

	public boolean handleDown(int screenX, int screenY, int pointer, int button) {
		boolean handled;
		// Disabled actors never start tracking a pointer even when the point is inside.
		if (this.containsPoint(screenX, screenY) && this.enabled) {
			// The third parameter of touchDown receives the button, not the pointer index.
			handled = this.touchDown(screenX - this.originX, screenY - this.originY, button);
		} else {
			return false;
		}

		if (handled) {
			// Only a handled press records the pointer, so drags and releases from other pointers
			// are ignored afterwards.
			this.pointerId = pointer;
			this.touched = true;
		}

		return handled;
	}

	/** Invoked when the pointer moves while this actor is being touched. */
	protected abstract void touchDragged(float x, float y);

	public boolean handleDrag(int screenX, int screenY, int pointer) {
		// A drag is consumed only for the pointer that started the touch.
		if (this.touched && pointer == this.pointerId) {
			this.touchDragged(screenX - this.originX, screenY - this.originY);
			return true;
		} else {
			return false;
		}
	}

	/** Invoked when a pointer goes down inside the actor; returns whether it was handled. */
	protected abstract boolean touchDown(float x, float y, int pointer);

	public boolean handleUp(int screenX, int screenY, int pointer, int button) {
		if (this.touched && pointer == this.pointerId) {
			this.touchUp(screenX - this.originX, screenY - this.originY, button);
			// Tracking is cleared after touchUp runs, so touchUp still sees touched as true.
			this.touched = false;
			this.pointerId = -1;
			return true;
		} else {
			return false;
		}
	}

	public static void drawBorder(BatchRenderer batch, float x, float y, float width, float height, float thickness) {
		// The four strips overlap at the corners; thickness larger than half the size makes them
		// cover each other.
		batch.a(pixelRegion, x, y, width, thickness);
		batch.a(pixelRegion, x, y, thickness, height);
		batch.a(pixelRegion, x, y + height - thickness, width, thickness);
		batch.a(pixelRegion, x + width - thickness, y, thickness, height);
	}

	/** Called when releasing the pointer from the actor. */
	protected abstract void touchUp(float x, float y, int pointer);

	/** Called by {@link #layout(float, float, float, float)} after the bounds are set. */
	protected abstract void onBoundsChanged();

	@Override
	public void layout(float x, float y, float width, float height) {
		// Bounds are rounded to whole pixels before onBoundsChanged sees them; for example 10.6
		// wide becomes 11.
		this.originX = Math.round(x);
		this.originY = Math.round(y);
		this.boundsWidth = Math.round(width);
		this.boundsHeight = Math.round(height);
		this.onBoundsChanged();
	}

	public void drawSelf(BatchRenderer spriteBatch) {
		spriteBatch.a(Color2.BORDER);
		drawBorder(spriteBatch, this.originX, this.originY, this.boundsWidth, this.boundsHeight, 1.0F);
	}

	/** Updates and draws the actor. */
	public abstract void draw(BatchRenderer spriteBatch, float deltaTime);

	/**
	 * How the actor sits in its container's layout: the item placed above it in its row (none
	 * unless set) and the share of the space it takes beside a docked panel (0 = it gives the
	 * space up, -1 = it keeps the top part).
	 */
	public final LayoutInfo getLayout() {
		return this.layoutInfo;
	}

	/** The layout figures of an actor. */
	public static final class LayoutInfo {
		/** The item placed above the actor in its row, or null. */
		public LayoutItem root;
		/** The actor's share beside a docked panel. */
		public float ratio;
	}
}
