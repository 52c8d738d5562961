package blob.ui.tabs;

import blob.scene5.Actor;
import blob.geom.Vector2;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;

/**
 * Widget that hosts inner widgets.
 *
 */
public class DelegatingWidget<T extends Actor> extends Actor {
	/** Wrapped instance. */
	public T wrapped;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param w child widget
	 */
	public DelegatingWidget(ScreenManager context, T w) {
		// Every call is forwarded to the wrapped widget, which therefore must not be null.
		super(context);
		wrapped = w;
	}
	
	@Override
	public final void setPreferredSize(float w, float h) {
		wrapped.setPreferredSize(w, h);
	}
	
	@Override
	public final void setPreferredWidth(float w) {
		wrapped.setPreferredWidth(w);
	}
	
	@Override
	public final void setPreferredHeight(float h) {
		wrapped.setPreferredHeight(h);
	}
	
	@Override
	public final void onLayer(int orientation) {
		wrapped.onLayer(orientation);
	}
	
	@Override
	public final boolean containsPoint(float x, float y) {
		// Hit testing uses the wrapped widget's bounds, not this widget's own.
		return wrapped.containsPoint(x, y);
	}
	
	@Override
	public final boolean containsLocal(float x, float y) {
		return wrapped.containsLocal(x, y);
	}
	
	@Override
	public final Vector2 getBytes() {
		return wrapped.getBytes();
	}
	
	@Override
	public void setVisible(boolean visibility) {
		wrapped.setVisible(visibility);
		// enabled mirrors visibility so this wrapper's own checks follow the wrapped state.
		enabled = visibility;
	}
	
	@Override
	public boolean isVisible() {
		return wrapped.isVisible();
	}
	
	@Override
	public void dispose() {
		wrapped.dispose();
	}
	
	@Override
	public void fireListeners() {
		wrapped.fireListeners();
	}
	
	@Override
	public void layout(float x, float y, float width, float height) {
		// Own bounds are stored before delegating so parent layouts read the same geometry.
		this.originX = x;
		this.originY = y;
		this.boundsWidth = width;
		this.boundsHeight = height;
		wrapped.layout(x, y, width, height);
	}
	
	@Override
	public final void onBoundsChanged() {
	}
	
	/**
	 * Draws content.
	 * @param batch sprite batch
	 * @param parentAlpha opacity
	 */
	@Override
	public void draw(BatchRenderer batch, float parentAlpha) {
		wrapped.draw(batch, parentAlpha);
	}
	
	/**
	 * Called when mouse moves.
	 * @param x - mouse coordinate on X-axis
	 * @param y - mouse coordinate on Y-axis
	 */
	@Override
	public final boolean onMoved(final int x, final int y) {
		return wrapped.onMoved(x, y);
	}
	
	/**
	 * Called when a mouse button is pressed.
	 * @param x - mouse coordinate on X-axis
	 * @param y - mouse coordinate on Y-axis
	 * @param button button ID
	 * @param clicks click counter
	 */
	@Override
	public boolean onDown(final int x, final int y, final int button, final int clicks) {
		return wrapped.onDown(x, y, button, clicks);
	}
	
	/**
	 * Called when a mouse button is released.
	 * @param x - mouse coordinate on X-axis
	 * @param y - mouse coordinate on Y-axis
	 * @param button button ID
	 * @param clicks click counter
	 */
	@Override
	public boolean onUp(final int x, final int y, final int button, final int clicks) {
		return wrapped.onUp(x, y, button, clicks);
	}
	
	/**
	 * Start handling touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis.
	 * @param pointer multi-touch index
	 * @return false
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Touch input is consumed here and never reaches the wrapped widget, unlike mouse and key
		// events.
		return false;
	}

	/**
	 * Handle continuous touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis.
	 */
	@Override
	public void touchDragged(float x, float y) {
	}

	/**
	 * Stop handling touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis.
	 * @param pointer multi-touch index
	 */
	@Override
	public void touchUp(float x, float y, int pointer) {
	}
	
	/**
	 * Called while the mouse button is pressed down.
	 * @param x - mouse coordinate on X-axis
	 * @param y - mouse coordinate on Y-axis
	 * @param button button ID
	 */
	@Override
	public boolean onDragged(int x, int y, int button) {
		return wrapped.onDragged(x, y, button);
	}
	
	/**
	 * Returns the wrapped widget's priority flag.
	 * @return priority flag
	 */
	@Override
	public boolean getPriority() {
		return wrapped.getPriority();
	}
	
	@Override
	public final boolean keyPressed(int button) {
		return wrapped.keyPressed(button);
	}
	
	@Override
	public final boolean keyUp(int button) {
		return wrapped.keyUp(button);
	}
	
	@Override
	public final boolean keyTyped(char unicode) {
		return wrapped.keyTyped(unicode);
	}
	
	@Override
	public final boolean onScroll(float deltaX, float deltaY) {
		return wrapped.onScroll(deltaX, deltaY);
	}
	
	@Override
	public void onActivate(boolean state) {
		wrapped.onActivate(state);
	}
	
	@Override
	public boolean isHovered() {
		return wrapped.isHovered();
	}
}
